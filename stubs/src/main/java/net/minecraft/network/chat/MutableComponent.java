// Stand-in for Minecraft's MutableComponent (net.minecraft): text, style and siblings as data, written from the mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ClasspathData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text, key, fallback;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, String fallback) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
    }

    /**
     * Only en_us.json files are read, once per run, so translated text is English whatever
     * language is chosen, unlike Minecraft's client, which follows the selected language.
     */
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            ClasspathData.list("assets", "/lang/en_us.json").values().forEach(json -> {
                JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                o.keySet().forEach(k -> lang.put(k, o.get(k).getAsString()));
            });
        }
        return lang;
    }

    public MutableComponent withStyle(ChatFormatting f) {
        style = style.withColor(f);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : lang().getOrDefault(key, fallback));
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, fallback);
        c.style = style;
        siblings.forEach(s -> c.siblings.add(s.copy()));
        return c;
    }

    @Override
    public String toString() { return getString(); }
}
