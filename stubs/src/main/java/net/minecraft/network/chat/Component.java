// Stand-in for Minecraft's Component: literal, translatable (looked up in the loaded lang file) or empty text.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** Translations of the loaded lang files; the host fills it. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component m_237113_(String text) { return new Component(text, false); }

    public static Component m_237115_(String key) { return new Component(key, true); }

    public static Component m_237119_() { return m_237113_(""); }

    public String getString() { return translate ? LANG.getOrDefault(text, text) : text; }
}
