// Stand-in for Minecraft's ValueInput (net.minecraft): keyed reads of saved data from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A concrete class that reads straight from its CompoundTag, whereas in the game ValueInput is an
 * interface that TagValueInput implements.
 */
public class ValueInput {
    protected final ProblemReporter reporter;
    protected final CompoundTag tag;

    protected ValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = tag.get(key);
        Optional<T> v = t == null ? Optional.empty() : codec.decode(t);
        if (t != null && v.isEmpty()) reporter.report("Failed to read " + key);
        return v;
    }

    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag c ? Optional.of(new ValueInput(reporter, c)) : Optional.empty();
    }

    /** The compound entries of the list under key (none when absent). */
    public List<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> out = new ArrayList<>();
        if (tag.get(key) instanceof Iterable<?> list) {
            for (Object t : list) if (t instanceof CompoundTag c) out.add(new ValueInput(reporter, c));
        }
        return out;
    }

    public boolean getBooleanOr(String key, boolean def) { return tag.getBooleanOr(key, def); }
    public byte getByteOr(String key, byte def) { return tag.getByteOr(key, def); }
    public int getIntOr(String key, int def) { return tag.getIntOr(key, def); }
    public float getFloatOr(String key, float def) { return tag.getFloatOr(key, def); }
    public double getDoubleOr(String key, double def) { return tag.getDoubleOr(key, def); }
    public String getStringOr(String key, String def) { return tag.getStringOr(key, def); }
}
