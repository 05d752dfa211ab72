package com.talvetec.parser;

/** Parse node */
public abstract class ParseNode {
	private Parser parser;
	/**
	 * Number of input characters the node covers. A cache hit advances the scanner by this amount.
	 */
	protected int length;
	
	/** Construct
	 * @param parser
	 */
	public ParseNode(Parser parser) {
		this(parser, 0);
	}
	
	/** Construct
	 * @param parser
	 * @param length
	 */
	public ParseNode(Parser parser, int length) {
		this.parser = parser;
		this.length = length;
	}
	
	/**
	 * @return Parser
	 */
	public Parser parser() {
		return parser;
	}
	
	/**
	 * @return terminal length
	 */
	public int length() {
		return length;
	}
	
	/**
	 * @return value of current node
	 */
	public abstract String value();
}
