/*
 * Matches only at end of input, where peek returns -1; anywhere else it records an error and
 * fails.
 */
package com.talvetec.parser;

public class EndParser extends Parser {
	public EndParser(Parsers parsers) {
		super(parsers, "eof");
	}
	
	@Override
	public ParseNode parse(Scanner scanner) {
		if (scanner.peek() == -1) {
			return new Terminal(this, "");
		}
		scanner.error(this, scanner.position);
		return null;
	}

}
