// Stand-in for DoxCore's DoxItemSize: grid-size rules; the first registered rule that matches a stack wins.
package com.sybenia.doxcore.api;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class DoxItemSize {
    private DoxItemSize() {}

    private record Rule(Predicate<ItemStack> test, int width, int height) {}

    private static final List<Rule> RULES = new ArrayList<>();

    public static void register(Predicate<ItemStack> test, int width, int height, boolean flag) {
        RULES.add(new Rule(test, width, height));
    }

    /** The grid's question: width and height of a stack; no match is 1 x 1. */
    public static int[] sizeOf(ItemStack stack) {
        for (Rule r : RULES) {
            if (r.test.test(stack)) return new int[] { r.width, r.height };
        }
        return new int[] { 1, 1 };
    }
}
