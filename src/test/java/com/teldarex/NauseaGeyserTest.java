/*
 * Tests the nausea effect on mobs, the potent sulfur geyser block, and bookshelf cubes at an
 * enchanting table. Nausea slows a creeper's swell, sends a pathing mob off course and makes a
 * mob's arrows miss, while non-nauseous shooters keep exact aim. The geyser's state and push
 * depend on the fluid under it and on the block above it: lava there sets things on fire, and
 * powder snow holds and freezes mobs. Each test builds its own TestGame and uses static helpers to
 * spawn entities, place blocks and read the geyser's state.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.PotentSulfurBlockEntity;
import net.minecraft.world.level.block.state.properties.PotentSulfurState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class NauseaGeyserTest {
    /**
     * Spawns with the COMMAND reason at an exact position and adds the entity to the level.
     */
    private static <T extends Entity> T spawn(TestGame g, EntityType<T> type, double x, double y, double z) {
        T e = type.create(g.level, EntitySpawnReason.COMMAND);
        e.setPos(x, y, z);
        g.level.addFreshEntity(e);
        return e;
    }

    /**
     * Puts a stone block under the spawn point and centres the entity on that block, half a block
     * in on x and z.
     */
    private static <T extends Entity> T onStone(TestGame g, EntityType<T> type, int x, int z) {
        g.level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        return spawn(g, type, x + 0.5, 1, z + 0.5);
    }

    private static void nausea(LivingEntity e) {
        // 10000 ticks is longer than any test runs, so the effect never runs out partway.
        e.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 10000));
    }

    private static void set(TestGame g, BlockPos pos, Block block) {
        g.level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    private static PotentSulfurState geyserState(TestGame g, BlockPos pos) {
        // Reads the geyser's state property; this works only while the position holds potent
        // sulfur.
        return g.level.getBlockState(pos).getValue(PotentSulfurBlock.STATE);
    }

    @Test
    void creeperWithNauseaTakesLongerToExplode() {
        TestGame g = new TestGame();
        // The player is moved far away so only the manual ignite makes the creepers swell.
        g.player.setPos(500, 1, 500);
        Creeper plain = onStone(g, EntityTypes.CREEPER, 20, 0), sick = onStone(g, EntityTypes.CREEPER, -20, 0);
        nausea(sick);
        plain.ignite();
        sick.ignite();
        // Over 45 ticks the plain creeper explodes, while the nauseous one keeps a swell that
        // never goes negative and stays below 30.
        for (int i = 0; i < 45; i++) {
            g.tick(1);
            assertTrue(sick.getSwell() >= 0);
        }
        assertTrue(plain.isRemoved());
        assertTrue(g.level.explosions.stream().anyMatch(x -> x.source() == plain));
        assertFalse(sick.isRemoved());
        assertTrue(sick.getSwell() < 30, "swell " + sick.getSwell());
    }

    @Test
    void shrinkingCreeperWithNauseaShrinksAtItsOwnPace() {
        TestGame g = new TestGame();
        Creeper c = onStone(g, EntityTypes.CREEPER, 0, 0);
        // The player stands near the creeper for 12 ticks so it swells to at least 10.
        g.player.setPos(2, 1, 0.5);
        g.tick(12);
        int swell = c.getSwell();
        assertTrue(swell >= 10);
        nausea(c);
        // With the player gone, two ticks after nausea the swell is back at the recorded value and
        // then falls by exactly one per tick, so nausea does not speed up the shrinking.
        g.player.setPos(500, 1, 500);
        g.tick(1);
        for (int i = 0; i < 9; i++) {
            g.tick(1);
            assertEquals(swell - i, c.getSwell());
        }
    }

    @Test
    void nauseousMobOnAPathIsSentAstray() {
        TestGame g = new TestGame().floor(64);
        g.player.setPos(500, 1, 500);
        Mob plain = spawn(g, EntityTypes.PIG, 0.5, 1, -5.5), sick = spawn(g, EntityTypes.PIG, 0.5, 1, 5.5);
        nausea(sick);
        // Both pigs are sent 60 blocks along x. The plain pig arrives within 1.5 blocks and
        // finishes its path; the nauseous one stops its path before x 59.
        plain.getNavigation().moveTo(60.5, 1, -5.5, 1.0);
        sick.getNavigation().moveTo(60.5, 1, 5.5, 1.0);
        g.tick(260);
        assertEquals(60.5, plain.getX(), 1.5);
        assertFalse(plain.getNavigation().isInProgress());
        assertTrue(sick.getX() < 59, "x " + sick.getX());
        assertFalse(sick.getNavigation().isInProgress());
    }

    @Test
    void idleMobWithNauseaStaysPut() {
        TestGame g = new TestGame();
        g.player.setPos(500, 1, 500);
        Mob pig = onStone(g, EntityTypes.PIG, 0, 0);
        nausea(pig);
        // A nauseous pig with no path must not move at all over 150 ticks.
        g.tick(150);
        assertEquals(0.5, pig.getX(), 1e-9);
        assertEquals(0.5, pig.getZ(), 1e-9);
    }

    @Test
    void nauseousSkeletonsArrowsStray() {
        TestGame g = new TestGame();
        g.player.setPos(0.5, 1, 0.5);
        Mob plain = onStone(g, EntityTypes.SKELETON, 10, 0), sick = onStone(g, EntityTypes.SKELETON, -10, 0);
        nausea(sick);
        double[] sum = new double[2];
        int[] n = new int[2];
        // Every tick, each arrow is measured against the direction to the player's lower third,
        // raised by 0.2 times the horizontal distance, and then discarded so it is counted only
        // once. The entity list is copied first because discarding changes it.
        for (int t = 0; t < 420; t++) {
            g.tick(1);
            for (Entity e : List.copyOf(g.level.entities)) {
                if (!(e instanceof Arrow a)) continue;
                int k = a.getOwner() == sick ? 1 : 0;
                Vec3 aim = new Vec3(g.player.getX() - a.getX(), g.player.getY(1 / 3.0) - a.getY(), g.player.getZ() - a.getZ());
                aim = aim.add(0, aim.horizontalDistance() * 0.2, 0).normalize();
                Vec3 v = a.getDeltaMovement().normalize();
                // The dot product is capped at 1 because rounding can push it just past 1, where
                // acos would return NaN.
                sum[k] += Math.acos(Math.min(1, v.x * aim.x + v.y * aim.y + v.z * aim.z));
                n[k]++;
                a.discard();
            }
        }
        // Each skeleton shoots 21 arrows in 420 ticks. The plain skeleton's mean error stays under
        // 0.1 radian and the nauseous one's exceeds 0.12.
        assertEquals(21, n[0]);
        assertEquals(21, n[1]);
        assertTrue(sum[0] / n[0] < 0.1, "plain " + sum[0] / n[0]);
        assertTrue(sum[1] / n[1] > 0.12, "sick " + sum[1] / n[1]);
    }

    @Test
    void onlyNauseousMobsLoseTheirAim() {
        TestGame g = new TestGame();
        nausea(g.player);
        Mob pig = spawn(g, EntityTypes.PIG, 3, 1, 0), sickPig = spawn(g, EntityTypes.PIG, 6, 1, 0);
        nausea(sickPig);
        // The player has nausea but shoots like the healthy pig and the arrow with no owner: with
        // zero spread, each of them must travel exactly 1.5 along x.
        List<Arrow> arrows = new ArrayList<>(List.of(new Arrow(g.level, g.player, new ItemStack(Items.ARROW), ItemStack.EMPTY),
                new Arrow(g.level, pig, new ItemStack(Items.ARROW), ItemStack.EMPTY), new Arrow(EntityTypes.ARROW, g.level)));
        for (Arrow a : arrows) {
            a.shoot(1, 0, 0, 1.5f, 0f);
            assertEquals(new Vec3(1.5, 0, 0), a.getDeltaMovement());
        }
        Arrow sick = new Arrow(g.level, sickPig, new ItemStack(Items.ARROW), ItemStack.EMPTY);
        sick.shoot(1, 0, 0, 1.5f, 0f);
        // Only the arrow owned by the nauseous pig leaves its line.
        assertNotEquals(new Vec3(1.5, 0, 0), sick.getDeltaMovement());
    }

    @Test
    void geyserTakesLavaBelowAndFindsGasThroughLavaAndSnow() {
        TestGame g = new TestGame();
        g.player.setPos(500, 1, 500);
        BlockPos geyser = new BlockPos(0, 5, 0);
        set(g, geyser.below(), Blocks.LAVA);
        set(g, geyser, Blocks.POTENT_SULFUR);
        // Lava under the geyser makes it erupt as soon as it is placed, and one tick later it
        // lifts the pig above it.
        assertEquals(PotentSulfurState.ERUPTING, geyserState(g, geyser));
        Mob pig = spawn(g, EntityTypes.PIG, 0.5, 7, 0.5);
        g.tick(1);
        assertTrue(pig.getDeltaMovement().y > 0.1);
        // This geyser has powder snow under it, then flowing lava at level 2, then a lava source;
        // the gas source it finds is that source three blocks down.
        BlockPos deep = new BlockPos(10, 5, 0);
        set(g, deep.below(), Blocks.POWDER_SNOW);
        g.level.setBlockAndUpdate(deep.below(2), Blocks.LAVA.defaultBlockState().setValue(LiquidBlock.LEVEL, 2));
        set(g, deep.below(3), Blocks.LAVA);
        set(g, deep, Blocks.POTENT_SULFUR);
        g.tick(1);
        assertEquals(deep.below(3), ((PotentSulfurBlockEntity) g.level.getBlockEntity(deep)).getGasSource());
    }

    @Test
    void powderSnowOverGeyserHoldsAndFreezesTheColumn() {
        TestGame g = new TestGame();
        g.player.setPos(500, 1, 500);
        BlockPos geyser = new BlockPos(0, 5, 0);
        set(g, geyser.below(), Blocks.WATER);
        set(g, geyser, Blocks.POTENT_SULFUR);
        set(g, geyser.above(), Blocks.POWDER_SNOW);
        // Water below and powder snow above give the continuous state.
        assertEquals(PotentSulfurState.CONTINUOUS, geyserState(g, geyser));
        // The first pig stands in the snow just above the geyser, the second 8 blocks higher.
        Mob pig = spawn(g, EntityTypes.PIG, 0.5, 6, 0.5), high = spawn(g, EntityTypes.PIG, 0.5, 14, 0.5);
        g.tick(40);
        // After 40 ticks the low pig is still at exactly y 6, fully frozen, with ambient, hidden
        // slowness 255, mining fatigue 255 and jump boost 128. The high pig is neither frozen nor
        // slowed.
        assertEquals(6, pig.getY(), 1e-9, "held where it stood, though the fed gas pushes");
        assertTrue(pig.isFullyFrozen());
        MobEffectInstance slow = pig.getEffect(MobEffects.SLOWNESS);
        assertEquals(255, slow.getAmplifier());
        assertTrue(slow.isAmbient() && !slow.isVisible());
        assertEquals(255, pig.getEffect(MobEffects.MINING_FATIGUE).getAmplifier());
        assertEquals(128, pig.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
        assertEquals(0, high.getTicksFrozen());
        assertFalse(high.hasEffect(MobEffects.SLOWNESS));
    }

    @Test
    void lavaOverEruptingGeyserIgnitesAndLaunches() {
        TestGame g = new TestGame();
        g.player.setPos(500, 1, 500);
        BlockPos geyser = new BlockPos(0, 5, 0);
        set(g, geyser.below(), Blocks.WATER);
        set(g, geyser, Blocks.POTENT_SULFUR);
        set(g, geyser.above(), Blocks.LAVA);
        Mob pig = spawn(g, EntityTypes.PIG, 0.5, 8, 0.5);
        // After 3 ticks the pig burns with over 90 fire ticks and rises faster than 1.0. On the
        // next tick it slows below both that speed and 1.2.
        g.tick(3);
        assertTrue(pig.getRemainingFireTicks() > 90);
        double vy = pig.getDeltaMovement().y;
        assertTrue(vy > 1.0, "vy " + vy);
        g.tick(1);
        assertTrue(pig.getDeltaMovement().y < Math.min(vy, 1.2));
    }

    @Test
    void geyserFireAndSnowOnlyWhereTheyBelong() {
        TestGame g = new TestGame();
        g.player.setPos(500, 1, 500);
        BlockPos water = new BlockPos(0, 5, 0), lava = new BlockPos(10, 5, 0), snow = new BlockPos(20, 5, 0);
        // Three water-fed geysers: a bare one at x 0, one under lava at x 10 and one under powder
        // snow at x 20.
        for (BlockPos p : List.of(water, lava, snow)) {
            set(g, p.below(), Blocks.WATER);
            set(g, p, Blocks.POTENT_SULFUR);
        }
        set(g, lava.above(), Blocks.LAVA);
        set(g, snow.above(), Blocks.POWDER_SNOW);
        Mob pig = spawn(g, EntityTypes.PIG, 0.5, 8, 0.5);
        PrimedTnt tnt = spawn(g, EntityTypes.TNT, 10.5, 8, 0.5);
        assertEquals(PotentSulfurState.CONTINUOUS, geyserState(g, snow));
        // Over the bare geyser the pig's upward speed never passes 0.8 across 5 ticks, ends above
        // 0.5, and the pig does not burn.
        for (int i = 0; i < 5; i++) {
            g.tick(1);
            assertTrue(pig.getDeltaMovement().y <= 0.8);
        }
        assertTrue(pig.getDeltaMovement().y > 0.5);
        assertEquals(0, pig.getRemainingFireTicks());
        // TNT over the lava-topped geyser is lifted above y 9 without catching fire.
        assertEquals(0, tnt.getRemainingFireTicks());
        assertTrue(tnt.getY() > 9);
        // Once the snow is removed, the same geyser switches to the erupting state.
        g.level.removeBlock(snow.above(), false);
        assertEquals(PotentSulfurState.ERUPTING, geyserState(g, snow));
    }

    /**
     * Puts real bookshelves at the first realShelves of the table's bookshelf offsets, stands the
     * player one block south of the table, and opens an enchanting menu bound to the table's
     * position.
     */
    private static EnchantmentMenu openTable(TestGame g, BlockPos table, int realShelves) {
        g.floor(8);
        set(g, table, Blocks.ENCHANTING_TABLE);
        List<BlockPos> offsets = EnchantingTableBlock.BOOKSHELF_OFFSETS;
        for (int i = 0; i < realShelves; i++) set(g, table.offset(offsets.get(i)), Blocks.BOOKSHELF);
        g.player.setPos(table.getX() + 0.5, 1, table.getZ() + 1.5);
        g.player.openMenu(new SimpleMenuProvider((id, inv, p) -> new EnchantmentMenu(id, inv,
                ContainerLevelAccess.create(g.level, table)), Component.literal("Enchant")));
        return (EnchantmentMenu) g.player.containerMenu;
    }

    private static SulfurCube cube(TestGame g, double x, double z, Item body) {
        SulfurCube c = spawn(g, EntityTypes.SULFUR_CUBE, x, 1, z);
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(body));
        return c;
    }

    /**
     * Computes the expected costs for a shelf count with the seed the menu reports; as in the
     * menu, a slot whose cost is below its index plus one is set to 0.
     */
    private static int[] costs(int seed, int shelves, ItemStack stack) {
        RandomSource r = RandomSource.create(seed);
        int[] out = new int[3];
        for (int i = 0; i < 3; i++) {
            out[i] = EnchantmentHelper.getEnchantmentCost(r, i, shelves, stack);
            if (out[i] < i + 1) out[i] = 0;
        }
        return out;
    }

    @Test
    void bookshelfCubesCountAsShelvesAtTheTable() {
        TestGame g = new TestGame();
        BlockPos table = new BlockPos(0, 1, 0);
        EnchantmentMenu menu = openTable(g, table, 2);
        // Two real shelves plus five bookshelf cubes must count as 7. The top cost is then at
        // least 14, the menu's remote data slot 3 mirrors it, and the top clue is 3.
        for (double[] p : new double[][] {{2.5, 2.5}, {-1.5, -1.5}, {3.5, 0.5}, {0.5, -2.5}, {-2.5, 2.5}})
            cube(g, p[0], p[1], Items.BOOKSHELF);
        ItemStack book = new ItemStack(Items.BOOK);
        menu.getSlot(0).set(book);
        assertArrayEquals(costs(menu.remoteData.get(0), 7, book), menu.costs);
        assertTrue(menu.costs[2] >= 14);
        assertEquals(menu.costs[2], menu.remoteData.get(3));
        assertEquals(3, menu.levelClue[2]);
    }

    @Test
    void onlyLivingNearbyBookshelfCubesCount() {
        TestGame g = new TestGame();
        BlockPos table = new BlockPos(0, 1, 0);
        EnchantmentMenu menu = openTable(g, table, 2);
        // Cobblestone cubes, bookshelf cubes at z 6.5 and bookshelf cubes set to 0 health add
        // nothing, so the costs stay those for 2 shelves.
        for (int i = 0; i < 4; i++) {
            cube(g, i - 1.5, 2.5, Items.COBBLESTONE);
            cube(g, i - 1.5, 6.5, Items.BOOKSHELF);
            cube(g, i - 1.5, -2.5, Items.BOOKSHELF).setHealth(0);
        }
        ItemStack book = new ItemStack(Items.BOOK);
        menu.getSlot(0).set(book);
        assertArrayEquals(costs(menu.remoteData.get(0), 2, book), menu.costs);
        // Setting the slot again makes the menu recompute; after a living bookshelf cube is added,
        // a stack of two books still gets all-zero costs.
        cube(g, 0.5, 2.5, Items.BOOKSHELF);
        menu.getSlot(0).set(new ItemStack(Items.BOOK, 2));
        assertArrayEquals(new int[3], menu.costs);
    }
}
