/*
 * Checked exception carrying the scanner's error text when create or parse cannot match its input.
 */
package com.talvetec.parser;

public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException() {}
		
	/** Constructor
	 * @param message message
	 */
	public ParseException(String message) {
		super(message);
	}
}
