/*
 * Declares getter and setter pairs for extra per-entity render data: four boolean block flags, a
 * dye color, a nested entity render state with a float spin value, and an impregnated flag.
 * SulfurCubeRenderStateMixin implements it on the sulfur cube render state, and the dye tint mixin
 * reads the dye and impregnated values.
 */
package com.teldarex.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public interface HeavyCoreRenderStateAccess {
    boolean chaotic_isHeavyCore();
    void chaotic_setHeavyCore(boolean heavyCore);
    boolean chaotic_isTranslucentBlock();
    void chaotic_setTranslucentBlock(boolean translucent);
    boolean chaotic_isHoneyBlock();
    void chaotic_setHoneyBlock(boolean honey);
    boolean chaotic_isSlimeBlock();
    void chaotic_setSlimeBlock(boolean slime);
    int chaotic_getDyeColor();
    void chaotic_setDyeColor(int dye);
    EntityRenderState chaotic_getSpawnerEntity();
    void chaotic_setSpawnerEntity(EntityRenderState entity);
    float chaotic_getSpawnerSpin();
    void chaotic_setSpawnerSpin(float spin);
    boolean chaotic_isImpregnated();
    void chaotic_setImpregnated(boolean impregnated);
}
