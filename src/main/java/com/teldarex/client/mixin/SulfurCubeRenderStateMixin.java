/*
 * Adds the HeavyCoreRenderStateAccess fields to every sulfur cube render state, each a plain
 * unique field with a direct getter and setter and no validation. The values carry data to
 * renderers that read the state, such as the dye tint mixin, which reads the dye colour and the
 * impregnated flag. The booleans start false, the spin starts at 0, the nested entity state starts
 * null, and the dye colour starts at -1.
 */
package com.teldarex.client.mixin;

import com.teldarex.client.HeavyCoreRenderStateAccess;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(SulfurCubeRenderState.class)
public class SulfurCubeRenderStateMixin implements HeavyCoreRenderStateAccess {
    @Unique
    private boolean chaotic_heavyCore;

    @Unique
    private boolean chaotic_translucentBlock;

    @Unique
    private boolean chaotic_honeyBlock;

    @Unique
    private boolean chaotic_slimeBlock;

    @Override
    public boolean chaotic_isHeavyCore() { return chaotic_heavyCore; }

    @Override
    public void chaotic_setHeavyCore(boolean heavyCore) { this.chaotic_heavyCore = heavyCore; }

    @Override
    public boolean chaotic_isTranslucentBlock() { return chaotic_translucentBlock; }

    @Override
    public void chaotic_setTranslucentBlock(boolean translucent) { this.chaotic_translucentBlock = translucent; }

    @Override
    public boolean chaotic_isHoneyBlock() { return chaotic_honeyBlock; }

    @Override
    public void chaotic_setHoneyBlock(boolean honey) { this.chaotic_honeyBlock = honey; }

    @Override
    public boolean chaotic_isSlimeBlock() { return chaotic_slimeBlock; }

    @Override
    public void chaotic_setSlimeBlock(boolean slime) { this.chaotic_slimeBlock = slime; }

    /**
     * Starts at -1, outside the 0 to 15 dye ids, so the tint mixin treats a state that was never
     * given a colour as undyed.
     */
    @Unique
    private int chaotic_dyeColor = -1;

    /**
     * Stays null until the setter is called.
     */
    @Unique
    private EntityRenderState chaotic_spawnerEntity;

    @Unique
    private float chaotic_spawnerSpin;

    /**
     * The tint mixin reads this before the dye colour, so when it is true the cube's dye is not
     * shown.
     */
    @Unique
    private boolean chaotic_impregnated;

    @Override
    public int chaotic_getDyeColor() { return chaotic_dyeColor; }

    @Override
    public void chaotic_setDyeColor(int dye) { this.chaotic_dyeColor = dye; }

    @Override
    public EntityRenderState chaotic_getSpawnerEntity() { return chaotic_spawnerEntity; }

    @Override
    public void chaotic_setSpawnerEntity(EntityRenderState entity) { this.chaotic_spawnerEntity = entity; }

    @Override
    public float chaotic_getSpawnerSpin() { return chaotic_spawnerSpin; }

    @Override
    public void chaotic_setSpawnerSpin(float spin) { this.chaotic_spawnerSpin = spin; }

    @Override
    public boolean chaotic_isImpregnated() { return chaotic_impregnated; }

    @Override
    public void chaotic_setImpregnated(boolean impregnated) { this.chaotic_impregnated = impregnated; }
}
