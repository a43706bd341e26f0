// Stand-in for Minecraft's EnchantmentMenu (net.minecraft): item and lapis slots; offers costs from nearby bookshelves, with
// a hint of what each offer gives.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantingTableBlock;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container enchantSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            EnchantmentMenu.this.slotsChanged(this);
        }
    };
    private final ContainerLevelAccess access;
    private final RandomSource random = RandomSource.create();
    private final DataSlot enchantmentSeed = DataSlot.standalone();
    public final int[] costs = new int[3];
    /** Per offer, the number of one enchantment it gives and that enchantment's level; -1 for none. */
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlots(enchantSlots);
        addStandardInventorySlots(inventory);
        // Minecraft seeds this from the player's enchantment seed; this stub uses a fresh random
        // int.
        enchantmentSeed.set(random.nextInt());
        addDataSlot(enchantmentSeed);
        // Only the seed and costs become data slots here; Minecraft also syncs enchantClue and
        // levelClue.
        for (int i = 0; i < 3; i++) {
            int slot = i;
            addDataSlot(new DataSlot() {
                @Override
                public int get() {
                    return costs[slot];
                }

                @Override
                public void set(int value) {
                    costs[slot] = value;
                }
            });
        }
    }

    public void slotsChanged(Container container) {
        if (container != enchantSlots) return;
        ItemStack stack = container.getItem(0);
        if (stack.isEmpty() || !stack.isEnchantable()) {
            // Minecraft also resets enchantClue and levelClue to -1 here; this stub clears only
            // the costs.
            for (int i = 0; i < 3; i++) costs[i] = 0;
            return;
        }
        access.execute((level, pos) -> {
            int shelves = 0;
            for (BlockPos offset : EnchantingTableBlock.BOOKSHELF_OFFSETS) {
                if (EnchantingTableBlock.isValidBookShelf(level, pos, offset)) shelves++;
            }
            random.setSeed(enchantmentSeed.get());
            for (int i = 0; i < 3; i++) {
                costs[i] = EnchantmentHelper.getEnchantmentCost(random, i, shelves, stack);
                if (costs[i] < i + 1) costs[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                enchantClue[i] = levelClue[i] = -1;
                if (costs[i] == 0) continue;
                List<EnchantmentInstance> offer = getEnchantmentList(level.registryAccess(), stack, i, costs[i]);
                EnchantmentInstance hint = offer.get(random.nextInt(offer.size()));
                enchantClue[i] = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getId(hint.enchantment().value());
                levelClue[i] = hint.level();
            }
            broadcastChanges();
        });
    }

    /** What an offer of this cost gives: every enchantment, its levels spread evenly over the costs 1 to 30. */
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess access, ItemStack stack, int slot, int cost) {
        // Ignores stack and slot and draws nothing at random, unlike Minecraft, which picks
        // enchantments that fit the item.
        return access.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .map(e -> new EnchantmentInstance(e, (cost * e.value().maxLevel() + 29) / 30)).toList();
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.ENCHANTING_TABLE);
    }
}
