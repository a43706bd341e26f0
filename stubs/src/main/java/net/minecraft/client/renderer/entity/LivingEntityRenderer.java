// Stand-in for Minecraft's LivingEntityRenderer (net.minecraft.client): extracts render states and gives the model tint; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState> {
    public abstract S createRenderState();

    /** A fresh state filled from the entity, as the renderer makes one each frame. */
    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
    }

    /** ARGB multiplied into the model; -1 (opaque white) leaves it as is. */
    public int getModelTint(S state) {
        return -1;
    }
}
