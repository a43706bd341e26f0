// Stand-in for Minecraft's MobBucketItem (net.minecraft): a bucket holding a mob, released where the player aims.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class MobBucketItem extends Item {
    private final EntityType<?> type;

    public MobBucketItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    /** Places the mob in front of the aimed block face, loads it from the bucket's entity data, and leaves an empty bucket. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockPos pos = SpawnEggItem.targetPos(player);
        if (pos == null) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        Entity entity = type.create(level, EntitySpawnReason.BUCKET);
        if (entity == null) return InteractionResult.FAIL;
        ItemStack stack = player.getItemInHand(hand);
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot() + 180f, 0);
        if (entity instanceof SulfurCube cube) {
            cube.loadFromBucketTag(stack.getOrDefault(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY).copyTag());
        }
        level.addFreshEntity(entity);
        if (!player.getAbilities().instabuild) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
    }
}
