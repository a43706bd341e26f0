// Stand-in for Minecraft's Skeleton (net.minecraft): a mob that shoots arrows at the nearest survival player.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Skeleton extends Mob {
    private int attackTime = 20;

    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    /** Every 20 ticks while a survival player is within 15 blocks, shoots an arrow at it. */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        Player target = level.getNearestPlayer(this, 15.0);
        if (target == null || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)) {
            attackTime = 20;
        } else if (--attackTime <= 0) {
            attackTime = 20;
            Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), ItemStack.EMPTY);
            double dx = target.getX() - getX(), dz = target.getZ() - getZ();
            double dy = target.getY(1.0 / 3.0) - arrow.getY();
            // Inaccuracy 14 - 4 x difficulty, at normal difficulty (2).
            arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6f, 6f);
            level.addFreshEntity(arrow);
        }
    }
}
