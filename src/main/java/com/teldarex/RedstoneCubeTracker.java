/*
 * Keeps a static set of block positions for each server level, shared by every caller, with add,
 * remove and lookup by level and position. Levels are weak map keys, so a level that is no longer
 * referenced elsewhere can be collected along with its entry.
 */
package com.teldarex;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class RedstoneCubeTracker {
    private static final Map<ServerLevel, Set<BlockPos>> POSITIONS =
            new WeakHashMap<>();

    public static boolean hasRedstoneCubeAt(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = POSITIONS.get(level);
        return positions != null && positions.contains(pos);
    }

    public static void addPosition(ServerLevel level, BlockPos pos) {
        // An immutable copy is stored, so a mutable position the caller later moves cannot change
        // the set's contents.
        POSITIONS.computeIfAbsent(level, k -> new HashSet<>()).add(pos.immutable());
    }

    public static void removePosition(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = POSITIONS.get(level);
        if (positions != null) {
            positions.remove(pos);
            // Empty sets are dropped, so the map only keeps levels that still hold at least one
            // position.
            if (positions.isEmpty()) {
                POSITIONS.remove(level);
            }
        }
    }
}
