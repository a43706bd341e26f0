// Stand-in for Minecraft's PermissionSet (net.minecraft): a command source's permission level (0 none .. 4 all).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public static final PermissionSet NO_PERMISSIONS = new PermissionSet(0);
    public static final PermissionSet ALL_PERMISSIONS = new PermissionSet(4);
}
