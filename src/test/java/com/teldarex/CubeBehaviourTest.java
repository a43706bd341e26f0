/*
 * Checks the behaviours a sulfur cube gains from the block item in its BODY slot: honey clinging,
 * note block sounds, slime bouncing, snow freezing, cactus damage, cinnabar poison, light and
 * redstone emitters, and sculk vibration jumps. Every test starts from game(), a floor(8) world
 * with the player moved to (60,1,60). Cubes come from cube(), or from floating() when they must
 * stay where placed. Tests advance the server with g.tick, then read positions, effects, blocks,
 * sounds and the level's recorded particles, signals, neighbour updates and game-event listeners.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CubeBehaviourTest {
    private static TestGame game() {
        TestGame g = new TestGame().floor(8);
        // Parks the player far from the spots the tests use, so touch, freeze and poison effects
        // reach only the mobs placed on purpose.
        g.player.snapTo(60, 1, 60, 0, 0);
        return g;
    }

    private static SulfurCube cube(TestGame g, Item body, double x, double y, double z) {
        SulfurCube c = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(body));
        c.snapTo(x, y, z, 0, 0);
        g.level.addFreshEntity(c);
        return c;
    }

    /**
     * With gravity off the cube stays at its spawn point, so its per-tick effects hit neighbours
     * from a known, fixed position.
     */
    private static SulfurCube floating(TestGame g, Item body, double x, double y, double z) {
        SulfurCube c = cube(g, body, x, y, z);
        c.setNoGravity(true);
        return c;
    }

    private static Mob pig(TestGame g, double x, double y, double z) {
        Mob p = EntityTypes.PIG.create(g.level, EntitySpawnReason.COMMAND);
        p.snapTo(x, y, z, 0, 0);
        g.level.addFreshEntity(p);
        return p;
    }

    private static void set(TestGame g, BlockPos p, boolean stone) {
        g.level.setBlockAndUpdate(p, (stone ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    /**
     * Returns the level of a light block at p and counts any other block as 0, so a light that
     * moved away or was removed reads 0 at its old spot.
     */
    private static int light(TestGame g, BlockPos p) {
        var s = g.level.getBlockState(p);
        return s.is(Blocks.LIGHT) ? s.getValue(LightBlock.LEVEL) : 0;
    }

    /**
     * A honey cube moving up under a stone roof sticks at y=4 with gravity off. One moving
     * sideways in a stone shaft slides down slowly. The roof cling survives a save and load, and
     * removing the roof drops the cube within 3 ticks. The wall cube later jumps above 1.3, clings
     * again, and lets go one tick after its body stops being honey.
     */
    @Test
    void honeyCubeClingsToCeilingAndWallsAndLetsGo() {
        TestGame g = game();
        BlockPos roof = new BlockPos(-3, 5, 0);
        set(g, roof, true);
        SulfurCube top = cube(g, Items.HONEY_BLOCK, -2.5, 4, 0.5);
        top.setDeltaMovement(0, 0.1, 0);
        // Walls in levels 1 to 6 of column (4,_,4) with stone on all four sides, forming the shaft
        // the wall cube starts inside.
        for (int y = 1; y < 7; y++) for (Direction d : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) set(g, new BlockPos(4, y, 4).relative(d), true);
        SulfurCube wall = cube(g, Items.HONEY_BLOCK, 4.5, 4, 4.5);
        wall.setDeltaMovement(0.1, 0, 0);
        g.tick(10);
        assertEquals(4.0, top.getY(), 1e-9);
        assertTrue(top.isNoGravity());
        // Between 0.2 and 1.0 below its start after 10 ticks means the cube slid down the wall: it
        // neither stayed put nor fell freely.
        assertTrue(4 - wall.getY() > 0.2 && 4 - wall.getY() < 1.0);
        // The roof is removed only after the reload, so letting go afterwards shows the clinging
        // state came back with the new entity.
        var saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, g.level.registryAccess());
        top.save(saved);
        top.discard();
        top = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        top.load(TagValueInput.create(ProblemReporter.DISCARDING, g.level.registryAccess(), saved.buildResult()));
        g.level.addFreshEntity(top);
        set(g, roof, false);
        g.tick(3);
        assertFalse(top.isNoGravity());
        assertTrue(top.getY() < 3.9);
        // Up to 60 ticks for the wall cube to reach the floor; by then it must no longer be stuck.
        for (int i = 0; i < 60 && !wall.onGround(); i++) g.tick(1);
        assertFalse(wall.isNoGravity());
        double max = 0;
        for (int i = 0; i < 40; i++, g.tick(1)) max = Math.max(max, wall.getY());
        assertTrue(max > 1.3);
        // Jumping again brings it back against the shaft walls, where it clings once more.
        for (int i = 0; i < 60 && !wall.isNoGravity(); i++) g.tick(1);
        assertTrue(wall.isNoGravity());
        wall.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
        g.tick(1);
        assertFalse(wall.isNoGravity());
    }

    /**
     * Whenever the cube is grounded it is reset to y=1.4 at rest, so it lands over and over. Each
     * tick's new sounds are sorted into squishes and note-block notes, and the tick of each note
     * is kept. Squishes must outnumber notes by more than 3, consecutive notes must be at least 10
     * ticks apart, and each note must come with one NOTE particle.
     */
    @Test
    void noteBlockCubePlaysANoteOnLandingAtMostEveryTenTicks() {
        TestGame g = game();
        SulfurCube c = cube(g, Items.NOTE_BLOCK, 0.5, 1.4, 0.5);
        List<Integer> notes = new ArrayList<>();
        int squish = 0;
        for (int t = 0; t < 60; t++) {
            // Size before the tick, so that only this tick's sounds are inspected.
            int n = g.level.sounds.size();
            g.tick(1);
            for (Level.SoundRecord s : g.level.sounds.subList(n, g.level.sounds.size())) {
                String id = s.sound().location().getPath();
                if (id.equals("entity.sulfur_cube.squish")) squish++;
                else {
                    assertTrue(id.contains("note_block"), id);
                    assertEquals(SoundSource.RECORDS, s.source());
                    assertTrue(s.pitch() >= 0.5f && s.pitch() <= 2.0f);
                    notes.add(t);
                }
            }
            if (c.onGround()) {
                c.snapTo(0.5, 1.4, 0.5, 0, 0);
                c.setDeltaMovement(Vec3.ZERO);
            }
        }
        assertTrue(notes.size() >= 3 && squish > notes.size() + 3);
        for (int i = 1; i < notes.size(); i++) assertTrue(notes.get(i) - notes.get(i - 1) >= 10);
        assertEquals(notes.size(), g.level.particles.stream().filter(p -> p.type() == ParticleTypes.NOTE).count());
    }

    /**
     * Drops a cube of the given body from y=3 beside a pig 1.5 blocks away on x. Returns the
     * highest the pig rose above y=1 within 12 ticks, so 0 means the landing never lifted it.
     */
    private static double landingLift(Item body) {
        TestGame g = game();
        cube(g, body, 0.5, 3, 0.5);
        Mob p = pig(g, 2.0, 1, 0.5);
        double max = 0;
        for (int i = 0; i < 12; i++, g.tick(1)) max = Math.max(max, p.getY() - 1);
        return max;
    }

    /**
     * A slime cube must jump more than 1.8 times as high as a stone one. A floating slime cube
     * shoves a pig from x 1.2 past x 2 and more than 0.3 up. Landing lift is 0 for stone, above
     * 0.2 for slime, and more than three times the slime value for a command block body.
     */
    @Test
    void slimeCubeJumpsHigherAndPushesMobsAwayAndUp() {
        TestGame g = game();
        SulfurCube plain = cube(g, Items.STONE, -5, 1, -5), slime = cube(g, Items.SLIME_BLOCK, 5, 1, -5);
        SulfurCube bumper = floating(g, Items.SLIME_BLOCK, 0.5, 1, 5.5);
        Mob bumped = pig(g, 1.2, 1, 5.5);
        double p = 0, s = 0, b = 0;
        for (int i = 0; i < 16; i++, g.tick(1)) {
            p = Math.max(p, plain.getY() - 1);
            s = Math.max(s, slime.getY() - 1);
            b = Math.max(b, bumped.getY() - 1);
        }
        // p > 0.5 makes sure the stone cube jumped at all, so the 1.8 ratio compares two real
        // jumps.
        assertTrue(p > 0.5 && s > 1.8 * p);
        assertTrue(b > 0.3 && bumped.getX() > 2);
        double slimeLift = landingLift(Items.SLIME_BLOCK), commandLift = landingLift(Items.COMMAND_BLOCK);
        assertEquals(0, landingLift(Items.STONE), 1e-9);
        assertTrue(slimeLift > 0.2 && commandLift > 3 * slimeLift);
    }

    /**
     * A falling snow cube lands 1.5 blocks from one pig. A floating one sits beside a second pig,
     * and another floating one touches a pig 0.4 blocks off. After one tick the touching pig has
     * at least 238 frozen ticks and about 100 ticks of slowness. On landing the near pig gets 38
     * to 40 frozen ticks and slowness amplifier 1 lasting at most 60 ticks. The pig beside builds
     * up to 230 to 240 over 40 more ticks.
     */
    @Test
    void snowCubeFreezesAndSlowsOnLandingEachStepAndTouch() {
        TestGame g = game();
        SulfurCube lander = cube(g, Items.SNOW_BLOCK, -5.5, 3, 0.5);
        Mob near = pig(g, -4.0, 1, 0.5);
        floating(g, Items.SNOW_BLOCK, 0.5, 1, 0.5);
        Mob beside = pig(g, 1.55, 1, 0.5);
        floating(g, Items.SNOW_BLOCK, 5.5, 1, 0.5);
        Mob touching = pig(g, 5.9, 1, 0.5);
        g.tick(1);
        assertTrue(touching.getTicksFrozen() >= 238);
        // The delta of 1 allows the duration to have counted down once after the effect was
        // applied.
        assertEquals(100, touching.getEffect(MobEffects.SLOWNESS).getDuration(), 1);
        while (!lander.onGround()) g.tick(1);
        assertTrue(near.getTicksFrozen() >= 38 && near.getTicksFrozen() <= 40);
        assertEquals(1, near.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(near.getEffect(MobEffects.SLOWNESS).getDuration() <= 60);
        assertTrue(beside.getTicksFrozen() > 20 && beside.getTicksFrozen() < 100);
        g.tick(40);
        assertTrue(beside.getTicksFrozen() >= 230 && beside.getTicksFrozen() <= 240);
        assertEquals(1, beside.getEffect(MobEffects.SLOWNESS).getAmplifier());
    }

    /**
     * In one tick the floating cactus cube takes 1 health from both the pig and the player next to
     * it. It also pushes a stone cube upward, with syncVelocity set. Hitting the cube costs the
     * player one more point, and the cube taking its own fall does not hurt the player again.
     */
    @Test
    void cactusCubeHurtsWhatItPushesAndTouchesAndHitsBack() {
        TestGame g = game();
        SulfurCube c = floating(g, Items.CACTUS, 0.5, 1, 0.5);
        Mob pig = pig(g, 1.2, 1, 0.5);
        SulfurCube other = cube(g, Items.STONE, 0.5, 1, -0.2);
        g.player.snapTo(-0.8, 1, 0.5, 0, 0);
        g.tick(1);
        assertEquals(19, pig.getHealth());
        assertEquals(19, g.player.getHealth());
        assertEquals(3, other.getHealth());
        assertTrue(other.getDeltaMovement().y > 0.1 && other.syncVelocity);
        g.player.gameMode.attack(c);
        assertEquals(18, g.player.getHealth(), "the hit back's 2 falls inside the touch's hurt cooldown");
        float h = c.getHealth();
        // Gravity back on and moved to y=9 at (-5.5,-5.5), away from the player, so the cube's
        // health loss comes from its own fall while the player stays at 18.
        c.setNoGravity(false);
        c.snapTo(-5.5, 9, -5.5, 0, 0);
        g.tick(30);
        assertTrue(c.getHealth() < h);
        assertEquals(18, g.player.getHealth());
    }

    /**
     * After 30 ticks a pig 3 blocks away has poison amplifier 1 lasting at least 79 ticks, plus
     * wither and nausea. A pig 5.1 blocks away has none, and the cube gets neither poison nor
     * wither itself.
     */
    @Test
    void cinnabarCubePoisonsMobsWithinThreeBlocksButNotItself() {
        TestGame g = game();
        SulfurCube c = floating(g, Items.CINNABAR, 0.5, 1, 0.5);
        Mob near = pig(g, 3.5, 1, 0.5), far = pig(g, 5.6, 1, 0.5);
        g.tick(30);
        assertEquals(1, near.getEffect(MobEffects.POISON).getAmplifier());
        assertTrue(near.getEffect(MobEffects.POISON).getDuration() >= 79);
        assertTrue(near.hasEffect(MobEffects.WITHER) && near.hasEffect(MobEffects.NAUSEA));
        assertFalse(far.hasEffect(MobEffects.POISON) || c.hasEffect(MobEffects.POISON) || c.hasEffect(MobEffects.WITHER));
    }

    /**
     * A glowstone cube puts a level-15 light block in its own block, glows, and moves the light
     * when moved. Switching its body to stone removes both the light and the glow. Redstone lamp
     * and copper bulb cubes give light only once powered from the block below them.
     */
    @Test
    void lightCubesPlaceMoveAndRemoveLight() {
        TestGame g = game();
        Item glowstone = net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(net.minecraft.resources.Identifier.withDefaultNamespace("glowstone"));
        SulfurCube c = floating(g, glowstone, 0.5, 2, 0.5);
        SulfurCube lamp = floating(g, Items.REDSTONE_LAMP, -4.5, 2, 0.5);
        // An oxidized bulb is used to show that the light does not depend on the bulb's oxidation
        // stage.
        SulfurCube bulb = floating(g, Items.COPPER_BULB.oxidized(), -4.5, 2, -4.5);
        BlockPos a = new BlockPos(0, 2, 0), b = new BlockPos(3, 2, 0), l = new BlockPos(-5, 2, 0), u = new BlockPos(-5, 2, -5);
        g.tick(1);
        assertEquals(15, light(g, a));
        assertTrue(c.hasGlowingTag());
        assertEquals(0, light(g, l));
        c.snapTo(3.5, 2, 0.5, 0, 0);
        g.tick(1);
        assertEquals(0, light(g, a));
        assertEquals(15, light(g, b));
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
        g.level.setBlockAndUpdate(l.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        g.level.setBlockAndUpdate(u.below(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        g.tick(1);
        assertTrue(g.level.getBlockState(b).isAir() && !c.hasGlowingTag());
        assertEquals(15, light(g, l));
        assertEquals(15, light(g, u));
        // Copper bulb toggling traced: the bulb starts lit (15). Removing power keeps it lit (15).
        // Power again toggles it off (0). Removing power keeps it off (0). Power once more toggles
        // it on (15).
        int[] expect = {15, 0, 0, 15};
        for (int i = 0; i < 4; i++) {
            g.level.setBlockAndUpdate(u.below(), (i % 2 == 0 ? Blocks.AIR : Blocks.REDSTONE_BLOCK).defaultBlockState());
            g.tick(2);
            assertEquals(expect[i], light(g, u));
        }
        // Unpowering the lamp turns its light off within one tick; the lamp follows power directly
        // instead of toggling like the bulb.
        g.level.removeBlock(l.below(), false);
        g.tick(1);
        assertEquals(0, light(g, l));
        // Discarding the bulb cube clears its light at once, with no tick in between.
        bulb.discard();
        assertEquals(0, light(g, u));
    }

    /**
     * A redstone block cube gives signal 15 at its own block after a tick and notifies neighbours.
     * Moving it notifies both the old and the new block. The signal stops when the body changes
     * and returns when the body is set back. Discarding the cube ends the signal after one tick.
     */
    @Test
    void redstoneCubeGivesSignalWhereItIs() {
        TestGame g = game();
        SulfurCube c = floating(g, Items.REDSTONE_BLOCK, 0.5, 2, 0.5);
        BlockPos a = new BlockPos(0, 2, 0), b = new BlockPos(3, 2, 0);
        // No signal before the first tick, so the signal comes from the cube's tick and not from
        // spawning.
        assertEquals(0, g.level.getSignal(a, Direction.UP));
        g.tick(1);
        assertEquals(15, g.level.getSignal(a, Direction.UP));
        assertTrue(g.level.hasNeighborSignal(a.above()) && g.level.neighborUpdates.contains(a));
        c.snapTo(3.5, 2, 0.5, 0, 0);
        // Clearing the recorded updates first lets the next assert show that the move notified
        // both the old and the new position.
        g.level.neighborUpdates.clear();
        g.tick(1);
        assertEquals(0, g.level.getSignal(a, Direction.UP));
        assertEquals(15, g.level.getSignal(b, Direction.UP));
        assertTrue(g.level.neighborUpdates.containsAll(List.of(a, b)));
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
        g.tick(1);
        assertEquals(0, g.level.getSignal(b, Direction.UP));
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.REDSTONE_BLOCK));
        g.tick(1);
        assertEquals(15, g.level.getSignal(b, Direction.UP));
        c.discard();
        g.tick(1);
        assertEquals(0, g.level.getSignal(b, Direction.UP));
    }

    /**
     * Resets the cube to (0.5,2,0.5) at rest, emits the event from src, and waits up to 12 ticks
     * for any motion. Returns the x speed: 0 if the cube never reacted, otherwise signed toward
     * the source.
     */
    private static double launch(TestGame g, SulfurCube c, Entity src, Holder<GameEvent> event) {
        c.snapTo(0.5, 2, 0.5, 0, 0);
        c.setDeltaMovement(Vec3.ZERO);
        src.gameEvent(event);
        for (int i = 0; i < 12 && c.getDeltaMovement().lengthSqr() == 0; i++) g.tick(1);
        return c.getDeltaMovement().x;
    }

    /**
     * The cube ignores its own step. A pig's step 5 blocks away launches it toward +x and upward.
     * A block-destroy event right after gets no response, but after 10 more ticks the same event
     * launches it more than 1.5 times as fast as the step did.
     */
    @Test
    void sculkCubeJumpsTowardVibrations() {
        TestGame g = game();
        SulfurCube c = floating(g, Items.SCULK_SENSOR, 0.5, 2, 0.5);
        Mob p = pig(g, 5.5, 1, 0.5);
        g.tick(1);
        assertEquals(0, launch(g, c, c, GameEvent.STEP));
        double step = launch(g, c, p, GameEvent.STEP);
        assertTrue(step > 0 && c.getDeltaMovement().y > 0);
        assertEquals(0, launch(g, c, p, GameEvent.BLOCK_DESTROY));
        g.tick(10);
        assertTrue(launch(g, c, p, GameEvent.BLOCK_DESTROY) > 1.5 * step);
    }

    /**
     * The pig at (-7,1,8) is about 10.6 blocks from the cube (dx -7.5, dy -1, dz 7.5). A plain
     * sensor body does not react at that distance; a calibrated one does, jumping toward -x. A
     * stone body leaves no registered listener, and neither does a sensor cube that was discarded.
     * A redstone cube's signal shows only in its own level.
     */
    @Test
    void sculkRadiusDependsOnSensorAndSignalOnlyInItsLevel() {
        TestGame g = game();
        SulfurCube c = floating(g, Items.SCULK_SENSOR, 0.5, 2, 0.5);
        Mob p = pig(g, -7, 1, 8);
        g.tick(1);
        assertEquals(0, launch(g, c, p, GameEvent.BLOCK_PLACE));
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.CALIBRATED_SCULK_SENSOR));
        g.tick(1);
        assertTrue(launch(g, c, p, GameEvent.BLOCK_PLACE) < 0);
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(Items.STONE));
        g.tick(20);
        assertEquals(0, launch(g, c, p, GameEvent.BLOCK_PLACE));
        assertTrue(g.level.gameEventListeners.isEmpty());
        SulfurCube removed = floating(g, Items.SCULK_SENSOR, 3.5, 2, 0.5);
        g.tick(1);
        removed.discard();
        assertTrue(g.level.gameEventListeners.isEmpty());
        floating(g, Items.REDSTONE_BLOCK, 0.5, 5, 0.5);
        // A second ServerLevel on the same server, read alongside the client level: neither may
        // see the signal set in g.level.
        ServerLevel other = new ServerLevel(g.server);
        g.tick(1);
        BlockPos at = new BlockPos(0, 5, 0);
        assertEquals(15, g.level.getSignal(at, Direction.UP));
        assertEquals(0, other.getSignal(at, Direction.UP));
        assertEquals(0, g.client.level.getSignal(at, Direction.UP));
    }
}
