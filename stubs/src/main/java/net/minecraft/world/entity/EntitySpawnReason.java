// Stand-in for Minecraft's EntitySpawnReason (net.minecraft): why an entity is being created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWNER, SPAWN_ITEM_USE, BUCKET, COMMAND, EVENT, MOB_SUMMONED, LOAD, TRIGGERED
}
