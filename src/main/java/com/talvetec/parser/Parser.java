package com.talvetec.parser;

/** Abstract base class for all parsers */
public abstract class Parser {
	/**
	 * A static counter shared by every registry. Names starting with '_' mark generated parsers,
	 * which are never recorded as errors.
	 */
	private static int id = 0;
	private Parsers parsers;
	private String name;

	/**
	 * Constructor
	 * @param parsers 
	 * @param name parser name
	 */
	protected Parser(Parsers parsers, String name) {
		this.parsers = parsers;
		this.name = name;
		// Registers itself on construction and replaces any parser already registered under the
		// same name.
		parsers.put(this);
	}
	
	/** Generate id
	 * @return id
	 */
	public static String generateId() {
		return "_" + (++id);
	}
	
	/**
	 * @return name
	 */
	public String name() {
		return name;
	}
	
	/** Rename parser
	 * @param name new name
	 */
	public void rename(String name) {
		// Drops the old name first so the registry never maps both names to this parser.
		parsers.remove(this.name);
		this.name = name;
		parsers.put(this);
	}
	
	/** Parse input with sub-parser
	 * @param name parser name
	 * @param scanner input
	 * @return parse node or null for unmatched input
	 */
	protected ParseNode parse(String name, Scanner scanner) {
		return parsers.parse(name, scanner);
	}

	/** Parse input with this parser
	 * @param scanner input
	 * @return parse node or null for unmatched input
	 */
	public abstract ParseNode parse(Scanner scanner);
	
	public String toString() {
		return name;
	}
}
