// Stand-in for Minecraft's SulfurCubeRenderer (net.minecraft.client): extracts a sulfur cube's render state; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

public class SulfurCubeRenderer extends LivingEntityRenderer<SulfurCube, SulfurCubeRenderState> {
    @Override
    public SulfurCubeRenderState createRenderState() {
        return new SulfurCubeRenderState();
    }

    @Override
    public void extractRenderState(SulfurCube cube, SulfurCubeRenderState state, float partialTick) {
        super.extractRenderState(cube, state, partialTick);
    }
}
