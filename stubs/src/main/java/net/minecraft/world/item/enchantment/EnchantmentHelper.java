// Stand-in for Minecraft's EnchantmentHelper (net.minecraft): the enchanting table's level costs.
package net.minecraft.world.item.enchantment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /**
     * Cost of offer slot 0..2 with the given bookshelves (at most 15): a base of 1-8 plus half the
     * shelves plus 0..shelves at random; the top offer a third of it (at least 1), the middle two
     * thirds plus one, the bottom the base but at least twice the shelves. 0 for unenchantable items.
     */
    public static int getEnchantmentCost(RandomSource random, int slot, int bookshelves, ItemStack stack) {
        if (!stack.getItem().isEnchantable()) return 0;
        int shelves = Math.min(bookshelves, 15);
        int base = random.nextInt(8) + 1 + (shelves >> 1) + random.nextInt(shelves + 1);
        if (slot == 0) return Math.max(base / 3, 1);
        if (slot == 1) return base * 2 / 3 + 1;
        return Math.max(base, shelves * 2);
    }
}
