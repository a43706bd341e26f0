// Stand-in for Minecraft's Player (net.minecraft): inventory, abilities, cooldowns, menus and the vanilla attack, from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean spectator;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelectedItem();
        if (slot == EquipmentSlot.OFFHAND) return inventory.getOffhand();
        return super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.setOffhand(stack);
        else super.setItemSlot(slot, stack);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // The source is ignored here, while Minecraft lets damage that bypasses invulnerability
        // through even when the invulnerable ability is set.
        return abilities.invulnerable;
    }

    /** A dead player stays in the level (it respawns rather than being removed). */
    @Override
    public void die(DamageSource source) {
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** Besides the living step, touches the entities next to the player (their playerTouch). */
    @Override
    public void aiStep() {
        super.aiStep();
        if (level() instanceof ServerLevel && !spectator)
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> !e.isRemoved()))
                e.playerTouch(this);
    }

    /** The vanilla attack: the player's attack damage to the target, with knockback from the hit. */
    public void attack(Entity target) {
        // Minecraft also scales the damage by the attack cooldown and applies critical hits,
        // sweeps, enchantments and knockback; this stub applies only the bare attribute damage.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }
}
