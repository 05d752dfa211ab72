/*
 * Delegates to the parser whose name it holds, then keeps only that result's value in a new
 * terminal owned by this parser; on failure it adds its own error at the current position.
 */
package com.talvetec.parser;

/**
 * Runs the named parser and wraps its value in a terminal node.
 */
public class TerminalParser extends Parser {

    private String parser;

    public TerminalParser(Parsers parsers, String name, String parser) {
        super(parsers,name);
        this.parser = parser;
    }

    @Override
    public ParseNode parse(Scanner scanner) {
        ParseNode node = parse(parser,scanner);
        if (node == null) {
            scanner.error(this,scanner.position);
            return null;
        }
        return new Terminal(this,node.value());
    }

    @Override
    public String toString() {
        return name() + " := \"" + parser + "\"";
    }

}
