// Stand-in for Brigadier's FloatArgumentType: a float with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class FloatArgumentType {
    private FloatArgumentType() {}

    public static ArgumentType<Float> floatArg(float min) {
        return word -> {
            float value;
            try {
                // Float.parseFloat also accepts NaN, exponents and f or d suffixes, which
                // Brigadier's number reader rejects.
                value = Float.parseFloat(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected float, found " + word);
            }
            if (value < min) throw new CommandSyntaxException("Float must not be less than " + min + ", found " + value);
            return value;
        };
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
