/*
 * Base type that only remembers the parser that produced it.
 */
package com.talvetec.parser;

public abstract class Node {
	private Parser parser;
	
	public Node(Parser parser) {
		this.parser = parser;
	}
	
	public Parser parser() {
		return parser;
	}
}
