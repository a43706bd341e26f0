// Stand-in for Minecraft's ItemEntity (net.minecraft): a dropped item stack that falls, can be hurt and despawns.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int health = 5;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        moveWithGravity(0.98);
        if (++age >= 6000 || item.isEmpty()) discard();
    }

    /** Items lose health to damage and are destroyed at zero. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage from any source counts; Minecraft skips sources the item resists, such as fire
        // for fire-resistant items and explosions for a nether star.
        if (isRemoved() || item.isEmpty()) return false;
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Health", health);
        // PickupDelay is not saved, unlike in Minecraft.
        output.putInt("Age", age);
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getIntOr("Health", 5);
        age = input.getIntOr("Age", 0);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
