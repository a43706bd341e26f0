// Stand-in for Minecraft's StairBlock (net.minecraft): a block with a horizontal FACING.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING =
            EnumProperty.create("facing", Direction.class, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public StairBlock(Properties properties) {
        super(properties);
        registerDefaultState(FACING, Direction.NORTH);
    }
}
