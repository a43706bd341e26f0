// Stand-in for Minecraft's TagValueOutput (net.minecraft): a ValueOutput whose result is the written CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput extends ValueOutput {
    private TagValueOutput(ProblemReporter reporter) { super(reporter, new CompoundTag()); }

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput(reporter);
    }

    public CompoundTag buildResult() { return tag; }
}
