// Stand-in for Minecraft's ValueOutput (net.minecraft): keyed writes of saved data into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.ProblemReporter;

/**
 * A concrete class that writes straight into its CompoundTag, whereas in the game ValueOutput is
 * an interface that TagValueOutput implements.
 */
public class ValueOutput {
    protected final ProblemReporter reporter;
    protected final CompoundTag tag;

    protected ValueOutput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
    public void putByte(String key, byte v) { tag.putByte(key, v); }
    public void putInt(String key, int v) { tag.putInt(key, v); }
    public void putFloat(String key, float v) { tag.putFloat(key, v); }
    public void putDouble(String key, double v) { tag.putDouble(key, v); }
    public void putString(String key, String v) { tag.putString(key, v); }

    public <T> void store(String key, Codec<T> codec, T value) {
        try {
            tag.put(key, codec.encode(value));
        } catch (RuntimeException e) { reporter.report("Failed to store " + key + ": " + e.getMessage()); }
    }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(reporter, child);
    }

    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new ValueOutputList(reporter, list);
    }

    public record ValueOutputList(ProblemReporter reporter, ListTag list) {
        public ValueOutput addChild() {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new ValueOutput(reporter, child);
        }
    }
}
