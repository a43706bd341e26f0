// Stand-in for Minecraft's CommandSourceStack (net.minecraft): who runs a command, where, and with what permission.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only level, position, entity, permissions and a silent flag; the with- methods return
 * modified copies.
 */
public record CommandSourceStack(ServerLevel level, Vec3 position, Entity entity, PermissionSet permissions, boolean silent) {
    public CommandSourceStack(ServerLevel level, Vec3 position, Entity entity) {
        this(level, position, entity, PermissionSet.NO_PERMISSIONS, false);
    }

    public CommandSourceStack withPermission(PermissionSet set) {
        return new CommandSourceStack(level, position, entity, set, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(level, position, entity, permissions, true);
    }

    public Vec3 getPosition() { return position; }
}
