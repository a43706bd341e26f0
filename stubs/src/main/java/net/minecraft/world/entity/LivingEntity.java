// Stand-in for Minecraft's LivingEntity (net.minecraft): health, effects, equipment, falls, pushing and item use, from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, Double> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float speed;
    private boolean dead;
    private int invulnerableTime;
    private float lastHurt;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    public float xxa, yya, zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    // ---- health and damage ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getOrDefault(attribute, attribute.value().getDefaultValue());
    }

    public void setAttributeBaseValue(Holder<Attribute> attribute, double value) {
        attributes.put(attribute, value);
    }

    /**
     * Lowers health by the amount, knocks back from the attacker, and dies at zero. A hit that lands
     * starts a 20 tick cooldown; while more than 10 of it remain, only what a hit has over the last
     * one that landed is dealt.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || dead || amount <= 0 || isInvulnerableTo(source)) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
        }
        lastHurt = amount;
        setHealth(health - dealt);
        gameEvent(net.minecraft.world.level.gameevent.GameEvent.ENTITY_DAMAGE);
        Entity attacker = source.getDirectEntity();
        if (attacker != null) knockback(0.4, attacker.getX() - getX(), attacker.getZ() - getZ());
        if (health <= 0) die(source);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public void die(DamageSource source) {
        dead = true;
        // The entity is removed at once; Minecraft drops death loot and keeps the body in the
        // level for a 20 tick death animation before removing it.
        remove(RemovalReason.KILLED);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 v = getDeltaMovement();
        Vec3 d = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2 - d.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - d.z);
    }

    /** Fall damage past a 3 block safe distance, one point a block. */
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0 - jumpBoost()) * multiplier);
        if (damage <= 0) return false;
        hurt(source, damage);
        return true;
    }

    private double jumpBoost() {
        MobEffectInstance e = activeEffects.get(MobEffects.JUMP_BOOST);
        return e == null ? 0 : e.getAmplifier() + 1;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    /** Runs each effect's tick (poison, wither...) and drops the ones that ran out. */
    protected void tickEffects() {
        ServerLevel sl = level() instanceof ServerLevel l ? l : null;
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values()))
            if (!e.tick(sl, this)) activeEffects.remove(e.getEffect());
    }

    // ---- equipment and item use ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    /** Lets go of the used item: its releaseUsing runs with the ticks left. */
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) return;
        if (invulnerableTime > 0) invulnerableTime--;
        tickEffects();
        aiStep();
    }

    public void aiStep() {
        // When the count runs out, the use just stops; Minecraft instead calls the item's
        // finishUsingItem (eating, drinking) and puts its result in the hand.
        if (isUsingItem() && --useItemRemaining <= 0) stopUsingItem();
        if (level() instanceof ServerLevel) serverAiStep();
        if (isControlledByLocalInstance()) travel(new Vec3(xxa, yya, zza));
        if (level() instanceof ServerLevel) pushEntities();
        if (getTicksFrozen() > 0) setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        if (isFullyFrozen() && tickCount % 40 == 0) hurt(damageSources().freeze(), 1.0f);
    }

    protected boolean isControlledByLocalInstance() {
        return true;
    }

    protected void serverAiStep() {
    }

    /** Input acceleration, gravity, movement through blocks, then ground or air friction. */
    public void travel(Vec3 input) {
        moveRelative(onGround() ? speed : 0.02f, input);
        if (!isNoGravity()) addDeltaMovement(new Vec3(0, -0.08, 0));
        move(getDeltaMovement());
        // Ground friction is fixed at that of a 0.6 slipperiness block (0.6 × 0.91 = 0.546);
        // Minecraft reads the block below, so on ice (0.98) movement keeps more speed.
        double f = onGround() ? 0.546 : 0.91;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * f, v.y * 0.98, v.z * f);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1 ? input.normalize() : input).scale(amount);
        double s = Math.sin(getYRot() * Math.PI / 180), c = Math.cos(getYRot() * Math.PI / 180);
        addDeltaMovement(new Vec3(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    protected float getJumpPower() {
        return 0.42f + (float) jumpBoost() * 0.1f;
    }

    protected void pushEntities() {
        for (Entity e : level().getEntities(this, getBoundingBox(), Entity::isPushable)) doPush(e);
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    // ---- saving ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only health is saved; Minecraft also stores active effects and attributes, which here
        // reset on reload.
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }
}
