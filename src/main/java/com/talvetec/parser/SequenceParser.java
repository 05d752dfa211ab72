/*
 * Matches the named sub-parsers one after another, collecting each result as a child of one node.
 * The first failure records an error at the start of the sequence, rewinds there, and fails the
 * whole sequence.
 */
package com.talvetec.parser;

public class SequenceParser extends Parser {
	private String[] sequence;

	/** Constructor
	 * @param parsers
	 * @param name
	 * @param sequence parser names to parse some sequence of symbols
	 */
	public SequenceParser(Parsers parsers, String name, String ... sequence) {
		super(parsers, name);
		this.sequence = sequence;
	}

	@Override
	public ParseNode parse(Scanner scanner) {
		int position = scanner.position;
		NonTerminal node = new NonTerminal(this);
		for(int i = 0; i < sequence.length; i++) {
			ParseNode child = parse(sequence[i], scanner);
			if (child == null) {
				// Rewinding to the start undoes partial consumption, so choices and repetitions
				// can retry from the same place.
				scanner.error(this, position);
				return null;
			}
			node.add(child);
		}
		return node;
	}

	@Override
	public String toString() {
		String result = name() + " := ";
		for(int i = 0; i < sequence.length; i++) {
			if (i > 0) {
				result += " + ";
			}
			result += "\"" + sequence[i] + "\"";
		}
		return result;
	}
}
