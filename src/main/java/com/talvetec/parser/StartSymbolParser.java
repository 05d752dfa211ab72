/*
 * Reads an identifier-like token: one character from startSymbols followed by any run of
 * characters from symbols. It fails, rewinding, if the token is shorter than minLength.
 */
package com.talvetec.parser;

public class StartSymbolParser extends Parser {
	private String startSymbols, symbols;
	private int minLength;

	public StartSymbolParser(Parsers parsers, String name, String startSymbols, String symbols) {
		this(parsers, name, startSymbols, symbols, 1);
	}

	public StartSymbolParser(Parsers parsers, String name, String startSymbols, String symbols, int minLength) {
		super(parsers, name);
		this.startSymbols = startSymbols;
		this.symbols = symbols;
		this.minLength = minLength;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		int position = scanner.position;
		String result = "";
		// peek returns -1 at end of input, which indexOf never finds, so end of input ends both
		// checks; with "symbol", "a1-b x" yields "a1-b".
		if (startSymbols.indexOf(scanner.peek()) >= 0) {
			result += (char) scanner.read();
			while (symbols.indexOf(scanner.peek()) >= 0) {
				result += (char) scanner.read();
			}
		}
		if (result.length() < minLength) {
			scanner.error(this, position);
			return null;
		} else {
			return new Terminal(this, result);
		}
	}
}
