/*
 * Reads the longest run of characters not in notSymbols, stopping at the first excluded character
 * or at end of input, and fails if the run is shorter than minLength.
 */
package com.talvetec.parser;

public class NegateSymbolParser extends Parser {
	private String notSymbols;
	private int minLength;

	/**
	 * With the default minimum of 1, an empty run fails.
	 */
	public NegateSymbolParser(Parsers parsers, String name, String notSymbols) {
		this(parsers, name, notSymbols, 1);
	}

	public NegateSymbolParser(Parsers parsers, String name, String notSymbols, int minLength) {
		super(parsers, name);
		this.notSymbols = notSymbols;
		this.minLength = minLength;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		int position = scanner.position, c;
		String result = "";
		while(true) {
			c = scanner.peek();
			if (c == -1) {
				break;
			}
			// With notSymbols "\"" and input abc"x, the run is "abc" and the scanner stops before
			// the quote.
			if (notSymbols.indexOf(c) >= 0) {
				break;
			}
			result += (char) c;
			scanner.skip(1);
		}
		if (result.length() < minLength) {
			scanner.error(this, position);
			return null;
		} else {
			return new Terminal(this, result);
		}
	}
}
