// Stand-in for Minecraft's LivingEntityRenderState (net.minecraft.client): a living entity's extracted render data.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
