/*
 * Matches one literal string at the scanner position and consumes it on success, otherwise
 * reporting an error at the current position; the node's value is the literal itself.
 */
package com.talvetec.parser;

public class StringParser extends Parser {

    private String string;

    public StringParser(Parsers parsers, String name, String string) {
        super(parsers,name);
        this.string = string;
    }

    public StringParser(Parsers parsers, String string) {
        this(parsers,string,string);
    }

    @Override
    public ParseNode parse(Scanner scanner) {
        String test = scanner.peek(string.length());
        // An empty literal matches even when peek returns null.
        if (test == null && string.length() == 0) {
            return new Terminal(this,string);
        }
        if (!string.equals(test)) {
            scanner.error(this,scanner.position);
            return null;
        }
        scanner.skip(string.length());
        return new Terminal(this,string);
    }

    @Override
    public String toString() {
        return name() + " := \"" + string + "\"";
    }

}
