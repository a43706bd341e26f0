/*
 * Makes a sulfur cube that wears a command block run a random command from a fixed list every few
 * seconds. Each server AI step counts down a per-cube cooldown. When the cooldown reaches zero it
 * is reset, one entry is drawn uniformly, and that entry runs through the server's command
 * dispatcher from the cube's position, with all permissions and with output suppressed.
 */
package com.teldarex.mixin;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeCommandMixin {
    /**
     * Ticks left before the next command. It starts at 0, so a new command block cube fires on its
     * first AI step. It is not saved, so a reload also resets it to 0.
     */
    @Unique private int chaotic_commandCooldown = 0;

    /**
     * Entries repeated in the list, such as the chicken summon, are picked more often: 3 in 42.
     */
    @Unique private static final String[] CHAOTIC_COMMANDS = {
            // Time / Weather
            "time set night",
            "time set day",
            "time add 6000",
            "weather thunder 200",
            "weather clear",

            // Summon entities
            "summon lightning_bolt ~ ~ ~",
            "summon tnt ~ ~ ~",
            "summon creeper ~ ~ ~ {Fuse:10}",
            "summon chicken ~ ~3 ~",
            "summon chicken ~ ~3 ~",
            "summon chicken ~ ~3 ~",
            "summon bat ~ ~2 ~",
            "summon firework_rocket ~ ~ ~",

            // Summon props and items
            "summon armor_stand ~ ~ ~ {Invisible:1b,Small:1b}",
            "summon item ~ ~1 ~ {Item:{id:\"minecraft:diamond\",count:1}}",

            // Effects on players
            "effect give @p speed 10 3",
            "effect give @p jump_boost 5 4",
            "effect give @p levitation 3 1",
            "effect give @p blindness 3 0",
            "effect give @p glowing 15 0",
            "effect give @p slow_falling 10 0",
            "effect give @p night_vision 15 0",
            "effect give @p invisibility 10 0",
            "effect give @p nausea 5 0",
            "effect give @p haste 15 2",
            "effect give @p resistance 10 2",

            // Sounds
            "playsound minecraft:entity.ender_dragon.growl master @a ~ ~ ~ 1 1",
            "playsound minecraft:entity.wither.spawn master @a ~ ~ ~ 1 1",
            "playsound minecraft:entity.ghast.scream master @a ~ ~ ~ 1 1",
            "playsound minecraft:block.note_block.pling master @a ~ ~ ~ 1 2",
            "playsound minecraft:entity.cat.ambient master @a ~ ~ ~ 1 1",

            // Block modifications
            "setblock ~ ~3 ~ torch",
            "setblock ~ ~-1 ~ glowstone",

            // Particles
            "particle explosion ~ ~1 ~ 0.5 0.5 0.5 0.1 5",
            "particle heart ~ ~2 ~ 1 1 1 0 10",
            "particle flame ~ ~1 ~ 0.3 0.3 0.3 0.05 20",
            "particle totem_of_undying ~ ~1 ~ 0.5 1 0.5 0.3 30",

            // Random chaos
            "spreadplayers ~ ~ 3 8 false @p",
            "give @p cake 1",
            "give @p ender_pearl 1",
            "give @p snowball 8",
            "give @p egg 8",
    };

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickCommandBlock(ServerLevel level, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        // The countdown only advances while a command block is worn, so removing the block pauses
        // the cooldown where it stands.
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.COMMAND_BLOCK)) return;

        // Only execute periodically
        if (chaotic_commandCooldown > 0) {
            // While the cooldown is above zero, each step just decrements it and runs nothing.
            chaotic_commandCooldown--;
            return;
        }
        // Execute every 3-7 seconds
        chaotic_commandCooldown = 60 + level.getRandom().nextInt(80);

        // Pick a random command
        String command = CHAOTIC_COMMANDS[
                level.getRandom().nextInt(CHAOTIC_COMMANDS.length)];

        // Execute at the sulfur cube's position
        CommandSourceStack source = self.createCommandSourceStackForNameResolution(level)
                .withPermission(PermissionSet.ALL_PERMISSIONS)
                .withSuppressedOutput();
        // performPrefixedCommand accepts a command with or without a leading slash, and none of
        // the strings have one.
        level.getServer().getCommands().performPrefixedCommand(source, command);
    }
}
