// Stand-in for Minecraft's ServerPlayerGameMode (net.minecraft): the host actions a player performs on the server.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Right-click with the item in the hand: the item's use, unless it is cooling down. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().use(player.level(), player, hand);
    }

    /** Lets go of an item being used (bow-like): the item's releaseUsing with the use time left. */
    public void releaseUsingItem() {
        player.releaseUsingItem();
    }

    /** Right-click on an entity: UseEntityCallback first, then the entity's own interaction. */
    public InteractionResult interact(Entity entity, InteractionHand hand) {
        Level level = player.level();
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, level, hand, entity, null);
        if (result != InteractionResult.PASS) return result;
        return entity.interact(player, hand);
    }

    /** Left-click on an entity: AttackEntityCallback first, then the vanilla attack. */
    public void attack(Entity target) {
        InteractionResult result = AttackEntityCallback.EVENT.invoker()
                .interact(player, player.level(), InteractionHand.MAIN_HAND, target, null);
        if (result != InteractionResult.PASS) return;
        player.attack(target);
    }

    /**
     * Breaks the block: PlayerBlockBreakEvents.BEFORE (may cancel), the break, then AFTER. Out of
     * creative mode the block drops its own item at its place.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, blockEntity)) return false;
        if (!level.removeBlock(pos, false)) return false;
        ItemStack drop = new ItemStack(BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!player.isCreative() && !drop.isEmpty())
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }
}
