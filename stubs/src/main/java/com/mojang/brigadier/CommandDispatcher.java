// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a typed command and offers suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", false);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a typed command; throws when it is unknown, incomplete or not permitted for the source. */
    public int execute(String input, S source) {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(input.split(" "), source, args, false);
        // Unknown, incomplete or forbidden input throws IllegalArgumentException here, unlike
        // Brigadier, which throws its checked CommandSyntaxException.
        if (node == null || node.command() == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return node.command().run(new CommandContext<>(source, args));
    }

    /** The suggestions for the last word of a partly typed command. */
    public List<String> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        String[] head = java.util.Arrays.copyOf(words, words.length - 1);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = head.length == 0 ? root : walk(head, source, args, true);
        List<String> out = new ArrayList<>();
        if (node == null) return out;
        String last = words[words.length - 1];
        for (CommandNode<S> child : node.children()) {
            if (!child.canUse(source)) continue;
            List<String> offered = new ArrayList<>();
            if (!child.isArgument()) offered.add(child.name());
            else if (child.suggestions() != null) {
                SuggestionsBuilder builder = new SuggestionsBuilder(last);
                offered.addAll(child.suggestions().getSuggestions(new CommandContext<>(source, args), builder).join().list());
            }
            for (String s : offered) if (s.startsWith(last)) out.add(s);
        }
        return out;
    }

    private CommandNode<S> walk(String[] words, S source, Map<String, Object> args, boolean partial) {
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.children()) {
                if (!child.canUse(source)) continue;
                // The first usable argument child takes any word, even when a later literal
                // sibling matches it, while Brigadier prefers a matching literal over arguments.
                if (child.isArgument()) {
                    args.put(child.name(), word);
                    next = child;
                    break;
                }
                if (child.name().equals(word)) {
                    next = child;
                    break;
                }
            }
            if (next == null) return null;
            node = next;
        }
        return node;
    }
}
