// Stand-in for Minecraft's EntityDimensions (net.minecraft): an entity's width, height and eye height.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85f, false);
    }

    public EntityDimensions withEyeHeight(float eye) {
        return new EntityDimensions(width, height, eye, fixed);
    }

    public EntityDimensions scale(float factor) {
        return fixed || factor == 1.0f ? this : new EntityDimensions(width * factor, height * factor, eyeHeight * factor, false);
    }
}
