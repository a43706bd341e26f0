// Stand-in for Minecraft's ItemStack (net.minecraft): item, count, damage and a components map; written from the mod's calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** Saves id, count, damage and the changed custom-data components (other components are not saved). */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::parse);

    private final Item item;
    private int count;
    /**
     * Damage is a field beside the components map here, while Minecraft stores it as a component.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new HashMap<>() : new HashMap<>(item.components());
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && tag.contains(BuiltInRegistries.ITEM.getKey(item));
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isEnchantable() {
        return getItem().isEnchantable() && getCount() == 1;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        // Minecraft also caps the damage at the max damage; this stub only keeps it from going
        // below 0.
        this.damage = Math.max(0, damage);
    }

    /** Adds damage unless the user is a creative player; the stack breaks (shrinks by one) at its max damage. */
    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        if (getMaxDamage() <= 0 || amount <= 0) return;
        if (user instanceof Player player && player.getAbilities().instabuild) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            // Unlike Minecraft, no Unbreaking reduction or break event applies, and the damage is
            // reset to 0 after the shrink.
            shrink(1);
            damage = 0;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) {
        return (T) components.remove(type);
    }

    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** The tooltip: the name, then what the ItemTooltipCallback listeners add. */
    public java.util.List<Component> getTooltipLines() {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        // The listeners get null for the tooltip context and flag, and only the name comes before
        // their lines, unlike the game's tooltip.
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, null, null, lines);
        return lines;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.clear();
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && (a.isEmpty() && b.isEmpty()
                || a.damage == b.damage && Objects.equals(a.components, b.components));
    }

    private static Tag save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        tag.putInt("count", stack.getCount());
        if (stack.damage > 0) tag.putInt("damage", stack.damage);
        CompoundTag saved = new CompoundTag();
        stack.components.forEach((type, value) -> {
            if (Objects.equals(stack.getItem().components().get(type), value)) return;
            String key = type.toString();
            if (value instanceof CustomData data) saved.put(key, data.copyTag());
        });
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    private static Optional<ItemStack> parse(Tag raw) {
        if (!(raw instanceof CompoundTag tag)) return Optional.empty();
        Identifier id = Identifier.parse(tag.getStringOr("id", "air"));
        if (!BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), tag.getIntOr("count", 1));
        stack.damage = tag.getIntOr("damage", 0);
        CompoundTag saved = tag.getCompoundOrEmpty("components");
        for (String key : saved.keySet()) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(key));
            if (type != null) stack.components.put(type, CustomData.of(saved.getCompoundOrEmpty(key)));
        }
        return Optional.of(stack.isEmpty() ? EMPTY : stack);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
