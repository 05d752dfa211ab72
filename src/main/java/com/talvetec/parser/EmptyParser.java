/*
 * Always succeeds without consuming input, returning an empty terminal registered as "empty".
 */
package com.talvetec.parser;

public class EmptyParser extends Parser {
	public EmptyParser(Parsers parsers) {
		super(parsers, "empty");
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		return new Terminal(this, "");
	}
}
