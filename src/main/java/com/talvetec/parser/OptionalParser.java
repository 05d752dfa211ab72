/*
 * Matches its sub-parser zero or one time and never fails: it returns a node holding the child, or
 * an empty node after rewinding to the start position.
 */
package com.talvetec.parser;

public class OptionalParser extends Parser {
	private String parser;

	/** Constructor
	 * @param parsers
	 * @param name
	 * @param parser
	 */
	public OptionalParser(Parsers parsers, String name, String parser) {
		super(parsers, name);
		this.parser = parser;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		int p = scanner.position;
		ParseNode child = parse(parser, scanner);
		if (child == null) {
			scanner.position(p);
			return new NonTerminal(this);
		} else {
			return new NonTerminal(this, child);
		}
	}

	@Override
	public String toString() {
		return name() + " := \"" + parser + "\"?";
	}
}
