/*
 * Drives the mod's client-visible output through a TestGame world: bucket and staff tooltip lines,
 * the colors of geyser particles picked from blocks under them, and the sulfur cube shell tint.
 * Each test builds a fresh TestGame and spawns cubes with cube(). Behaviour is triggered through
 * the player's real interaction path in use(), so the mod's hooks run rather than being called
 * directly. Tooltip lines are indexed from 1, since the single line a plain cobblestone stack
 * yields is its name. Tint goes through a real renderer's createRenderState and getModelTint, so
 * the render-state mixin takes part as well.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.particle.GeyserBaseParticle;
import net.minecraft.client.particle.GeyserPlumeParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.SulfurCubeRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.GeyserBaseParticleOptions;
import net.minecraft.core.particles.GeyserParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * Expected color as a plain int, which assertLine compares against each line's style color.
     */
    private static final int GOLD = ChatFormatting.GOLD.getColor();

    /**
     * Spawns a cube at (1,1,0) with the given stored size. When body is non-null the item is
     * placed in the BODY slot; null leaves a bare cube. The cube is added to the level so that
     * interaction and rendering see a live entity.
     */
    private static SulfurCube cube(TestGame g, int size, Item body) {
        SulfurCube c = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        c.setSize(size, true);
        c.setPos(1, 1, 0);
        if (body != null) c.setItemSlot(EquipmentSlot.BODY, new ItemStack(body));
        g.level.addFreshEntity(c);
        return c;
    }

    /**
     * Sets the stack in the main hand and interacts through the game mode, the route a right click
     * takes. The held stack object itself is what gets changed, which is why the staff tests read
     * tooltips from the same stack after use.
     */
    private static InteractionResult use(TestGame g, Entity e, ItemStack held) {
        g.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return g.player.gameMode.interact(e, InteractionHand.MAIN_HAND);
    }

    /**
     * Buckets the cube with an empty bucket and returns the filled bucket's tooltip, so every
     * caller also checks that bucketing succeeded and produced a sulfur cube bucket.
     */
    private static List<Component> bucketLines(TestGame g, SulfurCube c) {
        assertEquals(InteractionResult.SUCCESS, use(g, c, new ItemStack(Items.BUCKET)));
        ItemStack bucket = g.player.getMainHandItem();
        assertTrue(bucket.is(Items.SULFUR_CUBE_BUCKET));
        return bucket.getTooltipLines();
    }

    private static void assertLine(Component line, String text, Integer color) {
        assertEquals(text, line.getString());
        assertEquals(color, line.getStyle().getColor());
    }

    /**
     * A new renderer and a state extracted at partial tick 0 on each call make the tint reflect
     * the cube's data at call time; -1 is all bits set, opaque white, the untinted value.
     */
    private static int tint(SulfurCube c) {
        SulfurCubeRenderer r = new SulfurCubeRenderer();
        return r.getModelTint(r.createRenderState(c, 0f));
    }

    /**
     * Spawns one base or plume particle at the center of block (0,y,0). The fixed seed 1 makes any
     * random spread in its color repeat between calls, and only the red, green and blue factors
     * are returned.
     */
    private static float[] particle(TestGame g, boolean plume, int y) {
        RandomSource rand = RandomSource.create(1);
        SingleQuadParticle p = (SingleQuadParticle) (plume
                ? new GeyserPlumeParticle.Provider().createParticle(new GeyserParticleOptions(), g.client.level, 0.5, y + 0.5, 0.5, 0, 0.3, 0, rand)
                : new GeyserBaseParticle.Provider().createParticle(new GeyserBaseParticleOptions(), g.client.level, 0.5, y + 0.5, 0.5, 0, 0.3, 0, rand));
        return new float[] {p.rCol, p.gCol, p.bCol};
    }

    /**
     * Places block b at (0,y,0), the column directly below where particle() spawns.
     */
    private static void set(TestGame g, int y, net.minecraft.world.level.block.Block b) {
        g.level.setBlockAndUpdate(new BlockPos(0, y, 0), b.defaultBlockState());
    }

    /**
     * Stored size 6 shows as "Size: 3x", so the shown multiplier is half the stored size. An
     * impregnated cube adds a third line, while a plain size-2 cube adds nothing beyond the name.
     */
    @Test
    void bucketTooltipShowsSizeAndImpregnation() {
        TestGame g = new TestGame();
        SulfurCube big = cube(g, 6, null);
        ((ImpregnatedAccess) big).chaotic_setImpregnated(true);
        List<Component> lines = bucketLines(g, big);
        assertEquals(3, lines.size());
        assertLine(lines.get(1), "Size: 3x", GOLD);
        assertLine(lines.get(2), "Impregnated", 0x997711);
        assertEquals(1, bucketLines(g, cube(g, 2, null)).size());
    }

    @Test
    void bucketTooltipRules() {
        TestGame g = new TestGame();
        // size 3 is stored but shows as 1x (hidden); 5 rounds down to 2x
        assertEquals(1, bucketLines(g, cube(g, 3, null)).size());
        assertLine(bucketLines(g, cube(g, 5, null)).get(1), "Size: 2x", GOLD);
        // Impregnation alone yields exactly one extra line, so the size line and the impregnation
        // line are decided independently.
        SulfurCube small = cube(g, 2, null);
        ((ImpregnatedAccess) small).chaotic_setImpregnated(true);
        List<Component> lines = bucketLines(g, small);
        assertEquals(2, lines.size());
        assertLine(lines.get(1), "Impregnated", 0x997711);
        // other items get no lines from the mod
        assertEquals(1, new ItemStack(Items.COBBLESTONE).getTooltipLines().size());
    }

    /**
     * Unloaded, the staff shows a gray "Empty". After it is used on a size-4 cube wearing
     * cobblestone, it shows the block and "Cube Size: 2x", the same halving the bucket uses (4 / 2
     * = 2).
     */
    @Test
    void staffTooltipShowsEmptyOrLoadedBlockAndSize() {
        TestGame g = new TestGame();
        ItemStack staff = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        List<Component> lines = staff.getTooltipLines();
        assertEquals(2, lines.size());
        assertLine(lines.get(1), "Empty", ChatFormatting.GRAY.getColor());
        // The use must succeed and record the cube's body block and size on this very staff stack,
        // since the following asserts read the tooltip from it.
        assertEquals(InteractionResult.SUCCESS, use(g, cube(g, 4, Items.COBBLESTONE), staff));
        lines = staff.getTooltipLines();
        assertEquals(3, lines.size());
        assertLine(lines.get(1), "Block: Cobblestone", ChatFormatting.GRAY.getColor());
        // The line reads gray as a whole, but its first sibling, the block name part, carries
        // yellow.
        assertEquals(ChatFormatting.YELLOW.getColor(), lines.get(1).getSiblings().get(0).getStyle().getColor());
        assertLine(lines.get(2), "Cube Size: 2x", GOLD);
    }

    @Test
    void staffTooltipRules() {
        TestGame g = new TestGame();
        ItemStack staff = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        use(g, cube(g, 2, Items.COBBLESTONE), staff);
        // a 1x cube shows no size line
        assertEquals(2, staff.getTooltipLines().size());
        // an unknown block name gives no Block line
        ItemStack odd = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        // Writes a block name straight onto the stack, skipping the cube, to reach a name that
        // does not resolve. The tooltip then keeps only the name line: neither "Block" nor "Empty"
        // appears.
        TeldaRex.setStaffLoadedBlock(odd, "no_such_block");
        assertEquals(1, odd.getTooltipLines().size());
    }

    /**
     * With nothing below, both particle kinds stay pure white. With lava three blocks down, red is
     * 1 and blue is 0.05 for the base or 0.1 for the plume, and green falls in a 0.2-wide band.
     * Powder snow instead gives a pale color with full blue.
     */
    @Test
    void geyserParticlesAreTintedByLavaAndPowderSnow() {
        TestGame g = new TestGame();
        float[] plain = particle(g, false, 3);
        assertArrayEquals(new float[] {1f, 1f, 1f}, plain);
        assertArrayEquals(plain, particle(g, true, 3));
        set(g, 0, Blocks.LAVA);
        for (boolean plume : new boolean[] {false, true}) {
            float[] c = particle(g, plume, 3);
            // gLo is the low edge of the green band, 0.4 for the base and 0.5 for the plume. For
            // example, the plume accepts green from 0.5 to 0.7.
            float gLo = plume ? 0.5f : 0.4f;
            assertEquals(1f, c[0]);
            assertTrue(c[1] >= gLo && c[1] <= gLo + 0.2f, "green " + c[1]);
            assertEquals(plume ? 0.1f : 0.05f, c[2]);
        }
        set(g, 0, Blocks.POWDER_SNOW);
        for (boolean plume : new boolean[] {false, true}) {
            float[] c = particle(g, plume, 3);
            assertTrue(c[0] >= 0.9f && c[1] >= 0.95f, "pale " + c[0] + " " + c[1]);
            assertEquals(1f, c[2]);
        }
    }

    @Test
    void geyserTintSearchRules() {
        TestGame g = new TestGame();
        // lava 9 below tints, 10 below is out of reach
        set(g, 0, Blocks.LAVA);
        // Blue alone tells lava from no match here, since 0.05 is the base particle's lava blue
        // and 1 is untinted.
        assertEquals(0.05f, particle(g, false, 9)[2]);
        assertArrayEquals(new float[] {1f, 1f, 1f}, particle(g, false, 10));
        // the nearest match wins: powder snow above the lava
        set(g, 2, Blocks.POWDER_SNOW);
        // From y=5 the search meets powder snow at y=2, 3 blocks down, before lava at y=0, 5 down.
        // Full blue with high green therefore shows that snow decided the color.
        assertEquals(1f, particle(g, true, 5)[2]);
        assertTrue(particle(g, true, 5)[1] >= 0.95f);
    }

    /**
     * A plain cube gives -1, red dye applied by interaction gives red's diffuse color, and
     * impregnation gives opaque 0xFF997711. A creeper run through a plain LivingEntityRenderer
     * still returns -1, so the cube tint does not reach other entities' states.
     */
    @Test
    void cubeShellTintFromImpregnationAndDye() {
        TestGame g = new TestGame();
        SulfurCube plain = cube(g, 2, null);
        assertEquals(-1, tint(plain));
        SulfurCube dyed = cube(g, 2, null);
        Item red = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("red_dye"));
        assertEquals(InteractionResult.SUCCESS, use(g, dyed, new ItemStack(red)));
        assertEquals(DyeColor.RED.getTextureDiffuseColor(), tint(dyed));
        SulfurCube pregnant = cube(g, 2, null);
        ((ImpregnatedAccess) pregnant).chaotic_setImpregnated(true);
        assertEquals(0xFF997711, tint(pregnant));
        // An anonymous subclass only to get a concrete renderer whose createRenderState returns a
        // bare LivingEntityRenderState.
        LivingEntityRenderer<Creeper, LivingEntityRenderState> other = new LivingEntityRenderer<>() {
            @Override
            public LivingEntityRenderState createRenderState() { return new LivingEntityRenderState(); }
        };
        assertEquals(-1, other.getModelTint(other.createRenderState(new Creeper(EntityTypes.CREEPER, g.level), 0f)));
    }

    @Test
    void shellTintRules() {
        TestGame g = new TestGame();
        SulfurCube c = cube(g, 2, null);
        ((DyeableAccess) c).chaotic_setDyeColor(DyeColor.BLUE.getId());
        ((ImpregnatedAccess) c).chaotic_setImpregnated(true);
        // impregnation wins over dye; the state follows the cube on each extraction
        assertEquals(0xFF997711, tint(c));
        ((ImpregnatedAccess) c).chaotic_setImpregnated(false);
        assertEquals(DyeColor.BLUE.getTextureDiffuseColor(), tint(c));
        ((DyeableAccess) c).chaotic_setDyeColor(16);
        // Id 16 lies past the 16 dye colors, ids 0 to 15, and the tint falls back to -1 instead of
        // failing.
        assertEquals(-1, tint(c));
    }
}
