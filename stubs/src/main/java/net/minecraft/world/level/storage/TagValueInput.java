// Stand-in for Minecraft's TagValueInput (net.minecraft): makes a ValueInput reading a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput {
    private TagValueInput() {}

    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new ValueInput(reporter, tag);
    }
}
