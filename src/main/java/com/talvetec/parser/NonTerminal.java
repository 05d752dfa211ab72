/*
 * Interior parse-tree node holding child nodes in match order. Its length is the sum of its
 * children's lengths, and its value is all terminal text beneath it, gathered depth-first by
 * combine.
 */
package com.talvetec.parser;

import java.util.ArrayList;
import java.util.List;

public class NonTerminal extends ParseNode {
	private List<ParseNode> nodes = new ArrayList<ParseNode>();
	
	public NonTerminal(Parser parser) {
		super(parser);
	}

	public NonTerminal(Parser parser, ParseNode child) {
		super(parser);
		add(child);
	}

	/**
	 * Length is accumulated here, so children must go through add for a cached node to advance the
	 * scanner by the right amount in Parsers.parse.
	 */
	public void add(ParseNode node) {
		length += node.length();
		nodes.add(node);
	}
	
	public ParseNode get(int index) {
		return nodes.get(index);
	}
	
	public int count() {
		return nodes.size();
	}

	public void combine(StringBuffer value) {
		ParseNode node;
		for(int i = 0; i < nodes.size(); i++) {
			node = nodes.get(i);
			// Any child that is not a Terminal is cast to NonTerminal and flattened recursively.
			if (node instanceof Terminal) {
				value.append(node.value());
			} else {
				((NonTerminal)node).combine(value);
			}
		}
	}

	public String value() {
		StringBuffer value = new StringBuffer();
		combine(value);
		return value.toString();
	}

	public String toString() {
		String result = parser().name() + "(";
		for(int i = 0; i < nodes.size(); i++) {
			if (i > 0) result += ", ";
			result += nodes.get(i).toString();
		}
		return result + ")";
	}
}
