// Stand-in for Brigadier's SuggestionsBuilder: what was typed, and the candidates gathered.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        result.add(text);
        return this;
    }

    /**
     * Brigadier yields a Suggestions object with ranges; this stub yields bare strings.
     */
    public CompletableFuture<List<String>> buildFuture() { return CompletableFuture.completedFuture(result); }
}
