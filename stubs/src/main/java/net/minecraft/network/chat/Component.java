// Stand-in for Minecraft's Component (net.minecraft): text as data (literal or translated), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }

    /** Text looked up in the assets/<ns>/lang/en_us.json files on the class path; unknown keys show the fallback. */
    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(null, key, fallback);
    }
}
