package com.talvetec.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/** Scanner for parsing */
public class Scanner {
	/**
	 * Memo table keyed by name and position. It holds null for failed or in-progress parses and is
	 * cleared by reset().
	 */
	private Map<String, ParseNode> cache = new HashMap<String, ParseNode>();
	private String source;
	protected int position;
	private Parser error;
	private int errorPosition;

	/** Default constructor */
	public Scanner() {
		reset();
	}

	/** Construct
	 * @param source
	 */
	public Scanner(String source) {
		this();
		if (source == null) {
			throw new NullPointerException("No input given to parse");
		}
		this.source = source;
	}

	/** Reset scanner position to 0 */
	public void reset() {
		this.position = 0;
		this.error = null;
		this.errorPosition = -1;
		this.cache.clear();
	}

	/** Peek current position at scanner data
	 * @return symbol int or -1 when at end
	 */
	public int peek() {
		// Returns -1 at the end. String.indexOf(-1) finds nothing, so the symbol loops stop there.
		return position < source.length() ? source.charAt(position) : -1;
	}

	/** Peek and move to next position at scanner data
	 * @return symbol int or -1 when at end
	 */
	public int read() {
		return position < source.length() ? source.charAt(position++) : -1;
	}

	/** Peek some symbols at current position
	 * @param length
	 * @return symbols or null when not available
	 */
	public String peek(int length) {
		return position + length <= source.length() ? source.substring(position, position + length): null;
	}

	/** Read some symbols at current position and increment position
	 * @param length
	 * @return symbols or null when not available
	 */
	public String read(int length) {
		// position += length is evaluated inside substring, so the returned text is exactly the
		// span consumed.
		return position + length <= source.length() ? source.substring(position, position += length) : null;
	}

	/** Move position without additional symbols
	 * @param length
	 */
	public void skip(int length) {
		position += length;
	}

	/** Read a &lt;CR&gt;, &lt;LF&gt; or &lt;EOF&gt; terminated line
	 * @param stream the input stream
	 * @return if symbols where found
	 * @throws IOException 
	 */
	public boolean readLine(InputStream stream) throws IOException {
		return readLine(Scanner.readLineString(stream));
	}

	/** Read a input line
	 * @param source the input line
	 * @return if symbols where found
	 */
	public boolean readLine(String source) {
		reset();
		this.source = source;
		return source != null;
	}

	/** Read a &lt;CR&gt;, &lt;LF&gt; or &lt;EOF&gt; terminated input string
	 * @param stream input stream to read
	 * @return symbols
	 * @throws IOException 
	 */
	public static String readLineString(InputStream stream) throws IOException {
		StringBuilder result = null;
		boolean start = true;
		while(true) {
			int c = stream.read();
			// A zero byte ends the input like end of stream. Each byte becomes one char without
			// charset decoding.
			if (c == 0 || c == -1) {
				break;
			}
			if (c == '\r' || c == '\n') {
				// Leading line breaks are skipped
				if (!start) {
					break;
				}
			} else {
				start = false;
				if (result == null) {
					result = new StringBuilder();
				}
				result.append((char) c);
			}
		}
		// Null means the stream ended before any non-break character, which readLine reports as
		// false.
		return result == null ? null : result.toString();
	}

	/** Record error
	 * @param parser
	 * @param resetPosition
	 */
	public void error(Parser parser, int resetPosition) {
		// Keeps the furthest failure. At an equal position a later report wins, usually the
		// enclosing parser. The position is reset either way.
		if (resetPosition >= errorPosition && parser.name().charAt(0) != '_') {
			this.error = parser;
			this.errorPosition = resetPosition;
		}
		this.position = resetPosition;
	}

	/** Return recorded error
	 * @return error text
	 */
	public String error() {
		return error == null ? null : toString(errorPosition, "expecting " + error.name());
	}

	/** Set position
	 * @param position
	 */
	public void position(int position) {
		this.position = position;
	}	
	
	/** Check for cached value from given parser at current position 
	 * @param parser
	 * @return if a value is cached
	 */
	public boolean cacheContains(String parser) {
		// Keys join name and position, e.g. "symbol/12".
		return cache.containsKey(parser + "/" + position);
	}
	
	/** Return cached value from given parser at current position (need to be tested with cacheContains(String) on beforehand)
	 * @param parser
	 * @return parse node (or null for unmatched input)
	 */
	public ParseNode cacheGet(String parser) {
		return cache.get(parser + "/" + position);
	}
	
	/** Put value in cache
	 * @param parser
	 * @param startPosition
	 * @param node
	 */
	public void cachePut(String parser, int startPosition, ParseNode node) {
		cache.put(parser + "/" + startPosition, node);
	}

	public String toString() {
		return toString(position, "POS");
	}

	public String toString(int position, String message) {
		// E.g. source "ab+" at position 2 with message "expecting x" gives "ab<expecting x>+".
		return source.substring(0, position) + "<" + message + ">" + (position < source.length() ? source.substring(position) : "");
	}

	/** Print cache
	 * @param stream printstream
	 */
	public void cacheDump(PrintStream stream) {
		stream.println("Scanner cache:");
		for(Map.Entry<String, ParseNode> entry : cache.entrySet()) {
			stream.println(entry.getKey() + " := " + (entry.getValue() == null ? "<null>" : entry.getValue().value()));
		}
	}
}
