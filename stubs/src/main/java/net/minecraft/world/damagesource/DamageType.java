// Stand-in for Minecraft's DamageType (net.minecraft): a damage kind with its death message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
