// Stand-in for Minecraft's RenderType (net.minecraft.client): a named render type, nothing is drawn.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
