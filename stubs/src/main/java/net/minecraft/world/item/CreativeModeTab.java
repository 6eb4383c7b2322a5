// Stand-in for Minecraft's CreativeModeTab: title, icon and listed items.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

import java.util.function.Supplier;

public class CreativeModeTab {
    public final Component title;
    public final Supplier<ItemStack> icon;
    public final DisplayItemsGenerator items;

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator items) {
        this.title = title;
        this.icon = icon;
        this.items = items;
    }

    public static Builder builder() { return new Builder(); }

    public interface DisplayItemsGenerator {
        void accept(Object parameters, Output output);
    }

    public interface Output {
        void m_246326_(Item item);
    }

    public static class Builder {
        /**
         * Parts never set stay null here, unlike the game's builder, which starts with empty text,
         * an empty icon and no items.
         */
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator items;

        public Builder m_257941_(Component title) { this.title = title; return this; }

        public Builder m_257737_(Supplier<ItemStack> icon) { this.icon = icon; return this; }

        public Builder m_257501_(DisplayItemsGenerator items) { this.items = items; return this; }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, icon, items); }
    }
}
