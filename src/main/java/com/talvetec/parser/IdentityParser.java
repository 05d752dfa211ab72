/*
 * Gives an existing parser a second name: parse delegates to the named parser and returns its node
 * unchanged, recording an error under this alias when it fails.
 */
package com.talvetec.parser;

public class IdentityParser extends Parser {
	private String parser;
	
	/** Constructor
	 * @param parsers
	 * @param name
	 * @param parser
	 */
	public IdentityParser(Parsers parsers, String name, String parser) {
		super(parsers, name);
		this.parser = parser;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		ParseNode node = parse(parser, scanner);
		if (node == null) {
			scanner.error(this, scanner.position);
		}
		return node;
	}

	@Override
	public String toString() {
		return name() + " := \"" + parser + "\"";
	}

}
