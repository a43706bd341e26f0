// Stand-in for Minecraft's LightBlock (net.minecraft): an invisible block giving the light of its LEVEL.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);

    public LightBlock(Properties properties) {
        super(properties);
        registerDefaultState(LEVEL, 15);
    }

    @Override
    public int getLightEmission(BlockState state) {
        return state.getValue(LEVEL);
    }
}
