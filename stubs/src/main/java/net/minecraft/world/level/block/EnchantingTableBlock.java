// Stand-in for Minecraft's EnchantingTableBlock (net.minecraft): the bookshelf places around a table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class EnchantingTableBlock extends Block {
    /** The ring two blocks out around the table, on its level and the one above. */
    public static final List<BlockPos> BOOKSHELF_OFFSETS = offsets();

    public EnchantingTableBlock(Properties properties) {
        super(properties);
    }

    private static List<BlockPos> offsets() {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                if (Math.abs(x) == 2 || Math.abs(z) == 2)
                    for (int y = 0; y <= 1; y++) out.add(new BlockPos(x, y, z));
        return List.copyOf(out);
    }

    /** A bookshelf at the offset counts when the block halfway between it and the table lets power through (air). */
    public static boolean isValidBookShelf(Level level, BlockPos table, BlockPos offset) {
        return level.getBlockState(table.offset(offset)).is(Blocks.BOOKSHELF)
                && level.getBlockState(table.offset(offset.getX() / 2, offset.getY(), offset.getZ() / 2)).canBeReplaced();
    }
}
