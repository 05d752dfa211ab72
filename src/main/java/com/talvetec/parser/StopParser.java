/*
 * Collects characters up to a stop string and yields them as a terminal node, leaving the stop
 * string unread. Running out of input, or collecting fewer characters than the minimum length,
 * reports an error at the starting position.
 */
package com.talvetec.parser;

public class StopParser extends Parser {

    private String stop;
    private int minLength;

    public StopParser(Parsers parsers, String name, String stop) {
        // Defaults to a minimum of one character, so a stop found immediately fails.
        this(parsers,name,stop,1);
    }

    public StopParser(Parsers parsers, String name, String stop, int minLength) {
        super(parsers,name);
        this.stop = stop;
        this.minLength = minLength;
    }

    @Override
    public ParseNode parse(Scanner scanner) {
        int position = scanner.position;
        StringBuffer buffer = new StringBuffer();
        for (;;) {
            String test = scanner.peek(stop.length());
            if (test == null) {
                scanner.error(this,position);
                return null;
            }
            if (test.equals(stop)) {
                if (buffer.length() < minLength) {
                    scanner.error(this,position);
                    return null;
                }
                return new Terminal(this,buffer.toString());
            }
            buffer.append((char)scanner.read());
        }
    }

}
