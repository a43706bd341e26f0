package com.teldarex.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes sulfur cubes with a honey block body stick to walls and ceilings.
 * On contact with a wall/ceiling, the cube holds itself against the surface
 * and cannot jump until it leaves the surface or lands.
 * Movement input is zeroed while clinging.
 */
@Mixin(AbstractCubeMob.class)
public abstract class SulfurCubeHoneyMixin {

    /**
     * Any non-zero value means gravity was switched off here. Every path that resets it to 0 also
     * calls setNoGravity(false). Saved with the cube, as the no-gravity flag is.
     */
    @Unique
    private int chaotic_clingType = 0; // 0=none, 1=ceiling, 2=wall_x, 3=wall_z

    @Unique
    private boolean chaotic_isHoneyCube() {
        // The mixin targets AbstractCubeMob, so other cube mobs always return false here.
        if ((Object)this instanceof SulfurCube self) {
            return self.getItemBySlot(EquipmentSlot.BODY).is(Items.HONEY_BLOCK);
        }
        return false;
    }

    // Block jumping when clinging to a surface.
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void cancelJumpWhenClinging(CallbackInfo ci) {
        // The body is re-checked because the cling type is only cleared at the end of tick. A body
        // swapped in between would otherwise still block jumps.
        if (chaotic_clingType != 0 && chaotic_isHoneyCube()) {
            ci.cancel();
        }
    }

    // Before the vanilla tick: zero movement input and reapply the cling motion.
    @Inject(method = "tick", at = @At("HEAD"))
    private void honeyClingPreTick(CallbackInfo ci) {
        // The cling type is only ever set on the server, so on clients this returns at once.
        if (chaotic_clingType == 0) return;
        if (!((Object)this instanceof SulfurCube self)) return;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.HONEY_BLOCK)) return;

        // Applied before vanilla movement so this tick moves with cling velocity rather than
        // gravity-fed motion.
        chaotic_applyClingMotion(self);
    }

    // After the vanilla tick: handle detection and cleanup.
    @Inject(method = "tick", at = @At("TAIL"))
    private void honeyClingTick(CallbackInfo ci) {
        if (!((Object)this instanceof SulfurCube self)) return;

        // Losing the honey body releases the cling and restores gravity, even while still touching
        // a surface.
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.HONEY_BLOCK)) {
            if (chaotic_clingType != 0) {
                chaotic_clingType = 0;
                self.setNoGravity(false);
            }
            return;
        }

        Level level = self.level();
        // Detection and release happen only on the server.
        if (level.isClientSide()) return;

        if (chaotic_clingType != 0) {
            // Re-applied after vanilla movement so the velocity carried into the next tick is the
            // cling one. The cling is released once the cube lands or no probe finds a non-air
            // block.
            chaotic_applyClingMotion(self);
            if (self.onGround() || !chaotic_isTouchingSurface(self, level)) {
                chaotic_clingType = 0;
                self.setNoGravity(false);
            }
            return;
        }

        // Only airborne cubes start clinging. A cube that is already clinging is handled above.
        if (self.onGround()) return;

        Vec3 motion = self.getDeltaMovement();

        // Ceiling detection
        if (((self.verticalCollision && !self.verticalCollisionBelow) || motion.y > 0.02)
                && chaotic_isTouchingCeiling(self, level)) {
            // Ceiling is checked first, so a cube touching both a ceiling and a wall clings to the
            // ceiling.
            chaotic_clingType = 1;
            self.setNoGravity(true);
            chaotic_applyClingMotion(self);
        // Wall detection
        } else if ((self.horizontalCollision || Math.abs(motion.x) > 0.02 || Math.abs(motion.z) > 0.02)
                && chaotic_isTouchingWall(self, level)) {
            // Uses the same four probes as chaotic_isTouchingWall, so it reports an axis for the
            // same blocks that passed that check.
            chaotic_clingType = chaotic_detectWallAxis(self, level);
            if (chaotic_clingType != 0) {
                self.setNoGravity(true);
                chaotic_applyClingMotion(self);
            }
        }
    }

    @Unique
    private boolean chaotic_isTouchingSurface(SulfurCube self, Level level) {
        // Both wall types recheck all four sides. A wall_x cube stays stuck while any side still
        // touches a block.
        return chaotic_clingType == 1
                ? chaotic_isTouchingCeiling(self, level)
                : chaotic_isTouchingWall(self, level);
    }

    @Unique
    private boolean chaotic_isTouchingCeiling(SulfurCube self, Level level) {
        // Probes five points 0.2 above the top face: the centre, plus 0.2 in from each edge. Any
        // non-air state counts, fluids included.
        AABB box = self.getBoundingBox();
        double cx = box.getCenter().x;
        double cz = box.getCenter().z;
        double probeOffset = 0.2;
        return !level.getBlockState(BlockPos.containing(cx, box.maxY + probeOffset, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(box.minX + probeOffset, box.maxY + probeOffset, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(box.maxX - probeOffset, box.maxY + probeOffset, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(cx, box.maxY + probeOffset, box.minZ + probeOffset)).isAir()
                || !level.getBlockState(BlockPos.containing(cx, box.maxY + probeOffset, box.maxZ - probeOffset)).isAir();
    }

    @Unique
    private boolean chaotic_isTouchingWall(SulfurCube self, Level level) {
        // Probes four points at centre height, 0.2 outside each side face.
        AABB box = self.getBoundingBox();
        double cx = box.getCenter().x;
        double cy = box.getCenter().y;
        double cz = box.getCenter().z;
        double probeOffset = 0.2;
        return !level.getBlockState(BlockPos.containing(box.minX - probeOffset, cy, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(box.maxX + probeOffset, cy, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(cx, cy, box.minZ - probeOffset)).isAir()
                || !level.getBlockState(BlockPos.containing(cx, cy, box.maxZ + probeOffset)).isAir();
    }

    @Unique
    private int chaotic_detectWallAxis(SulfurCube self, Level level) {
        AABB box = self.getBoundingBox();
        double cx = box.getCenter().x;
        double cy = box.getCenter().y;
        double cz = box.getCenter().z;
        double probeOffset = 0.2;
        boolean xWall = !level.getBlockState(BlockPos.containing(box.minX - probeOffset, cy, cz)).isAir()
                || !level.getBlockState(BlockPos.containing(box.maxX + probeOffset, cy, cz)).isAir();
        boolean zWall = !level.getBlockState(BlockPos.containing(cx, cy, box.minZ - probeOffset)).isAir()
                || !level.getBlockState(BlockPos.containing(cx, cy, box.maxZ + probeOffset)).isAir();

        Vec3 motion = self.getDeltaMovement();
        // If walls lie on both axes, the axis with the larger horizontal speed wins, and ties go
        // to x.
        if (xWall && !zWall) return 2;
        if (zWall && !xWall) return 3;
        if (xWall && zWall) return Math.abs(motion.x) >= Math.abs(motion.z) ? 2 : 3;
        return 0;
    }

    @Unique
    private void chaotic_applyClingMotion(SulfurCube self) {
        // Zero movement input so it doesn't override the cling velocity.
        self.xxa = 0f;
        self.zza = 0f;
        self.setSpeed(0f);

        Vec3 motion = self.getDeltaMovement();
        if (chaotic_clingType == 1) {
            // Vertical speed is held at zero. Horizontal speed decays 2% per tick, e.g. 0.5
            // becomes 0.49.
            self.setDeltaMovement(motion.x * 0.98, 0.0, motion.z * 0.98);
        } else if (chaotic_clingType == 2) {
            // Falling speed is capped at 0.08 before the extra 0.01, so the fastest slide is -0.09
            // per tick. Rising speed decays: 0.1 becomes 0.098 - 0.01 = 0.088. Speed toward the
            // wall axis is zeroed.
            double slideY = motion.y <= 0.0 ? Math.max(motion.y, -0.08) : motion.y * 0.98;
            self.setDeltaMovement(0.0, slideY - 0.01, motion.z * 0.98);
        } else if (chaotic_clingType == 3) {
            double slideY = motion.y <= 0.0 ? Math.max(motion.y, -0.08) : motion.y * 0.98;
            self.setDeltaMovement(motion.x * 0.98, slideY - 0.01, 0.0);
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveClingType(ValueOutput output, CallbackInfo ci) {
        // Only a cling is written; loading defaults to none when the key is absent.
        if (chaotic_clingType != 0) output.putInt("chaotic_cling_type", chaotic_clingType);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadClingType(ValueInput input, CallbackInfo ci) {
        chaotic_clingType = input.getIntOr("chaotic_cling_type", 0);
    }
}
