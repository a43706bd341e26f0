/*
 * Replaces the fall damage of sulfur cubes that carry a weighted block or a heavy core in their
 * body slot. For a weighted block, onHeavyCubeFall derives damage from the block's weight, half
 * the cube's size and the fall distance. It spreads that damage over living entities in a box
 * around the landing spot. Past a height that shrinks as weight grows, it also makes a
 * block-breaking explosion. A heavy core goes to chaotic_handleHeavyCoreSlam instead, which adds
 * sound, particles and knockback but no explosion. Both paths use the same custom damage source.
 * Both award an advancement to the nearest player when any single hit reaches 500.
 */
package com.teldarex.mixin;

import com.teldarex.TeldaRex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes a sulfur cube carrying a heavy block in its body slot cause proportional
 * fall damage AND, on long enough falls, an explosion when it hits the ground.
 * Damage is AoE: entities within a radius scaled by weight take damage.
 * Heavier blocks create bigger explosions and need a shorter drop to detonate.
 */
@Mixin(LivingEntity.class)
public abstract class HeavyBlockFallMixin {

    /**
     * Resolved through the server registry on each use; getOrThrow throws if this damage type is
     * not registered.
     */
    @Unique
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType>
            HEAVY_CUBE_FALL_KEY = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DAMAGE_TYPE,
            net.minecraft.resources.Identifier.parse("chaotic_chaos_cubed:heavy_cube_fall"));

    @Unique
    private static Map<Item, Float> chaotic_heavyItemWeights;

    /**
     * The weight table is built lazily on the first call without synchronization; an item missing
     * from it gets vanilla fall damage.
     */
    @Unique
    private static Map<Item, Float> chaotic_getWeights() {
        if (chaotic_heavyItemWeights == null) {
            chaotic_heavyItemWeights = new HashMap<>();
            chaotic_heavyItemWeights.put(Items.IRON_BLOCK, 1.5f);
            chaotic_heavyItemWeights.put(Items.RAW_IRON_BLOCK, 1.5f);
            chaotic_heavyItemWeights.put(Items.ANVIL, 2.0f);
            chaotic_heavyItemWeights.put(Items.CHIPPED_ANVIL, 2.0f);
            chaotic_heavyItemWeights.put(Items.DAMAGED_ANVIL, 2.0f);
            chaotic_heavyItemWeights.put(Items.GOLD_BLOCK, 2.5f);
            chaotic_heavyItemWeights.put(Items.RAW_GOLD_BLOCK, 2.0f);
            chaotic_heavyItemWeights.put(Items.DIAMOND_BLOCK, 3.0f);
            chaotic_heavyItemWeights.put(Items.EMERALD_BLOCK, 2.0f);
            chaotic_heavyItemWeights.put(Items.NETHERITE_BLOCK, 5.0f);
        }
        return chaotic_heavyItemWeights;
    }

    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void onHeavyCubeFall(double fallDistance, float multiplier, DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // The mixin applies to every LivingEntity, so anything other than a sulfur cube returns
        // and keeps vanilla fall handling.
        if (!((Object) this instanceof SulfurCube self)) return;

        ItemStack bodyItem = self.getItemBySlot(EquipmentSlot.BODY);
        if (bodyItem.isEmpty()) return;

        Level level = self.level();
        // On the client, vanilla handling proceeds untouched; all custom effects run server side.
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Heavy core is handled separately
        if (bodyItem.is(Items.HEAVY_CORE)) {
            chaotic_handleHeavyCoreSlam(self, serverLevel, fallDistance);
            // Returning true at HEAD cancels vanilla fall damage for a heavy-core cube even when
            // the slam itself does nothing for falls under 1.5.
            cir.setReturnValue(true);
            return;
        }

        Float weight = chaotic_getWeights().get(bodyItem.getItem());
        if (weight == null) return;
        // Short falls on this path fall through to vanilla damage rather than being cancelled.
        if (fallDistance < 1.5) return;

        // This is integer division, so size 1 gives 0, which zeroes the damage, cap and radius,
        // while size 4 gives 2.
        int sizeMultiplier = self.getSize() / 2;

        // Direct hit damage
        float damage = (float) (weight * sizeMultiplier * fallDistance * Math.sqrt(fallDistance));
        float maxDamage = weight * sizeMultiplier * 150.0f;
        damage = Math.min(damage, maxDamage);

        // AoE — heavier items have a bigger blast radius
        double impactRadius = (1.5 + weight * 0.5) * sizeMultiplier;
        AABB impactBox = self.getBoundingBox().inflate(impactRadius, 0.5, impactRadius);
        DamageSource fallSource = chaotic_heavyCubeFallSource(serverLevel, self);
        float finalDamage = damage;
        // These are one-element arrays so the lambda can record the largest hit dealt.
        float[] maxDealt = {0f};

        level.getEntities(self, impactBox,
                        EntitySelector.NO_CREATIVE_OR_SPECTATOR.and(EntitySelector.LIVING_ENTITY_STILL_ALIVE))
                .forEach(entity -> {
                    double dist = entity.distanceTo(self);
                    // Falloff is linear to the radius with a floor of 0.3; at distance 3 with
                    // radius 6, the factor is 1 − 3/7 ≈ 0.57.
                    float distFactor = (float) Math.max(0.3, 1.0 - dist / (impactRadius + 1.0));
                    float dealt = finalDamage * distFactor;
                    entity.hurt(fallSource, dealt);
                    if (dealt > maxDealt[0]) maxDealt[0] = dealt;
                });

        if (maxDealt[0] >= 500.0f) chaotic_grantOverOverOverkill(serverLevel, self);

        // Explosion — threshold scales down with weight (heavier = easier to blow up)
        double explosionThreshold = 200.0 / weight;
        if (fallDistance >= explosionThreshold) {
            // Power grows with the extra height, and is capped at four times the weight. For
            // example, netherite falling 50 gives 2.5 + 10·5·0.02 = 3.5.
            float explosionPower = (float) (weight * 0.5 + (fallDistance - explosionThreshold) * weight * 0.02);
            explosionPower = Math.min(explosionPower, weight * 4.0f);
            serverLevel.explode(self, self.getX(), self.getY(), self.getZ(),
                    explosionPower, false, Level.ExplosionInteraction.BLOCK);
        }

        TeldaRex.LOGGER.info("Heavy sulfur cube fall: block={}, weight={}, distance={}, damage={}",
                bodyItem.getItem(), weight, fallDistance, damage);

        // Returning true skips vanilla fall damage to the cube itself.
        cir.setReturnValue(true);
    }

    @Unique
    private static void chaotic_grantOverOverOverkill(ServerLevel serverLevel, SulfurCube self) {
        // Only a server player within 64 blocks of the cube can receive the award.
        if (!(serverLevel.getNearestPlayer(self, 64.0) instanceof ServerPlayer nearest)) return;
        net.minecraft.server.ServerAdvancementManager advancements =
                serverLevel.getServer().getAdvancements();
        net.minecraft.advancements.AdvancementHolder holder =
                advancements.get(net.minecraft.resources.Identifier.parse(
                        "chaotic_chaos_cubed:over_over_overkill"));
        // The holder is null when no advancement with that id is loaded, so nothing is awarded;
        // otherwise the criterion "heavy_cube_500" is granted.
        if (holder != null) nearest.getAdvancements().award(holder, "heavy_cube_500");
    }

    @Unique
    private static DamageSource chaotic_heavyCubeFallSource(ServerLevel serverLevel,
                                                           SulfurCube self) {
        net.minecraft.core.Holder<net.minecraft.world.damagesource.DamageType> holder =
                serverLevel.registryAccess()
                        .lookupOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE)
                        .getOrThrow(HEAVY_CUBE_FALL_KEY);
        return new DamageSource(holder, self);
    }

    /**
     * Heavy core: surface slam damage, mace smash sound, particle burst, and knockback.
     * Does NOT create an explosion.
     */
    @Unique
    private void chaotic_handleHeavyCoreSlam(SulfurCube self,
                                              ServerLevel serverLevel, double fallDistance) {
        // Short falls return with no effect, but the caller still cancels vanilla fall damage.
        if (fallDistance < 1.5) return;

        int sizeMultiplier = self.getSize() / 2;

        // Surface impact — damage scales with size and fall height
        float damage = (float) (3.0 * sizeMultiplier * fallDistance * Math.sqrt(fallDistance));
        // Unlike the weighted path, the box grows by the full radius vertically too.
        double impactRadius = 3.5 * sizeMultiplier;
        AABB impactBox = self.getBoundingBox().inflate(impactRadius, impactRadius, impactRadius);
        DamageSource slamSource = chaotic_heavyCubeFallSource(serverLevel, self);
        net.minecraft.world.phys.Vec3 selfPos = self.position();

        // Mace smash sound + particle burst
        serverLevel.playSound(null, self.getX(), self.getY(), self.getZ(),
                fallDistance > 50.0
                        ? net.minecraft.sounds.SoundEvents.MACE_SMASH_GROUND_HEAVY
                        : net.minecraft.sounds.SoundEvents.MACE_SMASH_GROUND,
                self.getSoundSource(), 1.0f, 1.0f);
        serverLevel.levelEvent(2013, self.getOnPos(), 750);

        float[] maxDealt = {0f};
        serverLevel.getEntitiesOfClass(LivingEntity.class, impactBox,
                target -> target != self && target.isAlive() && !target.isSpectator()).forEach(target -> {
            double dist = target.distanceTo(self);
            float distFactor = (float) Math.max(0.3, 1.0 - dist / (impactRadius + 1.0));
            float dealt = damage * distFactor;
            target.hurt(slamSource, dealt);
            if (dealt > maxDealt[0]) maxDealt[0] = dealt;

            // Knockback
            net.minecraft.world.phys.Vec3 diff = target.position().subtract(selfPos);
            // Knockback is positive only inside the radius measured from the center. With radius 7
            // and distance 3 it is 4·0.7 = 2.8, doubled on falls over 50. Full knockback
            // resistance cancels it.
            double knockbackPower = (impactRadius - diff.length()) * 0.7;
            if (fallDistance > 50.0) knockbackPower *= 2.0;
            knockbackPower *= (1.0 - target.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE));
            if (knockbackPower > 0) {
                net.minecraft.world.phys.Vec3 knockVec = diff.normalize().scale(knockbackPower);
                // The upward push is a fixed 0.7 whatever the distance, and is applied only when
                // the horizontal knockback is positive.
                target.push(knockVec.x, 0.7, knockVec.z);
            }
        });

        if (maxDealt[0] >= 500.0f) chaotic_grantOverOverOverkill(serverLevel, self);

        TeldaRex.LOGGER.info("Heavy core mace slam: distance={}, damage={}", fallDistance, damage);
    }
}
