package com.talvetec.parser;

/**
 * Zero or more matches, written "!" in definitions. It never fails and stops at the first failed
 * attempt or the first that consumes nothing.
 */
public class RepetitionParser extends Parser {
	private String parser;

	/** Constructor
	 * @param parsers
	 * @param name
	 * @param parser parser name to repeat
	 */
	public RepetitionParser(Parsers parsers, String name, String parser) {
		super(parsers, name);
		this.parser = parser;
	}
	
	@Override
	public ParseNode parse(Scanner scanner) {
		NonTerminal node = new NonTerminal(this);
		ParseNode child;
		int p;
		while(true) {
			p = scanner.position;
			if ((child = parse(parser, scanner)) == null || scanner.position == p) {
				scanner.position(p);
				break;
			}
			node.add(child);
		}
		return node;
	}

	@Override
	public String toString() {
		return name() + " := \"" + parser + "\"!";
	}
}
