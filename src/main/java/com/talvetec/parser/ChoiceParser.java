package com.talvetec.parser;

/**
 * Ordered choice: the first alternative that matches wins, even when a later one would consume
 * more input.
 */
public class ChoiceParser extends Parser {
	private String[] choices;

	/** Constructor
	 * @param parsers
	 * @param name
	 * @param choices parser names to parse some sequence of characters
	 */
	public ChoiceParser(Parsers parsers, String name, String ... choices) {
		super(parsers, name);
		this.choices = choices;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		int position = scanner.position;
		for(int i = 0; i < choices.length; i++) {
			ParseNode child = parse(choices[i], scanner);
			if (child != null) {
				// Generated parsers (names starting with '_') pass the child through unwrapped
				return name() != null && name().charAt(0) != '_' ? new NonTerminal(this, child) : child;
			}
			// Rewinds before the next alternative, since a failed child may have moved the
			// position.
			scanner.position(position);
		}
		// Every alternative failed, so this parser is recorded as expected at the start position
		// and the scanner rewinds there.
		scanner.error(this, position);
		return null;
	}

	@Override
	public String toString() {
		String result = name() + " := ";
		for(int i = 0; i < choices.length; i++) {
			if (i > 0) {
				result += " | ";
			}
			result += "\"" + choices[i] + "\"";
		}
		return result;
	}
}
