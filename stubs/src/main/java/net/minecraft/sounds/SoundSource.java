// Stand-in for Minecraft's SoundSource (net.minecraft): the sound categories in use.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS, RECORDS
}
