/*
 * Exercises the grammar library through Parsers: built-in definitions, rules compiled from text by
 * create, parsing from strings and from a line-fed Scanner, failure messages, renaming and
 * removal, cloning, and the debug counters and trace. Most tests build a new Parsers so their
 * rules stay local, while builtInParsers and lineInput use the global instance and
 * errorsMarkFurthestFailure works on a clone of it. A failed string parse throws ParseException
 * whose message is the input with an "<expecting X>" marker inserted where matching stopped.
 */
package com.talvetec.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ParsersTest {

	/** Parses and checks the node's value and length */
	private static void assertParse(Parsers parsers, String parser, String input, String value, int length) throws ParseException {
		ParseNode node = parsers.parse(parser, input);
		assertEquals(value, node.value());
		assertEquals(length, node.length());
	}

	/** Expects the parse to fail with the given message */
	private static void assertFails(Parsers parsers, String parser, String input, String message) {
		try {
			parsers.parse(parser, input);
			// fail throws AssertionError, not ParseException, so a parse that wrongly succeeds is
			// not swallowed by the catch below.
			fail(parser + " matched " + input);
		} catch (ParseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void builtInParsers() throws ParseException {
		Parsers parsers = Parsers.getGlobal();
		assertParse(parsers, "number", "-12", "-12", 3);
		assertParse(parsers, "float", "+1.50", "+1.50", 5);
		assertParse(parsers, "qualifier", "a.b.c", "a.b.c", 5);
		assertParse(parsers, "symbol", "a-1 x", "a-1", 3);
		assertParse(parsers, "code-space", " /* c */ x", " /* c */ ", 9);
		assertParse(parsers, "quote-string", "\"hi\"", "\"hi\"", 4);
	}

	@Test(timeout = 5000)
	public void createAndParse() throws ParseException {
		Parsers parsers = new Parsers();
		Parser call = parsers.create("call := name + '(' + (number | name) #1 ',' + ')' + ';'! + '-'? ; name := letters + integer!.");
		assertEquals("call", call.name());
		// The two semicolons gather in one group under ';'! and the absent optional '-' yields the
		// empty group _().
		ParseNode tree = parsers.parse("call", "f1(2,x);;");
		// Unnamed groups are named "_" plus a number, so the digits are stripped before comparing.
		assertEquals("call(name(\"f1\"), ((\"(\"), _(number(\"2\"), ,(\",\"), name(\"x\")), )(\")\"), _(;(\";\"), ;(\";\")), _())",
				tree.toString().replaceAll("_\\d+", "_"));
		assertEquals("f1(2,x);;", tree.value());
		assertParse(parsers, "call", "f(-3)-", "f(-3)-", 6);
		// Repeated parts that match nothing end the repetition
		parsers.create("blank := white-space! + eof; words := (symbol?) #0 white-space + eof");
		assertParse(parsers, "blank", "  ", "  ", 2);
		assertParse(parsers, "words", "a b", "a b", 3);
	}

	@Test
	public void endOfInputCoversNothing() throws ParseException {
		Parsers parsers = new Parsers();
		parsers.create("line := symbol + eof.");
		assertParse(parsers, "line", "hello", "hello", 5);
		// symbol takes "hello", then eof fails at the space, so the marker lands right after
		// "hello".
		assertFails(parsers, "line", "hello world", "hello<expecting eof> world");
	}

	@Test
	public void failedPartsKeepInput() throws ParseException {
		Parsers parsers = new Parsers();
		parsers.create("t := (integer #3 ',')? + string; list := integer #3 ','");
		// The optional group fails on "1,x" without consuming anything, leaving string to match
		// all three characters.
		assertParse(parsers, "t", "1,x", "1,x", 3);
		Scanner scanner = new Scanner("1,x");
		assertNull(parsers.parse("list", scanner));
		// A null result from a Scanner parse leaves the position at the start, shown by the marker
		// before "1,x".
		assertEquals("<POS>1,x", scanner.toString());
	}

	@Test
	public void bracketedChoiceAlternative() throws ParseException {
		Parsers parsers = new Parsers();
		parsers.create("list := (integer #1 ',') | symbol");
		assertParse(parsers, "list", "1,2,3", "1,2,3", 5);
		assertEquals("list(symbol(\"abc\"))", parsers.parse("list", "abc").toString());
		// When neither alternative matches, the message names the rule itself rather than its
		// alternatives.
		assertFails(parsers, "list", "-", "<expecting list>-");
	}

	@Test
	public void errorsMarkFurthestFailure() throws ParseException {
		Parsers parsers = Parsers.getGlobal().clone();
		assertFails(parsers, "float", "7", "7<expecting .>");
		try {
			parsers.create("list := a | b c");
			fail("created");
		} catch (ParseException e) {
			// After "b" the rule text needs a separator, so compilation stops before "c" expecting
			// ";".
			assertEquals("list := a | b <expecting ;>c", e.getMessage());
		}
	}

	@Test
	public void lineInput() throws Exception {
		Parsers parsers = Parsers.getGlobal();
		// The expected result shows empty lines are skipped and that NUL ends a line just as CR LF
		// and LF do.
		InputStream in = new ByteArrayInputStream("\r\n\nab\r\ncd\0ef\n".getBytes("US-ASCII"));
		Scanner scanner = new Scanner();
		StringBuilder lines = new StringBuilder();
		while (scanner.readLine(in)) {
			lines.append(parsers.parse("symbol", scanner).value()).append('/');
		}
		assertEquals("ab/cd/ef/", lines.toString());
	}

	@Test
	public void parsersBuiltInCode() throws ParseException {
		Parsers parsers = new Parsers();
		// Constructing the parser registers it under "kv", so it can be parsed by name with no
		// further call.
		Parser pair = new SequenceParser(parsers, "kv", "symbol", "=", "integer");
		assertEquals("kv(symbol(\"a\"), =(\"=\"), integer(\"1\"))", parsers.parse("kv", "a=1").toString());
		pair.rename("pair");
		assertParse(parsers, "pair", "a=1", "a=1", 3);
		// The old name is unknown now, so it is matched as literal text
		assertFails(parsers, "kv", "a=1", "<expecting kv>a=1");
		parsers.remove("pair");
		assertFails(parsers, "pair", "a=1", "<expecting pair>a=1");
	}

	@Test
	public void cloneKeepsOwnDefinitions() throws ParseException {
		Parsers original = new Parsers();
		Parsers copy = original.clone();
		copy.create("greet := 'hi' + white-space + symbol");
		assertParse(copy, "greet", "hi you", "hi you", 6);
		assertFails(original, "greet", "hi you", "<expecting greet>hi you");
	}

	@Test
	public void debugCountsAndTrace() throws ParseException {
		Parsers parsers = new Parsers();
		parsers.create("r := number + 'x' | number + 'y'");
		parsers.resetCount();
		parsers.parse("r", "1y");
		assertEquals(13, parsers.getCount());
		// The second alternative finds number at position 0 already cached, which the hit counter
		// records.
		assertEquals(1, parsers.getHit());

		PrintStream out = System.out;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// The trace is written to System.out, so output is captured in a buffer and the stream
		// restored in finally even if parsing throws.
		System.setOut(new PrintStream(trace, true));
		try {
			parsers.setDebug(true);
			parsers.parse("r", "1y");
		} finally {
			System.setOut(out);
		}
		// Generated group digits and carriage returns are removed so the comparison holds on any
		// platform.
		String text = trace.toString().replaceAll("_\\d+", "_").replace("\r", "");
		assertTrue(text, text.startsWith("r:0\n| _:0\n| | number:0\n"));
		assertTrue(text, text.contains("\n| | number:0 <cache true>\n| | y:1\n"));
	}
}
