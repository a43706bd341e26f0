package com.teldarex.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.PotentSulfurBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Supports the lava variant of the Potent Sulfur geyser:
 *
 * <ul>
 *   <li><b>Accept lava as fluid source</b> — redirects in {@code PotentSulfurBlockEntity}
 *       that accept lava (and powder snow for block checks) as well as water.</li>
 *   <li><b>Powder snow freeze</b> — when powder snow is on top, freezes entities and
 *       grants Slowness/Mining Fatigue/Jump Boost.</li>
 *   <li><b>Lava fire + launch</b> — sets entities on fire and gives them an extra upward
 *       push when lava is on top.</li>
 * </ul>
 *
 */
@Mixin(targets = "net.minecraft.world.level.block.entity.PotentSulfurBlockEntity")
public abstract class LavaGeyserFireMixin {

    // -------------------------------------------------------------------------
    // Source-block search: accept lava as well as water
    // -------------------------------------------------------------------------

    /** Redirect in {@code findNoxiousGasSourceBlock} — the FluidState invoke. */
    @Redirect(
        method = "findNoxiousGasSourceBlock",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/world/level/material/FluidState;isSourceOfType(Lnet/minecraft/world/level/material/Fluid;)Z")
    )
    private static boolean findGas_alsoAcceptLava(FluidState fluidState, Fluid _target) {
        // The requested fluid is ignored. Every isSourceOfType call in this method now matches a
        // water or lava source.
        return fluidState.isSourceOfType(Fluids.WATER) || fluidState.isSourceOfType(Fluids.LAVA);
    }

    /** Redirect in {@code findNoxiousGasSourceBlock} — the BlockState check; accepts water, lava and powder snow. */
    @Redirect(
        method = "findNoxiousGasSourceBlock",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/world/level/block/state/BlockState;is(Ljava/lang/Object;)Z")
    )
    private static boolean findGas_alsoAcceptLavaAndSnow(BlockState state, Object block) {
        // The block argument is ignored. Every BlockState.is(Object) call in this method matches
        // water, lava or powder snow, whatever it originally tested.
        return state.is(Blocks.WATER) || state.is(Blocks.LAVA) || state.is(Blocks.POWDER_SNOW);
    }

    // -------------------------------------------------------------------------
    // Passable block search: accept lava and powder snow as chain blocks
    // -------------------------------------------------------------------------

    /** Redirect in {@code isGeyserPassableBlock} — the passable-block check. */
    @Redirect(
        method = "isGeyserPassableBlock",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/world/level/block/state/BlockState;is(Ljava/lang/Object;)Z")
    )
    private static boolean passable_alsoAcceptLavaAndSnow(BlockState state, Object block) {
        // Same redirect for every matching is(Object) call in the passable check.
        return state.is(Blocks.WATER) || state.is(Blocks.LAVA) || state.is(Blocks.POWDER_SNOW);
    }

    // -------------------------------------------------------------------------
    // Entity effects
    // -------------------------------------------------------------------------

    /**
     * When powder snow sits directly above the geyser, stops and freezes entities in the
     * column above it and applies Slowness, Mining Fatigue and Jump Boost.
     */
    @Inject(
            method = "lambda$static$5",
            at = @At("RETURN")
    )
    private static void powderSnowFreeze(Level level, BlockPos pos, BlockState state, PotentSulfurBlockEntity be, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (!level.getBlockState(pos.above()).is(Blocks.POWDER_SNOW)) return;
        // A one-block-wide column starting above the geyser and reaching 5 blocks higher, 6 tall
        // in all.
        List<Entity> entities = level.getEntities((Entity) null, new net.minecraft.world.phys.AABB(pos.above()).expandTowards(0, 5, 0), e -> e.isAlive() && !e.isSpectator());
        for (Entity entity : entities) {
            // Zeroing motion on every call holds entities in place for as long as the snow stays.
            entity.setDeltaMovement(Vec3.ZERO);
            // Keeps entities 100 ticks past their freeze threshold.
            entity.setTicksFrozen(entity.getTicksRequiredToFreeze() + 100);
            if (entity instanceof LivingEntity living) {
                // Each effect lasts 100 ticks and is renewed on every call. It is ambient, with no
                // particles and no icon.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 255, true, false, false));
                living.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 100, 255, true, false, false));
                living.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 100, 128, true, false, false));
            }
        }
    }

    /**
     * Matches every addDeltaMovement call in the lambda, so this whole pass repeats once per such
     * call.
     */
    @Inject(
        method = "lambda$static$5",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/world/entity/Entity;addDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V",
                 shift = At.Shift.AFTER)
    )
    private static void lavaGeyserEffects(Level level, BlockPos pos, BlockState state, PotentSulfurBlockEntity be, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (!level.getFluidState(pos.above()).isSourceOfType(Fluids.LAVA)) return;

        // An 11-block-tall column above the geyser.
        List<Entity> entities = level.getEntities((Entity) null, new net.minecraft.world.phys.AABB(pos.above()).expandTowards(0, 10, 0), e -> e.isAlive() && !e.isSpectator());
        for (Entity entity : entities) {
            // Set on fire
            if (!entity.fireImmune())
                entity.setRemainingFireTicks(Math.max(entity.getRemainingFireTicks(), 100));
            // Launch upward if not already moving up fast
            Vec3 motion = entity.getDeltaMovement();
            // Adds 0.35 per pass until upward speed reaches 1.2, so fast risers are not boosted
            // further.
            if (motion.y < 1.2) entity.addDeltaMovement(new Vec3(0, 0.35, 0));
        }
    }

}
