// Stand-in for Minecraft's SulfurCubeRenderState (net.minecraft.client): a sulfur cube's extracted render data.
package net.minecraft.client.renderer.entity.state;

public class SulfurCubeRenderState extends LivingEntityRenderState {
}
