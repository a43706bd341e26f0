/*
 * Lets a sulfur cube that wears a light-emitting block item in its body slot light its
 * surroundings. It places a light block at the cube's position, moves it as the cube moves and
 * sets the glowing tag while lit. A worn copper bulb toggles on each rising redstone signal at the
 * cube's position, with its on state held in synced entity data and saved with the entity, while a
 * redstone lamp shines only while powered. The tick and removal hooks share the last light
 * position, so the old light is removed before a new one is placed.
 */
package com.teldarex.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeGlowstoneMixin {

    /**
     * Position where this cube last placed or tried to place its light, or null when it has none.
     */
    @Unique
    private BlockPos chaotic_lastLightPos = null;

    /**
     * Synced flag for the copper bulb's on state; defineSynchedData must register it before get or
     * set are used.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> CHAOTIC_BULB_LIT =
            SynchedEntityData.defineId(SulfurCube.class, EntityDataSerializers.BOOLEAN);

    /**
     * Signal state from the previous tick, used to detect a rising edge; it is only updated while
     * a copper bulb is worn.
     */
    @Unique
    private boolean chaotic_lastHadSignal = false;

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void addBulbLitData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(CHAOTIC_BULB_LIT, false);
    }

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickDynamicLight(ServerLevel level, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;

        ItemStack bodyItem = self.getItemBySlot(EquipmentSlot.BODY);
        Item item = bodyItem.getItem();

        int lightLevel = chaotic_getLightLevel(item, level, self.blockPosition());

        // At level 0 the old light is removed and the glowing tag dropped, e.g. when the item is
        // taken off or an unpowered lamp is worn.
        if (lightLevel <= 0) {
            if (chaotic_lastLightPos != null) {
                chaotic_removeLight(level, chaotic_lastLightPos);
                chaotic_lastLightPos = null;
            }
            if (self.hasGlowingTag()) self.setGlowingTag(false);
            return;
        }

        if (!self.hasGlowingTag()) self.setGlowingTag(true);

        BlockPos currentPos = self.blockPosition();

        // The light moves only when the block position changes, and the old one is removed first
        // so each cube tracks at most one light block.
        if (!currentPos.equals(chaotic_lastLightPos)) {
            if (chaotic_lastLightPos != null) {
                chaotic_removeLight(level, chaotic_lastLightPos);
            }
            chaotic_placeLight(level, currentPos, lightLevel);
            chaotic_lastLightPos = currentPos;
        }
    }

    /**
     * Only an instance in a server level touches blocks here; other instances leave the position
     * as it is.
     */
    @Inject(method = "remove", at = @At("TAIL"))
    private void removeLightOnRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
        // A removed cube is never ticked again, so its light block goes as it is removed.
        if (chaotic_lastLightPos != null && ((SulfurCube) (Object) this).level() instanceof ServerLevel level) {
            chaotic_removeLight(level, chaotic_lastLightPos);
            chaotic_lastLightPos = null;
        }
    }

    @Unique
    private int chaotic_getLightLevel(Item item, ServerLevel level, BlockPos pos) {
        if (chaotic_isCopperBulb(item)) {
            boolean hasSignal = level.hasNeighborSignal(pos);
            // Toggles only on a rising edge: a signal going from off to on flips the state once,
            // however many ticks it then stays on.
            if (hasSignal && !chaotic_lastHadSignal) {
                SulfurCube self = (SulfurCube) (Object) this;
                boolean newLit = !self.getEntityData().get(CHAOTIC_BULB_LIT);
                self.getEntityData().set(CHAOTIC_BULB_LIT, newLit);
            }
            chaotic_lastHadSignal = hasSignal;

            if (!((SulfurCube) (Object) this).getEntityData().get(CHAOTIC_BULB_LIT)) return 0;
            return 15;
        }

        if (item == Items.REDSTONE_LAMP) {
            return level.hasNeighborSignal(pos) ? 15 : 0;
        }

        // Items without a block map to air and give 0; any other block gives its default state's
        // emission, e.g. 15 for glowstone.
        Block block = Block.byItem(item);
        if (block == Blocks.AIR) return 0;
        BlockState defaultState = block.defaultBlockState();
        return defaultState.getLightEmission();
    }

    @Unique
    private boolean chaotic_isCopperBulb(Item item) {
        // Matches any item in the copper bulb's list of variants.
        for (Item bulbItem : Items.COPPER_BULB.asList()) {
            if (item == bulbItem) return true;
        }
        return false;
    }

    @Unique
    private void chaotic_placeLight(ServerLevel level, BlockPos pos, int lightLevel) {
        // Only air is replaced, so a cube standing inside another block gets no light, though the
        // caller still records the position.
        if (!level.getBlockState(pos).isAir()) return;
        level.setBlock(pos,
                Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, Math.min(lightLevel, 15)),
                Block.UPDATE_ALL);
    }

    @Unique
    private void chaotic_removeLight(ServerLevel level, BlockPos pos) {
        // Only a light block is removed, so a block that has since taken its place is left alone.
        if (level.getBlockState(pos).is(Blocks.LIGHT)) {
            level.removeBlock(pos, false);
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveBulbLit(ValueOutput output, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        // The key is written only while lit, and loading treats a missing key as off.
        if (self.getEntityData().get(CHAOTIC_BULB_LIT)) {
            output.putBoolean("chaotic_bulb_lit", true);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadBulbLit(ValueInput input, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        self.getEntityData().set(CHAOTIC_BULB_LIT, input.getBooleanOr("chaotic_bulb_lit", false));
    }
}
