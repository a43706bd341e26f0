// Stand-in for Minecraft's EntityRenderState (net.minecraft.client): what a renderer extracts from an entity.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
