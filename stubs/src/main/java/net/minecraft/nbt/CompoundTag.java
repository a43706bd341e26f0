// Stand-in for Minecraft's CompoundTag (net.minecraft): a map of keys to values (numbers, strings, tags), written from the mod's calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putByte(String key, byte v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    /**
     * Numbers and strings give null here because they are kept as plain Java values, unlike
     * Minecraft, where get returns the stored IntTag, StringTag and so on.
     */
    public Tag get(String key) { return values.get(key) instanceof Tag t ? t : null; }

    private Optional<Number> number(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    public int getIntOr(String key, int def) { return number(key).map(Number::intValue).orElse(def); }
    public byte getByteOr(String key, byte def) { return number(key).map(Number::byteValue).orElse(def); }
    public float getFloatOr(String key, float def) { return number(key).map(Number::floatValue).orElse(def); }
    public double getDoubleOr(String key, double def) { return number(key).map(Number::doubleValue).orElse(def); }
    public boolean getBooleanOr(String key, boolean def) { return number(key).map(n -> n.byteValue() != 0).orElse(def); }
    public String getStringOr(String key, String def) { return values.get(key) instanceof String s ? s : def; }

    public CompoundTag getCompoundOrEmpty(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> keySet() { return values.keySet(); }
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    /**
     * This prints a Java map, not Minecraft's SNBT text.
     */
    @Override
    public String toString() { return values.toString(); }
}
