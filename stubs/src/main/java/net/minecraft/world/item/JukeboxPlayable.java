// Stand-in for Minecraft's JukeboxPlayable (net.minecraft): the item component that makes a music disc play its song.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record JukeboxPlayable(Holder<JukeboxSong> song) {
}
