/*
 * Adds body-item effects to SulfurCube through its AbstractCubeMob superclass; every handler first
 * checks the instance is a SulfurCube and then branches on the body-slot item. Slime and command
 * blocks strengthen contact pushes and the cube's own jump, and push nearby entities when the
 * landing sound plays, the command block far harder. A snow block chills entities around a landing
 * and freezes anything the cube pushes. Two handlers inject at the tail of push, so a single push
 * runs both the bounce and the freeze checks.
 */
package com.teldarex.mixin;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractCubeMob.class)
public abstract class SulfurCubeSlimeMixin {

    /**
     * Slime Block: strongly launch any entity we push upward (Only SulfurCube).
     * Command Block: crazy strong launch (Only SulfurCube).
     */
    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
    private void superBouncePush(Entity other, CallbackInfo ci) {
        // The mixin targets the superclass, so other cube mobs leave every handler here unchanged.
        if (!((Object) this instanceof SulfurCube self)) return;
        Item body = self.getItemBySlot(EquipmentSlot.BODY).getItem();

        if (body == Items.SLIME_BLOCK) {
            // Only the x and z of the normalized offset are used, giving a horizontal push of 0.6
            // plus a fixed upward 0.35; the command block branch uses 2.0 and 1.2.
            Vec3 diff = other.position().subtract(self.position()).normalize();
            // Injected at the tail, this adds to whatever push the original method already
            // applied.
            other.push(diff.x * 0.6, 0.35, diff.z * 0.6);
        } else if (body == Items.COMMAND_BLOCK) {
            Vec3 diff = other.position().subtract(self.position()).normalize();
            other.push(diff.x * 2.0, 1.2, diff.z * 2.0);
        }
    }

    /**
     * After jumpFromGround: Slime Block bouncy, Command Block bouncy.
     */
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void superBounceJump(CallbackInfo ci) {
        if (!((Object) this instanceof SulfurCube self)) return;
        Item body = self.getItemBySlot(EquipmentSlot.BODY).getItem();

        if (body == Items.SLIME_BLOCK) {
            // Bouncy: boost Y velocity after jump
            Vec3 motion = self.getDeltaMovement();
            // Only vertical speed grows: a jump velocity of 0.4 becomes 0.6.
            self.setDeltaMovement(motion.x, motion.y * 1.5, motion.z);
        } else if (body == Items.COMMAND_BLOCK) {
            Vec3 motion = self.getDeltaMovement();
            // A jump velocity of 0.4 becomes 1.2, while horizontal speed also grows by half.
            self.setDeltaMovement(motion.x * 1.5, motion.y * 3.0, motion.z * 1.5);
        }
    }

    /**
     * When the cube plays its sound in tick (on landing), apply body effects to nearby entities.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/monster/cubemob/AbstractCubeMob;playSound(Lnet/minecraft/sounds/SoundEvent;FF)V"))
    private void onBounceLand(CallbackInfo ci) {
        // Runs just before each playSound call inside tick, which the landing uses.
        if (!((Object) this instanceof SulfurCube self)) return;
        // Tick also runs on the client, so this keeps the area effects to the server.
        if (self.level().isClientSide()) return;

        Item body = self.getItemBySlot(EquipmentSlot.BODY).getItem();

        if (body == Items.SLIME_BLOCK) {
            // On bounce **Only SulfurCube**: heavy push to nearby entities
            AABB area = self.getBoundingBox().inflate(1.5);
            // The query leaves out the cube itself; each living-or-not entity still alive in the
            // box gets the same push as on contact.
            for (Entity entity : self.level().getEntities(self, area, e -> e.isAlive())) {
                Vec3 diff = entity.position().subtract(self.position()).normalize();
                entity.push(diff.x * 0.6, 0.35, diff.z * 0.6);
            }
        } else if (body == Items.COMMAND_BLOCK) {
            // On bounce: crazy strong push
            AABB area = self.getBoundingBox().inflate(2.5);
            for (Entity entity : self.level().getEntities(self, area, e -> e.isAlive())) {
                Vec3 diff = entity.position().subtract(self.position()).normalize();
                entity.push(diff.x * 2.0, 1.2, diff.z * 2.0);
            }
        } else if (body == Items.SNOW_BLOCK) {
            // On bounce: freeze nearby entities
            AABB area = self.getBoundingBox().inflate(1.0);
            for (Entity entity : self.level().getEntities(self, area,
                    e -> e instanceof LivingEntity && e.isAlive())) {
                LivingEntity living = (LivingEntity) entity;
                // Adds 40 frozen ticks per landing, capped at 100 past the entity's threshold;
                // with a threshold of T, an entity at T+80 ends at T+100.
                living.setTicksFrozen(Math.min(living.getTicksFrozen() + 40,
                    living.getTicksRequiredToFreeze() + 100));
                // Amplifier 1 means Slowness II, here for 60 ticks, non-ambient with visible
                // particles.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1, false, true));
            }
        }
    }

    /**
     * Override push: ONLY UNDER SNOW BLOCK BODY - freeze on touch.
     */
    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"))
    private void freezeOnTouch(Entity other, CallbackInfo ci) {
        if (!((Object) this instanceof SulfurCube self)) return;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.SNOW_BLOCK)) return;

        if (other instanceof LivingEntity living) {
            // Freeze to 100 ticks past the freezing threshold
            int freezeThreshold = living.getTicksRequiredToFreeze();
            // Sets rather than adds, so a touch always leaves exactly 100 ticks past the
            // threshold, lowering any higher value.
            living.setTicksFrozen(freezeThreshold + 100);
            // Touch slows for 100 ticks, longer than the 60 from a landing.
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1, false, true));
        }
    }
}
