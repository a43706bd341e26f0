// Stand-in for Minecraft's JukeboxSong (net.minecraft): a disc's sound, title and length.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public record JukeboxSong(SoundEvent soundEvent, Component description, float lengthInSeconds, int comparatorOutput) {
}
