// Stand-in for Minecraft's SpawnEggItem (net.minecraft): an egg item naming the entity type it spawns.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public static EntityType<?> getType(ItemStack stack) {
        return stack.getItem() instanceof SpawnEggItem egg ? egg.type : null;
    }

    /** Spawns the mob on the face of the block the player aims at (5 blocks), using one egg unless creative. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockPos pos = targetPos(player);
        if (pos == null) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (type.spawn(serverLevel, pos, EntitySpawnReason.SPAWN_ITEM_USE) == null) return InteractionResult.FAIL;
        if (!player.getAbilities().instabuild) player.getItemInHand(hand).shrink(1);
        return InteractionResult.SUCCESS;
    }

    /** The block position in front of the face the player aims at within 5 blocks, or null on a miss. */
    static BlockPos targetPos(Player player) {
        HitResult hit = player.pick(5.0, 0, false);
        if (hit.getType() != HitResult.Type.BLOCK) return null;
        BlockHitResult blockHit = (BlockHitResult) hit;
        return blockHit.getBlockPos().relative(blockHit.getDirection());
    }
}
