/*
 * Lets sulfur cubes wearing a bookshelf in their body slot count as bookshelves for an enchanting
 * table. It runs after the menu's own slotsChanged and counts living cubes near the table. It adds
 * them to the vanilla bookshelf count, capped at 15. If that raises the count, it redraws the
 * three costs and their clue hints in the menu's shadowed arrays from the same enchantment seed,
 * then broadcasts the changes.
 */
package com.teldarex.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantBookshelfMixin {

    @Shadow @Final private ContainerLevelAccess access;
    @Shadow @Final public int[] costs;
    @Shadow @Final private RandomSource random;
    @Shadow @Final private DataSlot enchantmentSeed;
    @Shadow @Final private Container enchantSlots;
    @Shadow @Final public int[] enchantClue;
    @Shadow @Final public int[] levelClue;

    @Shadow
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess access, ItemStack stack, int slot, int cost) {
        throw new AssertionError();
    }

    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void addBookshelfCubes(Container container, CallbackInfo ci) {
        // slotsChanged fires for any container the menu listens to; only the enchanting input
        // slots matter here.
        if (container != this.enchantSlots) return;
        ItemStack itemStack = container.getItem(0);
        // Empty or non-enchantable items get no offers, so there is nothing to raise.
        if (itemStack.isEmpty() || !itemStack.isEnchantable()) return;

        this.access.execute((level, pos) -> {
            // Inflating the table's single-block box by 3 on every side gives a 7×7×7 search
            // volume centered on the table.
            AABB searchBox = new AABB(pos).inflate(3);
            int cubeCount = level.getEntitiesOfClass(SulfurCube.class, searchBox,
                    cube -> cube.getItemBySlot(EquipmentSlot.BODY).is(Items.BOOKSHELF) && cube.isAlive()).size();
            // With no qualifying cubes, the offers already computed by the menu are left
            // untouched.
            if (cubeCount <= 0) return;

            int vanillaCount = 0;
            // The table's bookshelves are recounted with the same offsets and validity test the
            // block uses, because the shadowed state keeps no count.
            for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
                if (EnchantingTableBlock.isValidBookShelf(level, pos, offset)) vanillaCount++;
            }

            // For example, 12 shelves plus 5 cubes gives 17, which is capped to 15.
            int totalBookshelves = Math.min(vanillaCount + cubeCount, 15);
            // When the shelves alone already reach 15, the cap leaves the total unchanged, so the
            // existing offers stand.
            if (totalBookshelves <= vanillaCount) return;

            // Reseeding from the menu's stored seed makes the redrawn costs repeat for the same
            // item and seed instead of changing on every slot update.
            this.random.setSeed(this.enchantmentSeed.get());
            for (int slot = 0; slot < 3; ++slot) {
                this.costs[slot] = EnchantmentHelper.getEnchantmentCost(this.random, slot, totalBookshelves, itemStack);
                // A cost below slot + 1 is zeroed, which leaves that offer empty; slot 2, for
                // example, needs a cost of at least 3.
                if (this.costs[slot] < slot + 1) this.costs[slot] = 0;
            }
            // The hints are drawn again for the new costs, so each shows what its offer gives.
            for (int slot = 0; slot < 3; ++slot) {
                this.enchantClue[slot] = -1;
                this.levelClue[slot] = -1;
                // A zeroed offer keeps its -1 clues.
                if (this.costs[slot] <= 0) continue;
                List<EnchantmentInstance> offer = this.getEnchantmentList(level.registryAccess(), itemStack, slot, this.costs[slot]);
                if (offer.isEmpty()) continue;
                // The hint is drawn from the same seeded random after the costs, so it too repeats
                // per seed.
                EnchantmentInstance hint = offer.get(this.random.nextInt(offer.size()));
                this.enchantClue[slot] = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getId(hint.enchantment().value());
                this.levelClue[slot] = hint.level();
            }
            ((EnchantmentMenu)(Object)this).broadcastChanges();
        });
    }
}
