package com.talvetec.parser;

/**
 * Leaf node holding the text that its parser matched.
 */
public class Terminal extends ParseNode {
	private String value;

	/** Constructor
	 * @param parser
	 * @param value matched text, whose length is the node's length
	 */
	public Terminal(Parser parser, String value) {
		super(parser, value.length());
		this.value = value;
	}

	public String value() {
		return value;
	}

	public String toString() {
		return parser().name() + "(\"" + value + "\")";
	}
}
