// Stand-in for Minecraft's Component: literal or translated chat text.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public final class Component {
    /**
     * Only %s and %n$s are replaced, so %% stays as two signs here, where Minecraft prints one.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;

    private Component(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, null, null, new Object[0]); }
    public static Component translatable(String key, Object... args) { return new Component(null, key, null, args); }
    public static Component translatableWithFallback(String key, String fallback, Object... args) { return new Component(null, key, fallback, args); }

    public String getKey() { return key; }

    /** The text as an English client shows it. */
    public String getString() {
        if (literal != null) return literal;
        String format = Language.getOrDefault(key, fallback != null ? fallback : key);
        Matcher m = ARG.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index < args.length ? args[index] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
