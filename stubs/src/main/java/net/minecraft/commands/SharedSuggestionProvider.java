// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** The candidates that start with what was typed. */
    static CompletableFuture<List<String>> m_82967_(String[] candidates, SuggestionsBuilder builder) {
        for (String c : candidates) {
            if (c.startsWith(builder.getRemaining())) builder.suggest(c);
        }
        return builder.buildFuture();
    }
}
