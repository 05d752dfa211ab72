/*
 * Holds the name-to-parser registry that every parser resolves its sub-parsers through, and
 * bootstraps a grammar for its own definition language. Parsers register themselves on
 * construction; create parses a definition with "parser-parser", and compile then walks the tree,
 * building generated parsers named by Parser.generateId and renaming or aliasing the top one.
 * parse(String, Scanner) is the single path for every sub-parse and memoizes each result by parser
 * name and start position in the scanner, so backtracking reuses earlier work. Unknown names fall
 * back to literal string parsers, which is how quoted text and operators such as "(" match.
 */
package com.talvetec.parser;

import java.util.HashMap;

/** Registry with parsers */
public class Parsers implements Cloneable {
	/**
	 * Built when the class loads; every Parsers() call rebuilds the whole bootstrap grammar and
	 * the four initial definitions.
	 */
	private static Parsers global = new Parsers();
	private HashMap<String, Parser> parsers = new HashMap<String, Parser>();
	/**
	 * Static, so it affects every registry; parse checks it both before and after calling a
	 * parser.
	 */
	private static boolean useCache = true;
	private int depth = 0;
	private boolean debug;
	/**
	 * count tallies every call to parse(String, Scanner), and hit tallies the calls answered from
	 * the scanner cache.
	 */
	public long count = 0, hit = 0;
	
	public Parsers() {
		new SymbolParser(this, "lower-symbol", "abcdefghijklmnopqrstuvwxyz");
		new SymbolParser(this, "upper-symbol", "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		new SymbolParser(this, "letters", "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		// A letter followed by letters, digits, '-' or '_', e.g. "parser-set".
		new StartSymbolParser(this, "symbol", "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_");
		// An empty exclusion set with minimum length 0 consumes everything to end of input and
		// never fails.
		new NegateSymbolParser(this, "string", "", 0);
		new StopParser(this, "comment-literal", "*/");
		new SequenceParser(this, "comment-string", "/*", "comment-literal", "*/");
		// A minimum length of 0 lets "" and '' parse as empty literals.
		new NegateSymbolParser(this, "quote-literal", "\"", 0);
		new SequenceParser(this, "quote-string", "\"", "quote-literal", "\"");
		new NegateSymbolParser(this, "apos-literal", "'", 0);
		new SequenceParser(this, "apos-string", "'", "apos-literal", "'");

		new SymbolParser(this, "integer", "1234567890");
		new SymbolParser(this, "space", " \t\r\n");
		// A minimum of 0 makes white-space optional, which is why most grammar rules start with
		// it.
		new SymbolParser(this, "white-space", " \t\r\n", 0);
		// Literals such as "," are not registered names, so get turns them into string parsers
		// when they are first used.
		new SequenceParser(this, "comma", "white-space", ",", "white-space");
		new SequenceParser(this, "semicolon", "white-space", ";", "white-space");
		new SequenceParser(this, "dot", "white-space", ".", "white-space");
		new SequenceParser(this, "apos", "'");
		new SequenceParser(this, "quote", "\"");
		new EndParser(this);
		new EmptyParser(this);

		// Parsers
		
		new SequenceParser(this, "parser-quote", "white-space", "quote-string");
		new SequenceParser(this, "parser-apos", "white-space", "apos-string");
		new SequenceParser(this, "parser-symbol", "white-space", "symbol");
		// A ChoiceParser returns the first alternative that matches, so symbols are tried before
		// quoted literals.
		new ChoiceParser(this, "parser-element", "parser-symbol", "parser-quote", "parser-apos");

		// sequence-parser is referenced before it is registered; names are resolved only while
		// parsing, so forward references work.
		new SequenceParser(this, "choice-expression", "white-space", "(", "parser-expression", "white-space", ")");
		new ChoiceParser(this, "choice-element", "sequence-parser", "choice-expression", "parser-element");
		new SequenceParser(this, "choice-operator", "white-space", "|");
		// The minimum is compared with the child count, delimiters included: "a | b" gives 3
		// children, while a lone element gives 1, fails, and falls through to the other expression
		// forms.
		new DelimiterRepetitionParser(this, "choice-parser", "choice-element", "choice-operator", 2);

		new SequenceParser(this, "sequence-expression", "white-space", "(", "parser-expression", "white-space", ")");
		// Precedence comes from nesting: sequence elements may be repetitions but not choices, so
		// "a + b | c" parses as a choice between "a + b" and "c".
		new ChoiceParser(this, "sequence-element", "repetition-parser", "sequence-expression", "parser-element");
		new SequenceParser(this, "sequence-operator", "white-space", "+");
		new DelimiterRepetitionParser(this, "sequence-parser", "sequence-element", "sequence-operator", 2);
		
		new SequenceParser(this, "repetition-expression", "white-space", "(", "parser-expression", "white-space", ")");
		new ChoiceParser(this, "repetition-element", "repetition-expression", "parser-element");
		// Written "element #n delimiter", e.g. "symbol #1 '.'"; the integer becomes the minimum
		// child count of the generated DelimiterRepetitionParser.
		new SequenceParser(this, "delimiter-repetition-parser", "repetition-element", "white-space", "#", "integer", "repetition-element");
		new SequenceParser(this, "optional-parser", "repetition-element", "white-space", "?");
		new SequenceParser(this, "simple-repetition-parser", "repetition-element", "white-space", "!");
		// "!" means zero or more, "?" zero or one, and "#n" delimited repetition; each wraps a
		// single repetition-element, so these operators cannot be stacked without parentheses.
		new ChoiceParser(this, "repetition-parser", "simple-repetition-parser", "optional-parser", "delimiter-repetition-parser");

		// Expression
		new ChoiceParser(this, "parser-expression", "choice-parser", "sequence-parser", "repetition-parser", "parser-element");
		// A trailing "." marks a terminal definition, which compileTerminalParserExpression wraps
		// in a TerminalParser.
		new SequenceParser(this, "terminal-parser-expression", "parser-expression", "white-space", ".");
		new ChoiceParser(this, "parser", "terminal-parser-expression", "parser-expression");
		new SequenceParser(this, "parser-definition", "parser-symbol", "white-space", ":=", "white-space", "parser");
		new DelimiterRepetitionParser(this, "parser-set", "parser-definition", "semicolon", 1);
		// Definitions are separated by ";", and "eof" is required after the last one, so trailing
		// text makes create fail.
		new SequenceParser(this, "parser-parser", "parser-set", "eof");

		// Create initial parsers
		try {
			// These use the grammar above, so they must come after all bootstrap parsers are
			// registered; the first failure is printed and skips the rest.
			create("number := ('+' | '-')? + integer.");
			create("float := ('+' | '-')? + integer + '.' + integer?.");
			create("qualifier := symbol #1 '.'.");
			create("code-space := white-space #0 comment-string.");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Constructor
	 * @param parsers
	 */
	private Parsers(HashMap<String, Parser> parsers) {
		// Reached only through clone: counters and debug start fresh, and the bootstrap grammar is
		// not rebuilt.
		this.parsers = parsers;
	}
	
	/**
	 * @return global parsers
	 */
	public static Parsers getGlobal() {
		return global;
	}
	
	public long getCount() {
		return count;
	}

	public long getHit() {
		return hit;
	}
	
	public void resetCount() {
		this.hit = this.count = 0;
	}
	
	/**
	 * @return debug state
	 */
	public boolean isDebug() {
		return debug;
	}

	/** Set developer debug printouts
	 * @param debug to set
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @return Parsers copy with own parser map
	 */
	public Parsers clone() {
		// The map is copied, but the Parser objects are shared, and each one still resolves
		// sub-parsers and renames through its original registry.
		return new Parsers(new HashMap<String, Parser>(parsers));
	}
	
	/** Register parser
	 * @param parser
	 */
	public void put(Parser parser) {
		// Replaces any parser registered under the same name; Parser's constructor calls this, so
		// constructing a parser is enough to register it.
		parsers.put(parser.name(), parser);
	}
	
	/** Return parser or parser to treat input as string
	 * @param name Parser name or input to be treated as a string
	 * @return parser
	 */
	public Parser get(String name) {
		Parser parser = parsers.get(name);
		if (parser == null) {
			// The new StringParser registers itself under the literal text, so later lookups of
			// that text find it.
			parser = new StringParser(this, name);
		}
		return parser;
	}
	
	/** Remove parser
	 * @param name parser name
	 */
	public void remove(String name) {
		parsers.remove(name);
	}
	
	/** Create parser using parser definition
	 * Example:
	 * Add parser capable of is parsing letters and '_' as Java name symbols except for '_' as first symbol:<br>
	 * symbol := (letters | "_")+ symbol.<br>
	 * 
	 * @param metaExpression input augment expression:
	 * - parser-name := &lt;expression&gt;.
	 * - parser-name :=  (&lt;expression&gt; &lt;operator&gt;)+ &lt;expression&gt;.
	 *
	 * expression          = &lt;operand&gt; | &lt;block&gt; | &lt;operand&gt; "#"&lt;integer&gt; &lt;operand&gt;
	 * block               = "(" &lt;expression&gt; ")"
	 * operand             = string | "&lt;symbol&gt;" | '&lt;symbol&gt;'<br>
	 *
	 * operator            = "|" | "+" | "!" | "?"
	 */
	public Parser create(String metaExpression) throws ParseException {
		// For "qualifier := symbol #1 '.'.", the tree is a parser-set, compile returns
		// "qualifier", and that registered parser is returned.
		Scanner scanner = new Scanner(metaExpression);
		Parser parser = get("parser-parser");
		ParseNode tree = parser.parse(scanner);
		if (tree == null) {
			// The error text marks the furthest position where a parser without a '_' name failed.
			throw new ParseException(scanner.error());
		}
		return get(compile(tree));
	}
	
	/** Parse input
	 * @param parser parser name
	 * @param input
	 * @return parse node with resulting parse tree
	 */
	public ParseNode parse(String parser, String input) throws ParseException {
		Scanner scanner = new Scanner(input);
		ParseNode node = parse(parser, scanner);
		if (node == null) {
			throw new ParseException(scanner.error());
		}
		return node;
	}

	/** Parse input
	 * @param parser parser name
	 * @param scanner input
	 * @return parse node
	 */
	public ParseNode parse(String parser, Scanner scanner) {
		// Every call is counted, cached or not, so hit divided by count gives the cache hit ratio.
		count++;
		// A cached null means the parser either failed at this position or is still running there.
		if (Parsers.useCache && scanner.cacheContains(parser)) {
			hit++;
			ParseNode node = scanner.cacheGet(parser);
			if (debug) {
				System.out.println(indent(depth) + parser + ":" + scanner.position + " <cache " + (node == null ? "false" : "true") + ">");
			}
			if (node != null) {
				// A cached node is replayed by skipping its length, without reparsing its
				// children.
				scanner.position += node.length;
			}
			return node;
		} else {
			if (debug) {
				System.out.println(indent(depth) + parser + ":" + scanner.position);
			}
			int startPosition = scanner.position;
			if (debug) {
				depth++;
			}
			if (Parsers.useCache) {
				// Storing null before parsing makes a parser that reaches itself again at the same
				// position fail instead of recursing forever.
				scanner.cachePut(parser, startPosition, null);
			}
			Parser p = get(parser);
			ParseNode node = p.parse(scanner);
			if (Parsers.useCache) {
				// The final result, node or null, overwrites the placeholder.
				scanner.cachePut(parser, startPosition, node);
			}
			if (debug) {
				depth--;
			}
			return node;
		}
	}
	
	/** Compile s-expression to parser 
	 * @param node s-expression ('parser_definition' (symbol) (sub-expression))
	 * @return parser name
	 */
	public String compile(ParseNode node) {
		// Dispatches on the name of the parser that produced the node; the child indices follow
		// the bootstrap sequence layouts, e.g. child 1 of quote-string is the text between the
		// quotes.
		String name = node.parser().name();
		if (name.equals("parser-quote") || name.equals("parser-apos") ||
				name.equals("quote-string") || name.equals("apos-string") || name.equals("parse-literal")) {
			return compile(((NonTerminal) node).get(1));
		} else if (name.equals("choice-expression")||
				name.equals("sequence-expression") ||
				name.equals("repetition-expression")) {
			// Child 2 is the inner parser-expression, after white-space and "(".
			return compile(((NonTerminal) node).get(2));
		} else if (name.equals("terminal-parser-expression")) {
			return compileTerminalParserExpression((NonTerminal) node);
		} else if (name.equals("quote-literal") || name.equals("apos-literal")) {
			return compileLiteral((Terminal) node);
		} else if (name.equals("parser-set")) {
			return compileParserSet((NonTerminal) node);
		} else if (name.equals("parser-definition")) {
			return compileParserDefinition((NonTerminal) node);
		} else if (name.equals("choice-parser")) {
			return compileChoiceParser((NonTerminal) node);
		} else if (name.equals("sequence-parser")) {
			return compileSequenceParser((NonTerminal) node);
		} else if (name.equals("optional-parser")) {
			return compileOptionalParser((NonTerminal) node);
		} else if (name.equals("simple-repetition-parser")) {
			return compileRepetitionParser((NonTerminal) node);
		} else if (name.equals("delimiter-repetition-parser")) {
			return compileDelimiterRepetitionParser((NonTerminal) node);
		} else if (name.equals("parser-symbol")) {
			return parseSymbol((NonTerminal) node);
		} else {
			// Other nodes, such as named choice wrappers, are compiled through their first child.
			return compile(((NonTerminal) node).get(0));
		}
	}
	
	/**
	 * Children alternate between definition and ";" delimiter; only even indices are compiled, and
	 * the first definition's name is returned.
	 */
	public String compileParserSet(NonTerminal node) {
		String[] list = new String[node.count()];
		for(int i = 0; i < node.count(); i += 2) {
			list[i] = compile(node.get(i));
		}
		return list[0];
	}
	
	public String compileParserDefinition(NonTerminal node) {
		String name = parseSymbol((NonTerminal) node.get(0));
		String child = compile(node.get(4));
		// A generated body (its name starts with '_') takes the definition's name; an existing
		// named parser, as in "x := symbol", gets an IdentityParser alias so the original keeps
		// its name.
		if (child.charAt(0) != '_') {
			name = new IdentityParser(this, name, child).name();
		} else {
			get(child).rename(name);
		}
		return name;
	}
	
	public String compileLiteral(Terminal node) {
		// get returns any parser already registered under the literal text, or else a new
		// StringParser for it.
		return get(node.value()).name();
	}
	
	public static String parseSymbol(NonTerminal node) {
		// Child 0 of parser-symbol is white-space, and child 1 is the symbol text.
		return node.get(1).value();
	}
	
	public String compileChoiceParser(NonTerminal node) {
		// Children alternate between element and operator, so n children hold (n+1)/2 elements: "a
		// | b | c" has 5 children and 3 alternatives at indices 0, 2 and 4.
		String[] list = new String[node.count() + 1 >> 1];
		for(int i = 0; i < node.count(); i += 2) {
			list[i >> 1] = compile(node.get(i));
		}
		return new ChoiceParser(this, Parser.generateId(), list).name();
	}
	
	public String compileSequenceParser(NonTerminal node) {
		String[] list = new String[node.count() + 1 >> 1];
		for(int i = 0; i < node.count(); i += 2) {
			list[i >> 1] = compile(node.get(i));
		}
		return new SequenceParser(this, Parser.generateId(), list).name();
	}
	
	public String compileOptionalParser(NonTerminal node) {
		// Child 0 is the repetition-element; children 1 and 2 are white-space and the operator.
		String argument = compile(node.get(0));
		return new OptionalParser(this, Parser.generateId(), argument).name();
	}

	public String compileRepetitionParser(NonTerminal node) {
		String argument = compile(node.get(0));
		return new RepetitionParser(this, Parser.generateId(), argument).name();
	}

	public String compileDelimiterRepetitionParser(NonTerminal node) {
		String repetition = compile(node.get(0));
		// Child 3 is the integer after "#", and child 4 is the delimiter element.
		int minRepeat = Integer.parseInt(node.get(3).value());
		String delimiter = compile(node.get(4));
		return new DelimiterRepetitionParser(this, Parser.generateId(), repetition, delimiter, minRepeat).name();
	}

	public String compileTerminalParserExpression(NonTerminal node) {
		String terminal = compile(node.get(0));
		return new TerminalParser(this, Parser.generateId(), terminal).name();
	}
	
	/**
	 * Debug output indents by nesting depth, two characters per level.
	 */
	public String indent(int size) {
		StringBuilder buffer = new StringBuilder();
		for(int i = 0; i < size; i++) {
			buffer.append("| ");
		}
		return buffer.toString();
	}
}
