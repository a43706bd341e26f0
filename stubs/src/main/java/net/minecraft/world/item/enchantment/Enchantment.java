// Stand-in for Minecraft's Enchantment (net.minecraft): an enchantment with its highest level.
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
}
