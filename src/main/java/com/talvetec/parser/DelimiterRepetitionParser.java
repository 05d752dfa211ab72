package com.talvetec.parser;

/**
 * Parses an item, then any number of delimiter and item pairs. Delimiters are kept as children
 * between the items.
 */
public class DelimiterRepetitionParser extends Parser {
	private String repetitionParser, delimiterParser;
	private int minRepeat;
	
	/** Construct 
	 * @param parsers
	 * @param name
	 * @param repetitionParser
	 * @param delimiterParser
	 * @param minRepeat minimum number of repetions 
	 */
	public DelimiterRepetitionParser(Parsers parsers, String name, String repetitionParser, String delimiterParser, int minRepeat) {
		super(parsers, name);
		this.repetitionParser = repetitionParser;
		this.delimiterParser = delimiterParser;
		this.minRepeat = minRepeat;
	}
	
	@Override
	public ParseNode parse(Scanner scanner) {
		NonTerminal node = new NonTerminal(this);
		ParseNode delimiterChild = null, child; 
		int i = 0, p, start = scanner.position;
		while(true) {
			p = scanner.position;
			if (i > 0) {
				// A delimiter is only tried after the first item.
				if ((delimiterChild = parse(delimiterParser, scanner)) == null) {
					scanner.position(p);
					break;
				}
			}
			if ((child = parse(repetitionParser, scanner)) == null || i > 0 && scanner.position == p) {
				// Rewinds to before the delimiter as well, so a trailing delimiter with no item
				// after it stays unconsumed. A pair that matches nothing ends the loop too.
				scanner.position(p);
				break;
			}
			if (delimiterChild != null) {
				node.add(delimiterChild);
			}
			node.add(child);
			i++;
		}
		// count() includes delimiter nodes. For "a,b" it is 3, so minRepeat 2 rejects a single
		// item but accepts two.
		if (node.count() < minRepeat) {
			scanner.error(this, start);
			return null;
		}
		return node;
	}

	@Override
	public String toString() {
		return name() + " := \"" + repetitionParser + "\" * \"" + delimiterParser + "\"";
	}
}
