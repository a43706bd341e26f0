// Stand-in for Minecraft's EquipmentSlot (net.minecraft): the hands, armour and body slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
