/*
 * Registers three client-side hooks when the client mod starts: one attack hook and two tooltip
 * hooks. An attack made while holding a sulfur cube staff that has a loaded block and is not on
 * cooldown sends an empty staff-attack packet. The tooltip hooks add size and impregnated lines to
 * sulfur cube buckets, and the loaded block and cube size to the staff. Both tooltip hooks read
 * the bucket entity data component and halve its stored size before showing it.
 */
package com.teldarex.client;

import com.teldarex.TeldaRex;
import com.teldarex.StaffAttackPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

public class TeldaRexClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPreAttackCallback.EVENT.register((client, player, clickCount) -> {
            ItemStack staff = player.getMainHandItem();
            if (!staff.is(TeldaRex.SULFUR_CUBE_STAFF)) return false;
            String loaded = TeldaRex.getStaffLoadedBlock(staff);
            if (loaded == null) return false;
            // The cooldown is checked on the client, so no packet goes out while the staff is
            // cooling down.
            if (player.getCooldowns().isOnCooldown(staff)) return false;
            ClientPlayNetworking.send(new StaffAttackPayload());
            // Every path returns false, and sending the packet is the hook's only effect.
            return false;
        });
        ItemTooltipCallback.EVENT.register((stack, ctx, type, lines) -> {
            if (!stack.is(Items.SULFUR_CUBE_BUCKET)) return;
            CustomData customData = stack.get(DataComponents.BUCKET_ENTITY_DATA);
            // Buckets with no entity data, or with empty entity data, get no extra lines.
            if (customData == null || customData.isEmpty()) return;
            CompoundTag tag = customData.copyTag();
            if (tag.contains("chaotic_size")) {
                // A present but non-integer value falls back to 2. The stored size is halved with
                // integer division: a stored 6 shows "3x", while 2 or 3 give 1 and show nothing.
                int storedSize = tag.getIntOr("chaotic_size", 2);
                int displaySize = storedSize / 2;
                if (displaySize > 1) {
                    lines.add(Component.literal("Size: " + displaySize + "x")
                            .withStyle(ChatFormatting.GOLD));
                }
            }
            // The same 0x997711 colour is used for the body tint of impregnated cubes, without its
            // alpha byte.
            if (tag.getBooleanOr("chaotic_impregnated", false)) {
                lines.add(Component.literal("Impregnated")
                        .withStyle(s -> s.withColor(0x997711)));
            }
        });
        // Adds staff lines in this order: Empty or Block first, then Cube Size.
        ItemTooltipCallback.EVENT.register((stack, ctx, type, lines) -> {
            if (!stack.is(TeldaRex.SULFUR_CUBE_STAFF)) return;
            String loadedName = TeldaRex.getStaffLoadedBlock(stack);
            // A staff with no loaded block shows only "Empty" and skips the size line.
            if (loadedName == null) {
                lines.add(Component.literal("Empty").withStyle(ChatFormatting.GRAY));
                return;
            }
            // The loaded name is treated as a path in the default namespace. An unregistered id
            // resolves to air, so the Block line is left out.
            Item blockItem = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(loadedName));
            if (blockItem != Items.AIR) {
                ItemStack displayStack = new ItemStack(blockItem);
                lines.add(Component.literal("Block: ")
                        .withStyle(ChatFormatting.GRAY)
                        .append(displayStack.getHoverName().copy().withStyle(ChatFormatting.YELLOW)));
            }
            // Unlike the bucket hook, a missing size key is not required here; it defaults to 2,
            // which halves to 1, and no line is shown.
            CustomData customData = stack.get(DataComponents.BUCKET_ENTITY_DATA);
            if (customData != null && !customData.isEmpty()) {
                CompoundTag tag = customData.copyTag();
                int storedSize = tag.getIntOr("chaotic_size", 2);
                int displaySize = storedSize / 2;
                if (displaySize > 1) {
                    lines.add(Component.literal("Cube Size: " + displaySize + "x")
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        });
    }
}
