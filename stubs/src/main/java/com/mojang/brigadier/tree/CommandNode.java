// Stand-in for Brigadier's CommandNode: a literal or argument node with its requirement, command and suggestions.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final boolean argument;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    public CommandNode(String name, boolean argument) {
        this.name = name;
        this.argument = argument;
    }

    public void setup(Predicate<S> requirement, Command<S> command, SuggestionProvider<S> suggestions) {
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    /**
     * A child whose name already exists is appended as a second node, while Brigadier merges it
     * into the existing child.
     */
    public void addChild(CommandNode<S> node) { children.add(node); }
    public List<CommandNode<S>> children() { return children; }
    public String name() { return name; }
    public boolean isArgument() { return argument; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> command() { return command; }
    public SuggestionProvider<S> suggestions() { return suggestions; }
}
