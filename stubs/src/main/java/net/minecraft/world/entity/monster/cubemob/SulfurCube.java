// Stand-in for Minecraft's SulfurCube (net.minecraft): a cube that wears a block in its body slot, can be bucketed and, wearing TNT, primed.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SulfurCube extends AbstractCubeMob {
    private int fuse = 80;
    private boolean primed;

    public SulfurCube(EntityType<? extends SulfurCube> type, Level level) {
        super(type, level);
        setSize(2, true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    /** The cube's tick; a primed cube on the server counts its fuse down. */
    @Override
    public void tick() {
        super.tick();
        if (primed && !isRemoved() && level() instanceof ServerLevel) tickFuse();
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
    }

    /** Flint and steel primes a TNT cube, and an empty bucket picks the cube up. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot handSlot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        if (held.is(Items.FLINT_AND_STEEL) && getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)) {
            if (!primeTime(true)) return InteractionResult.PASS;
            held.hurtAndBreak(1, player, handSlot);
            return InteractionResult.SUCCESS;
        }
        if (held.is(Items.BUCKET) && isAlive()) {
            ItemStack bucket = new ItemStack(Items.SULFUR_CUBE_BUCKET);
            saveToBucketTag(bucket);
            if (player.getAbilities().instabuild) player.getInventory().add(bucket);
            else if (held.getCount() == 1) player.setItemInHand(hand, bucket);
            else {
                held.shrink(1);
                player.getInventory().placeItemBackInInventory(bucket);
            }
            discard();
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurtServer(level, source, amount);
    }

    @Override
    protected void doPush(Entity entity) {
        super.doPush(entity);
    }

    @Override
    public void playerTouch(Player player) {
        super.playerTouch(player);
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
    }

    /** Writes the cube's health and body block into the bucket's entity data. */
    public void saveToBucketTag(ItemStack stack) {
        ItemStack body = getItemBySlot(EquipmentSlot.BODY);
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
            tag.putFloat("Health", getHealth());
            if (!body.isEmpty()) tag.putString("body", BuiltInRegistries.ITEM.getKey(body.getItem()).toString());
        });
    }

    public void loadFromBucketTag(CompoundTag tag) {
        String body = tag.getStringOr("body", "");
        if (!body.isEmpty()) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(body));
            if (item != Items.AIR) setItemSlot(EquipmentSlot.BODY, new ItemStack(item));
        }
        if (tag.contains("Health")) setHealth(tag.getFloatOr("Health", getMaxHealth()));
    }

    /** Lights a TNT cube's fuse of 80 ticks; false if it is already primed or wears no TNT. */
    public boolean primeTime(boolean byPlayer) {
        if (primed || !getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)) return false;
        primed = true;
        fuse = 80;
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.TNT_PRIMED, SoundSource.HOSTILE, 1.0f, 1.0f);
        return true;
    }

    public boolean isPrimed() {
        return primed;
    }

    public int getFuse() {
        return fuse;
    }

    private void tickFuse() {
        if (--fuse > 0) return;
        ServerLevel level = (ServerLevel) level();
        discard();
        level.explode(this, damageSources().explosion(this, null), null, getX(), getY(0.0625), getZ(), 4.0f, false,
                Level.ExplosionInteraction.TNT);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("fuse", fuse);
        output.putBoolean("primed", primed);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        fuse = input.getIntOr("fuse", 80);
        primed = input.getBooleanOr("primed", false);
    }
}
