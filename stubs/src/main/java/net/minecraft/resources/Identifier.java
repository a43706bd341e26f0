// Stand-in for Minecraft's Identifier (net.minecraft): namespace:path, written from the mod's calls.
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    /**
     * Unlike the game, no characters are checked, so nothing invalid throws.
     */
    public static Identifier parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? new Identifier("minecraft", s) : new Identifier(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
    }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
