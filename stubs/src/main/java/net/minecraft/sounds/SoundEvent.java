// Stand-in for Minecraft's SoundEvent (net.minecraft): a sound id, written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }

    @Override
    public String toString() { return location.toString(); }
}
