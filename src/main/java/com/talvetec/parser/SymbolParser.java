/*
 * Reads the longest run of characters found in the symbol set as a terminal node, reporting an
 * error at the start position when the run is shorter than the minimum.
 */
package com.talvetec.parser;

public class SymbolParser extends Parser {

    private String symbols;
    private int minLength;

    public SymbolParser(Parsers parsers, String name, String symbols) {
        this(parsers,name,symbols,1);
    }

    public SymbolParser(Parsers parsers, String name, String symbols, int minLength) {
        super(parsers,name);
        this.symbols = symbols;
        this.minLength = minLength;
    }

    @Override
    public ParseNode parse(Scanner scanner) {
        int position = scanner.position;
        String result = "";
        while (symbols.indexOf(scanner.peek()) >= 0) {
            result = result + (char)scanner.read();
        }
        // With the default minimum of one, finding no matching character fails.
        if (result.length() < minLength) {
            scanner.error(this,position);
            return null;
        }
        return new Terminal(this,result);
    }

}
