// Stand-in for Minecraft's EntityDataAccessor (net.minecraft): the id and kind of one synced entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
