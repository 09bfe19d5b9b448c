// Stand-in for Brigadier's CommandDispatcher, which these machines cannot get: walks space-separated words down registered literal nodes.
package com.mojang.brigadier;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // Registering the same literal again replaces the earlier root here, whereas Brigadier
        // merges it into the existing node.
        roots.put(command.getLiteral(), command);
        return command;
    }

    public ArgumentBuilder<S, ?> findNode(Collection<String> path) {
        ArgumentBuilder<S, ?> node = null;
        for (String word : path) {
            node = node == null ? roots.get(word) : child(node, word);
            if (node == null) return null;
        }
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null) throw new CommandSyntaxException("Unknown command: " + words[0]);
        for (int i = 1; i < words.length; i++) {
            node = child(node, words[i]);
            if (node == null) throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        return node.getCommand().run(new CommandContext<>(source, input));
    }

    private static <S> ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word) {
        for (ArgumentBuilder<S, ?> c : node.getArguments()) {
            // Only literal children can match a word, whereas Brigadier also parses argument
            // nodes.
            if (c instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(word)) return c;
        }
        return null;
    }
}
