// Stand-in for Minecraft's ObjectiveCriteria (net.minecraft): what an objective counts.
package net.minecraft.world.scores.criteria;

public record ObjectiveCriteria(String name) {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria("dummy");

    public enum RenderType {
        INTEGER
    }
}
