// Stand-in for Minecraft's JukeboxSongs (net.minecraft): the songs of the music discs the stand-in has, with their sounds.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Only CAT exists here, and it is held directly; in Minecraft these constants are registry keys
 * for data-driven songs.
 */
public final class JukeboxSongs {
    public static final Holder<JukeboxSong> CAT = song("cat", "C418 - cat", 185, 2);

    private JukeboxSongs() {
    }

    private static Holder<JukeboxSong> song(String name, String title, float seconds, int comparator) {
        Identifier id = Identifier.withDefaultNamespace("music_disc." + name);
        SoundEvent sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        return Holder.direct(new JukeboxSong(sound,
                Component.translatableWithFallback("jukebox_song.minecraft." + name, title), seconds, comparator));
    }
}
