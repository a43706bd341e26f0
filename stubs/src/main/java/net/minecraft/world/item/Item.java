// Stand-in for Minecraft's Item (net.minecraft): an item kind with its default components; written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    /**
     * Stack size, durability and enchantability are plain fields here, where Minecraft keeps them
     * as data components.
     */
    private final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    private final int maxDamage;
    private final int enchantable;
    private final Item craftingRemainder;
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.enchantable = properties.enchantable;
        this.craftingRemainder = properties.craftingRemainder;
        this.id = properties.id;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Minecraft's Item.use also starts consuming, equipping or blocking when the stack has
        // such a component; this stub always passes.
        return InteractionResult.PASS;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    public Item asItem() {
        return this;
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isEnchantable() {
        return enchantable > 0;
    }

    /** What is left when the item is used up in a recipe or as fuel (a lava bucket leaves a bucket); else empty. */
    public ItemStack getCraftingRemainder() {
        return craftingRemainder == null ? ItemStack.EMPTY : new ItemStack(craftingRemainder);
    }

    public Identifier getId() {
        return id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this);
    }

    public String getDescriptionId() {
        Identifier key = getId();
        // Minecraft gives block items a block. prefix and turns a '/' in the path into '.'; this
        // stub does neither.
        return "item." + key.getNamespace() + "." + key.getPath();
    }

    /** The translated name; without a translation, the id's words capitalised ("blast_furnace" gives "Blast Furnace"). */
    public Component getName(ItemStack stack) {
        StringBuilder shown = new StringBuilder();
        for (String word : getId().getPath().split("_")) {
            if (word.isEmpty()) continue;
            if (shown.length() > 0) shown.append(' ');
            shown.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        // Minecraft adds no such fallback, so an untranslated name shows its key.
        return Component.translatableWithFallback(getDescriptionId(), shown.toString());
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private int maxStackSize = 64;
        private int maxDamage;
        private int enchantable;
        private Item craftingRemainder;
        private ResourceKey<Item> id;

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties durability(int damage) {
            maxDamage = damage;
            return this;
        }

        public Properties enchantable(int value) {
            enchantable = value;
            return this;
        }

        public Properties craftRemainder(Item item) {
            craftingRemainder = item;
            return this;
        }

        public Properties setId(ResourceKey<Item> key) {
            id = key;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
