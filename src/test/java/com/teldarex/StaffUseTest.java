/*
 * Drives the sulfur cube staff through a booted game and checks what each loaded block does to the
 * world. The helpers lay a stone floor with the player on it and load the staff by interacting
 * with a cube wearing a block. Each test then aims with pitch and yaw, uses the item and advances
 * the server with tick. Results are read back through at (one block), where (every position of
 * given blocks) and all (entities of a type). Many asserts pin exact tick counts, so they depend
 * on how many ticks each step runs.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.level.block.Blocks.*;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StaffUseTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    // stone floor and player around (x, 0, 0); each test has its own x
    private static TestGame game(int x) {
        // The floor spans x-30 to x+30 and z -30 to 30 at y 0, a 61 by 61 square, which holds
        // every position the tests check, including the basalt needles within 25 blocks of the
        // player.
        TestGame g = new TestGame();
        for (int i = -30; i <= 30; i++)
            for (int k = -30; k <= 30; k++) g.level.setBlockAndUpdate(new BlockPos(x + i, 0, k), STONE.defaultBlockState());
        // Centre of the block, with the feet at y 1 standing on top of the floor.
        g.player.setPos(x + 0.5, 1, 0.5);
        return g;
    }

    // staff loaded from a cube wearing body, cooldown over
    private static TestGame with(int x, String body) {
        TestGame g = game(x);
        g.player.setItemInHand(MAIN, new ItemStack(TeldaRex.SULFUR_CUBE_STAFF));
        // Loading is an entity interaction, and the assert stops the setup early if the cube is
        // refused.
        assertEquals(SUCCESS, hit(g, cube(g, body)));
        // loadingSwallowsTheCube finds the load cooldown over after five ticks, so the first use
        // in a test is not blocked.
        g.tick(5);
        return g;
    }

    private static SulfurCube cube(TestGame g, String body) {
        // Two blocks east of the player, on the same z row.
        SulfurCube c = mob(g, EntityTypes.SULFUR_CUBE, g.player.getX() + 2, 0.5);
        // A null body leaves the slot empty, which the staff refuses; otherwise body is an item id
        // in the minecraft namespace, such as cobblestone.
        if (body != null) c.setItemSlot(EquipmentSlot.BODY,
                new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(body))));
        // Size 4 is what the staff saves as chaotic_size and restores on unload, along with 16
        // health.
        c.setSize(4, true);
        return c;
    }

    private static <T extends Mob> T mob(TestGame g, EntityType<T> type, double x, double z) {
        T m = type.create(g.level, EntitySpawnReason.MOB_SUMMONED);
        m.setPos(x, 1, z);
        g.level.addFreshEntity(m);
        return m;
    }

    private static InteractionResult hit(TestGame g, Entity e) {
        // Same path as right-clicking the entity with the main hand; the result tells whether the
        // staff took the cube.
        return g.player.gameMode.interact(e, MAIN);
    }

    private static InteractionResult use(TestGame g, float pitch, float yaw) {
        // Pitch 90 looks straight down and -90 straight up; yaw 0 faces +z and -90 faces +x, as
        // the TNT test's velocity of (2, 0, 0) shows.
        g.player.setXRot(pitch);
        g.player.setYRot(yaw);
        return g.player.gameMode.useItem(MAIN);
    }

    private static Block at(TestGame g, int x, int y, int z) {
        return g.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    private static List<BlockPos> where(TestGame g, Block... blocks) {
        // Set.of throws on a repeated block argument, and the set is rebuilt for each entry.
        return g.level.blocks.entrySet().stream().filter(e -> Set.of(blocks).contains(e.getValue().getBlock())).map(e -> e.getKey()).toList();
    }

    private static <T> List<T> all(TestGame g, Class<T> type) {
        // Keeps the level's entity order, which the tests rely on when they pick entries by index.
        return g.level.entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void loadingSwallowsTheCube() {
        TestGame g = game(0);
        SulfurCube c = cube(g, "cobblestone");
        ItemStack staff = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        g.player.setItemInHand(MAIN, staff);
        assertEquals(SUCCESS, hit(g, c));
        // The first string of the custom model data is the loaded block's id without its
        // namespace.
        assertEquals("cobblestone", staff.get(DataComponents.CUSTOM_MODEL_DATA).getString(0));
        // The swallowed cube is saved as bucket entity data whose id is the cube's entity type.
        assertEquals("minecraft:sulfur_cube", staff.get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getStringOr("id", ""));
        assertTrue(c.isRemoved());
        assertEquals("Staff loaded: Cobblestone", g.player.overlayMessages.get(0).getString());
        // The load starts a cooldown that is over five ticks later.
        assertTrue(g.player.getCooldowns().isOnCooldown(staff));
        g.tick(5);
        assertFalse(g.player.getCooldowns().isOnCooldown(staff));
        SulfurCube second = cube(g, "basalt");
        // A second load while the staff is loaded is ignored: the cube stays, and the saved block
        // and size are still the first cube's.
        hit(g, second);
        assertFalse(second.isRemoved());
        assertEquals("cobblestone", staff.get(DataComponents.CUSTOM_MODEL_DATA).getString(0));
        assertEquals(4, staff.get(DataComponents.BUCKET_ENTITY_DATA).copyTag().getIntOr("chaotic_size", 0));
    }

    @Test
    void unloadingRespawnsTheSavedCube() {
        TestGame g = with(200, "cobblestone");
        ItemStack staff = g.player.getMainHandItem();
        g.player.setShiftKeyDown(true);
        // Sneaking turns use into unload.
        assertEquals(SUCCESS, use(g, 0, 0));
        SulfurCube back = all(g, SulfurCube.class).get(0);
        assertTrue(back.getItemBySlot(EquipmentSlot.BODY).is(Items.COBBLESTONE));
        // Size 4 and health 16 come from the saved tag; the cube lands at floor height two blocks
        // along +z, where yaw 0 faces, from the player's z of 0.5.
        assertEquals(List.of(4.0, 16.0, 200.5, 1.0, 2.5), List.of((double) back.getSize(), (double) back.getHealth(),
                back.getX(), back.getY(), back.getZ()));
        // Both components are cleared, leaving the staff unloaded.
        assertNull(staff.get(DataComponents.CUSTOM_MODEL_DATA));
        assertNull(staff.get(DataComponents.BUCKET_ENTITY_DATA));
    }

    @Test
    void cobblestoneAndStonePlatforms() {
        TestGame g = with(400, "cobblestone");
        g.player.setPos(400.5, 5, 0.5);
        assertEquals(SUCCESS, use(g, 90, 0));
        // Looking down with the feet at y 5 fills a 3 by 3 floor at y 4 under the player.
        assertEquals(9, where(g, COBBLESTONE).size());
        // Placed blocks last exactly 300 ticks: still there after 299, gone at 300.
        g.tick(299);
        assertEquals(COBBLESTONE, at(g, 400, 4, 0));
        g.tick(1);
        assertEquals(AIR, at(g, 400, 4, 0));
        use(g, -90, 0);
        // Looking up builds the same 3 by 3 at y 7, and x 401, z 1 is one of its corners.
        assertEquals(COBBLESTONE, at(g, 401, 7, 1));
        g.tick(180);
        use(g, 0, 0); // wall
        // Yaw 0 puts the wall at z 2, three wide across x and three tall from the feet at y 5.
        for (int dx = -1; dx <= 1; dx++)
            for (int y = 5; y <= 7; y++) assertEquals(COBBLESTONE, at(g, 400 + dx, y, 2));
        // By now the ceiling is 480 ticks old and the wall 300, so all placed cobblestone has
        // expired.
        g.tick(300);
        assertTrue(where(g, COBBLESTONE).isEmpty());

        TestGame s = with(600, "stone");
        s.player.setPos(600.5, 5, 0.5);
        // Stone allows three placements in a row, and a fourth straight after them returns PASS.
        assertEquals(List.of(SUCCESS, SUCCESS, SUCCESS, PASS), List.of(use(s, 90, 0), use(s, -90, 0), use(s, 0, 0), use(s, 90, 90)));
        assertEquals(List.of(STONE, STONE, STONE), List.of(at(s, 600, 4, 0), at(s, 600, 7, 0), at(s, 600, 6, 2)));
    }

    @Test
    void deepslateConstructions() {
        TestGame g = with(800, "cobbled_deepslate");
        g.player.setPos(800.5, 5, 0.5);
        use(g, 90, 0); // bridge
        g.tick(1);
        // The bridge grows over time: after one tick its first block is one step along z, but the
        // tenth is not there yet.
        assertEquals(List.of(COBBLED_DEEPSLATE, AIR), List.of(at(g, 800, 4, 1), at(g, 800, 4, 10)));
        g.tick(629);
        // After 630 ticks it holds 90 blocks, and 100 ticks later all of them have expired.
        assertEquals(90, where(g, COBBLED_DEEPSLATE).size());
        g.tick(100);
        assertTrue(where(g, COBBLED_DEEPSLATE).isEmpty());
        g.player.setPos(800.5, 1, 0.5);
        use(g, 0, 0); // stairs
        g.tick(5);
        // The stairs follow the facing: yaw 0 gives steps facing south, starting one block ahead
        // at foot level.
        assertEquals(Direction.SOUTH, g.level.getBlockState(new BlockPos(800, 1, 1)).getValue(StairBlock.FACING));

        TestGame d = with(1000, "deepslate");
        d.player.setPos(1000.5, 5, 0.5);
        use(d, 90, 0); // cross
        d.tick(31);
        // After 31 ticks each arm of the cross reaches 20 blocks out from the point under the
        // player.
        for (Direction dir : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST})
            assertEquals(DEEPSLATE, d.level.getBlockState(new BlockPos(1000, 4, 0).relative(dir, 20)).getBlock());
        d.tick(180);
        use(d, -90, 0); // roof
        d.tick(8);
        // Opposite corners, three blocks out on both axes, are filled from y 8 to 10.
        for (int y = 8; y <= 10; y++) assertEquals(List.of(DEEPSLATE, DEEPSLATE), List.of(at(d, 997, y, -3), at(d, 1003, y, 3)));
    }

    @Test
    void blackstoneJuggernaut() {
        TestGame g = with(1200, "blackstone");
        Block[] black = {BLACKSTONE, POLISHED_BLACKSTONE, POLISHED_BLACKSTONE_BRICKS, CRACKED_POLISHED_BLACKSTONE_BRICKS, GILDED_BLACKSTONE};
        // The zombie stands 12 blocks along +z, in the juggernaut's path.
        Mob zombie = mob(g, EntityTypes.ZOMBIE, 1200.5, 12.5);
        assertEquals(SUCCESS, use(g, 0, 0));
        g.tick(23); // a layer every 3 ticks, 5 blocks ahead
        List<BlockPos> b = where(g, black);
        // After 23 ticks the body has reached y 8 but no higher and still sits within z 3 to 7, so
        // it has not moved yet.
        assertTrue(b.stream().allMatch(p -> p.getY() <= 8 && p.getZ() >= 3 && p.getZ() <= 7) && b.stream().anyMatch(p -> p.getY() == 8));
        g.tick(12); // complete and walking
        // Twelve ticks later it is taller, and part of it has passed the zombie's starting z.
        assertTrue(where(g, black).stream().anyMatch(p -> p.getY() == 10 && p.getZ() > 12));
        // The zombie is hurt and pushed off its spot.
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertNotEquals(12.5, zombie.getZ(), 0.1);
        g.tick(40);
        // Forty ticks on, the body is gone and an explosion emitter particle has been recorded.
        assertTrue(where(g, black).isEmpty());
        assertTrue(g.level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.EXPLOSION_EMITTER));
    }

    @Test
    void basaltNeedleField() {
        TestGame g = with(1400, "basalt");
        Block[] basalt = {BASALT, POLISHED_BASALT};
        List<Mob> pigs = new ArrayList<>();
        // A 5 by 5 grid spaced 9 apart: x from 1380.5 to 1416.5 and z from -20.5 to 15.5.
        for (int i = 0; i < 25; i++) pigs.add(mob(g, EntityTypes.PIG, 1380.5 + (i % 5) * 9, -20.5 + (i / 5) * 9));
        assertEquals(SUCCESS, use(g, 0, 0));
        g.tick(10);
        // After 10 ticks more than two needles exist, each within 25 blocks of the player's column
        // on both axes.
        assertTrue(where(g, basalt).size() > 2 && where(g, basalt).stream().allMatch(p -> Math.abs(p.getX() - 1400) <= 25 && Math.abs(p.getZ()) <= 25));
        g.tick(200);
        assertTrue(pigs.stream().anyMatch(p -> p.getHealth() < p.getMaxHealth()));
        // The needles hurt some pig but leave the player at full health.
        assertEquals(g.player.getMaxHealth(), g.player.getHealth());
        g.tick(380);
        // The field is still there 590 ticks after casting and is gone by 640.
        assertFalse(where(g, basalt).isEmpty());
        g.tick(50);
        assertTrue(where(g, basalt).isEmpty());
    }

    @Test
    void tntLaunchedAndExploding() {
        TestGame g = with(1600, "tnt");
        // Yaw -90 launches toward +x.
        assertEquals(SUCCESS, use(g, 0, -90));
        PrimedTnt tnt = all(g, PrimedTnt.class).get(0);
        assertEquals(60, tnt.getFuse());
        // Speed 2 straight along +x, with no vertical part.
        assertEquals(0, tnt.getDeltaMovement().distanceTo(new Vec3(2, 0, 0)), 1e-6);
        g.tick(59);
        // The explosion comes exactly on the 60th tick, matching the fuse, and its source is the
        // launched TNT.
        assertTrue(g.level.explosions.isEmpty());
        g.tick(1);
        assertSame(tnt, g.level.explosions.get(0).source());
    }

    @Test
    void magmaMeltsTheAimedArea() {
        TestGame g = with(1800, "magma_block");
        // Obsidian beside the centre and bedrock under it check that these blocks are left
        // unchanged.
        g.level.setBlockAndUpdate(new BlockPos(1801, 0, 0), OBSIDIAN.defaultBlockState());
        g.level.setBlockAndUpdate(new BlockPos(1800, -1, 0), BEDROCK.defaultBlockState());
        assertEquals(SUCCESS, use(g, 90, 0));
        // Aiming down melts around the spot under the player. Distance 2 becomes lava, 3 magma and
        // 5 netherrack, including (4, 3) at exactly 5. Distance 6 and (4, 4) at about 5.66 stay
        // stone, so the edge follows round distance, not a square. Nothing changes below the
        // bedrock or above the floor.
        assertEquals(List.of(LAVA, MAGMA_BLOCK, NETHERRACK, NETHERRACK, STONE, STONE, OBSIDIAN, BEDROCK, AIR, AIR),
                List.of(at(g, 1800, 0, 2), at(g, 1797, 0, 0), at(g, 1805, 0, 0), at(g, 1804, 0, 3),
                        at(g, 1806, 0, 0), at(g, 1804, 0, 4), at(g, 1801, 0, 0), at(g, 1800, -1, 0), at(g, 1800, -2, 0),
                        at(g, 1801, 1, 0)));
    }

    @Test
    void cinnabarCloudWhereAimed() {
        TestGame g = with(2000, "cinnabar");
        // Two blocks east, where the cloud reaches within five ticks.
        Mob zombie = mob(g, EntityTypes.ZOMBIE, 2002.5, 0.5);
        assertEquals(SUCCESS, use(g, 90, 0));
        AreaEffectCloud cloud = all(g, AreaEffectCloud.class).get(0);
        // Aiming down puts the cloud at the player's feet.
        assertEquals(0, cloud.position().distanceTo(new Vec3(2000.5, 1, 0.5)), 0.06);
        g.tick(5);
        assertTrue(List.of(MobEffects.POISON, MobEffects.WITHER, MobEffects.NAUSEA, MobEffects.BLINDNESS).stream().allMatch(zombie::hasEffect));
        g.tick(180);
        // Aiming straight up misses, which puts the cloud 32 blocks above eye height.
        use(g, -90, 0); // miss
        assertEquals(g.player.getEyeY() + 32, all(g, AreaEffectCloud.class).get(0).getY(), 1e-6);
    }

    @Test
    void amethystDrawsLikeABow() {
        TestGame g = with(2200, "amethyst_block");
        ItemStack staff = g.player.getMainHandItem();
        assertEquals(ItemUseAnimation.BOW, staff.getItem().getUseAnimation(staff));
        // These are the expected speeds for draws of 20 and 10 ticks. They follow the vanilla bow
        // curve: f = t / 20, power (f² + 2f) / 3, speed 3 × power. That gives 3.0 for 20 ticks and
        // 0.4167 × 3 = 1.25 for 10.
        double[] speed = {3.0, 1.25};
        for (int i = 0; i < 2; i++) {
            // Drawing returns CONSUME and keeps drawing until release.
            assertEquals(CONSUME, use(g, 0, 0));
            g.tick(20 - 10 * i);
            g.player.gameMode.releaseUsingItem();
            assertEquals(speed[i], all(g, Arrow.class).get(i).getDeltaMovement().length(), 0.12);
        }
        use(g, 0, 0);
        // On the bow curve a one-tick draw gives f = 0.05 and power of about 0.034.
        g.tick(1);
        g.player.gameMode.releaseUsingItem(); // too short: nothing
        assertEquals(2, all(g, Arrow.class).size());
    }

    @Test
    void cooldownsAndRefusals() {
        TestGame g = game(2400);
        // One cube without a body and one wearing diamond, neither of which the staff accepts.
        SulfurCube empty = cube(g, null), gem = cube(g, "diamond");
        ItemStack staff = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        g.player.setItemInHand(MAIN, staff);
        assertEquals(List.of(PASS, PASS), List.of(hit(g, empty), hit(g, gem)));
        assertFalse(empty.isRemoved() || gem.isRemoved());
        assertNull(staff.get(DataComponents.CUSTOM_MODEL_DATA));
        assertEquals(PASS, use(g, 0, 0)); // unloaded
        // Loads the staff directly by block id, with no cube saved.
        TeldaRex.setStaffLoadedBlock(staff, "tnt");
        // The second use comes before the cooldown ends and fires nothing.
        assertEquals(List.of(SUCCESS, PASS), List.of(use(g, 0, 0), use(g, 0, 0)));
        assertEquals(1, all(g, PrimedTnt.class).size());
        g.tick(40);
        // no saved cube: a fresh one wearing the loaded block
        g.player.setShiftKeyDown(true);
        assertEquals(SUCCESS, use(g, 0, 0));
        // Index 2 is the new cube, after the two refused ones still in the level.
        assertTrue(all(g, SulfurCube.class).get(2).getItemBySlot(EquipmentSlot.BODY).is(Items.TNT));
    }

    @Test
    void breakingPlacedBlocks() {
        TestGame g = with(2600, "cobblestone");
        g.player.setPos(2600.5, 5, 0.5);
        use(g, 90, 0);
        BlockPos placed = new BlockPos(2600, 4, 0);
        // Breaking a power-placed block reports false, yet the block is still removed.
        assertFalse(g.player.gameMode.destroyBlock(placed));
        assertEquals(AIR, at(g, 2600, 4, 0));
        assertTrue(all(g, ItemEntity.class).isEmpty(), "a power-placed block drops nothing");
        // x 2602 lies just outside the 3 by 3 floor, so this stone is an ordinary block.
        BlockPos plain = new BlockPos(2602, 4, 0);
        g.level.setBlockAndUpdate(plain, STONE.defaultBlockState());
        assertTrue(g.player.gameMode.destroyBlock(plain));
        assertEquals(AIR, at(g, 2602, 4, 0));
        assertEquals(List.of(Items.STONE), all(g, ItemEntity.class).stream().map(e -> e.getItem().getItem()).toList());
        // Only the broken block goes, and its neighbour in the floor stays.
        assertEquals(COBBLESTONE, at(g, 2601, 4, 1));
    }
}
