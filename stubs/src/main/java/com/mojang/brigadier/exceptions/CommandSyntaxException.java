// Stand-in for Brigadier's CommandSyntaxException, which these machines cannot get: input the dispatcher cannot run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
