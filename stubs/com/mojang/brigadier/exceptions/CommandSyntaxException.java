// Stand-in for Brigadier's CommandSyntaxException, holding only what the evnezo mod calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        // getMessage lacks Brigadier's appended position context.
        super(message);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without position (a String here; Brigadier's is a Message). */
    public String getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
