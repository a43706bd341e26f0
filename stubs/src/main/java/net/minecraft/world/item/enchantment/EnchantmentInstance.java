// Stand-in for Minecraft's EnchantmentInstance (net.minecraft): an enchantment at a level, as an offer gives it.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
}
