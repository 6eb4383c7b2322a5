// Stand-in for Brigadier's CommandDispatcher: the command tree, run word by word, and its Tab completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    /** Runs a command line; an unknown word, a refused argument or an incomplete command throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        ArgumentBuilder<S, ?> node = null;
        // Input is split on spaces only, so no argument can hold a space or quoted text, unlike
        // Brigadier, whose argument types read quoted or greedy text.
        for (String word : input.trim().split(" +")) {
            node = match(level, word, args, source);
            if (node == null) break;
            level = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }

    /** The candidates for the last, partly typed word (the Tab key). */
    @SuppressWarnings("unchecked")
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" +", -1);
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> level = roots;
        for (int i = 0; i < words.length - 1; i++) {
            ArgumentBuilder<S, ?> node = match(level, words[i], args, source);
            if (node == null) return List.of();
            level = node.children;
        }
        String last = words[words.length - 1];
        List<String> out = new ArrayList<>();
        for (ArgumentBuilder<S, ?> n : level) {
            if (!n.requirement.test(source)) continue;
            if (n instanceof LiteralArgumentBuilder<?> l && l.literal.startsWith(last)) out.add(l.literal);
            if (n instanceof RequiredArgumentBuilder<?, ?> r && r.suggestions != null) {
                out.addAll(((SuggestionProvider<S>) r.suggestions).getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(last)).join());
            }
        }
        return out;
    }

    /** Of the nodes the source may use, a literal that is the word, else the first argument node, which parses the word. */
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> level, String word, Map<String, Object> args, S source)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> n : level) {
            if (n instanceof LiteralArgumentBuilder<?> l && l.literal.equals(word) && n.requirement.test(source)) return n;
        }
        // Only the first usable argument node is tried, and its parse error propagates; Brigadier
        // tries every candidate child and keeps the best parse.
        for (ArgumentBuilder<S, ?> n : level) {
            if (n instanceof RequiredArgumentBuilder<?, ?> r && n.requirement.test(source)) {
                args.put(r.name, r.type.parse(word));
                return n;
            }
        }
        return null;
    }
}
