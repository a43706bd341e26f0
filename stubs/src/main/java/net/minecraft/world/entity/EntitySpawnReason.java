// Stand-in for Minecraft's EntitySpawnReason (net.minecraft): why an entity is being created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    SPAWNER, SPAWN_ITEM_USE, BUCKET, COMMAND, MOB_SUMMONED
}
