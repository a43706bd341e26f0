/*
 * Replaces the explosion a sulfur cube sets off when its fuse runs out with a scaled blast for
 * cubes of size 4 and above, and leaves smaller cubes on the vanilla call. The redirect turns the
 * cube's size into a multiplier and picks a matching damage type. It then fires one strong central
 * explosion and wraps it in shells of weaker explosions. Their strength falls off with distance,
 * and the shells are flattened vertically, most of all below the centre.
 */
package com.teldarex.mixin;

import com.teldarex.TeldaRex;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeExplosionMixin {

    /**
     * Indexed directly by multiplier, so slots 0 and 1 stay null and only indices 2 to 5 hold
     * keys.
     */
    @Unique
    private static final ResourceKey<DamageType>[] EXPLOSION_KEYS = new ResourceKey[]{
            null, null,
            ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("chaotic_chaos_cubed:cube_explosion_2x")),
            ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("chaotic_chaos_cubed:cube_explosion_3x")),
            ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("chaotic_chaos_cubed:cube_explosion_4x")),
            ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("chaotic_chaos_cubed:cube_explosion_5x"))
    };

    @Unique
    private static DamageSource chaotic_explosionSource(ServerLevel level, Entity entity, int multiplier) {
        if (multiplier >= 2 && multiplier <= 5) {
            Holder<DamageType> holder = level.registryAccess()
                    .lookupOrThrow(Registries.DAMAGE_TYPE)
                    .getOrThrow(EXPLOSION_KEYS[multiplier]);
            return new DamageSource(holder, entity);
        }
        return null;
    }

    @Redirect(method = "tickFuse", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerLevel;explode(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/damagesource/DamageSource;Lnet/minecraft/world/level/ExplosionDamageCalculator;DDDFZLnet/minecraft/world/level/Level$ExplosionInteraction;)V"
    ))
    private void redirectExplosionWithScaledPower(ServerLevel level, Entity entity, DamageSource source, ExplosionDamageCalculator calculator, double x, double y, double z, float power, boolean causesFire, Level.ExplosionInteraction interaction) {
        int size = ((SulfurCube)(Object)this).getSize();
        int multiplier = size / 2;

        if (multiplier <= 1) {
            level.explode(entity, source, calculator, x, y, z, power, causesFire, interaction);
            return;
        }

        DamageSource customSource = chaotic_explosionSource(level, entity, Math.min(multiplier, 5));
        if (customSource == null) {
            customSource = source;
        }

        // Radius grows with the square of the multiplier, so 2 gives 6, 3 gives 13.5 and 5 gives
        // 37.5. Shells start from the incoming power times the multiplier, and the central blast
        // is twice that.
        float blastRadius = multiplier * multiplier * 1.5f;
        float individualPower = power * multiplier;

        TeldaRex.LOGGER.info("Sulfur cube explosion: size={}, multiplier={}x, power={}x, radius={}",
                size, multiplier, multiplier * multiplier * multiplier, blastRadius);

        level.explode(entity, customSource, calculator, x, y, z, individualPower * 2.0f, causesFire, interaction);

        chaotic_detonateShell(level, entity, customSource, calculator, x, y, z, individualPower, causesFire, interaction, blastRadius);
    }

    @Unique
    private void chaotic_detonateShell(ServerLevel level, Entity entity, DamageSource source,
                                        ExplosionDamageCalculator calculator, double cx, double cy, double cz,
                                        float power, boolean causesFire, Level.ExplosionInteraction interaction,
                                        float maxRadius) {
        float step = 3.5f;
        // Shells sit every 3.5 blocks, and the cast drops a partial last shell, so a radius of 6
        // gives one shell and 37.5 gives ten.
        int shells = (int)(maxRadius / step);

        for (int shell = 1; shell <= shells; shell++) {
            float radius = shell * step;
            float shellRatio = 1.0f - (radius / maxRadius);
            // With radius 6, shell 1 at 3.5 has a ratio of about 0.42 and keeps about 17% of the
            // power. The ratio only shrinks from shell to shell, so once one shell is too weak
            // every later one is too, and break ends the loop.
            float shellPower = power * shellRatio * shellRatio;  // Quadratic falloff
            if (shellPower < 1.0f) break;  // Stop if power is too low

            // Points grow with the square of the shell index: 10 on shell 1, 18 on shell 2, 30 on
            // shell 3. Since there are at least 10, points - 1 is never zero.
            int points = (int)(8 + shell * shell * 2.5f);
            // Points spread evenly over the sphere (Fibonacci sphere)
            double goldenAngle = Math.PI * (3 - Math.sqrt(5));

            for (int i = 0; i < points; i++) {
                // t runs from 0 to 1, so phi sweeps from the top pole to the bottom one, while
                // theta turns by the golden angle at each step so that neighbouring points do not
                // line up.
                double t = (double) i / (points - 1);
                double phi = Math.acos(1 - 2 * t);
                double theta = goldenAngle * i;
                double rawX = radius * Math.sin(phi) * Math.cos(theta);
                double rawY = radius * Math.cos(phi);
                double rawZ = radius * Math.sin(phi) * Math.sin(theta);

                // Flatten the shell vertically
                float pointPower = shellPower;
                // Points below the centre keep a quarter of their depth and half the shell power,
                // while points above keep 60% of their height at full shell power.
                if (rawY < 0) {
                    rawY *= 0.25;  // extra compression downward
                    pointPower *= 0.5f;
                } else {
                    rawY *= 0.6;
                }

                double ex = cx + rawX;
                double ey = cy + rawY;
                double ez = cz + rawZ;

                level.explode(entity, source, calculator, ex, ey, ez, pointPower, causesFire, interaction);
            }
        }
    }
}
