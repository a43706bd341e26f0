// Stand-in for Minecraft's Mob (net.minecraft): navigation, AI step, leash, baby flag and saved equipment, from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    protected final PathNavigation navigation;
    private Entity leashHolder;
    private boolean baby;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
    }

    @Override
    public void tick() {
        super.tick();
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Override
    protected void serverAiStep() {
        navigation.tick();
        customServerAiStep((ServerLevel) level());
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        super.setItemSlot(slot, stack);
        if (slot == EquipmentSlot.BODY) refreshDimensions();
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public Entity getLeashHolder() {
        return leashHolder;
    }

    public void setLeashedTo(Entity holder, boolean broadcast) {
        // The broadcast flag is ignored; in Minecraft, true also sends the leash change to
        // clients.
        leashHolder = holder;
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        // Every mob here keeps and saves a baby flag that halves its size; Minecraft's Mob.setBaby
        // does nothing, leaving babies to kinds that override it.
        this.baby = baby;
        refreshDimensions();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return baby ? getDefaultDimensions(pose).scale(0.5f) : getDefaultDimensions(pose);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) output.store("equipment_" + slot.name().toLowerCase(), ItemStack.CODEC, stack);
        }
        if (baby) output.putBoolean("IsBaby", true);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        for (EquipmentSlot slot : EquipmentSlot.values())
            setItemSlot(slot, input.read("equipment_" + slot.name().toLowerCase(), ItemStack.CODEC).orElse(ItemStack.EMPTY));
        setBaby(input.getBooleanOr("IsBaby", false));
    }
}
