/*
 * Tests the sulfur cube staff, whose left click runs a power chosen by the block loaded into it,
 * such as a thrown cobblestone, a flying stone cluster, rising deepslate spikes, slamming
 * blackstone pillars, basalt streams, a TNT boost, a magma fireball, and extra melee effects from
 * amethyst or cinnabar. `game` builds the world, `click` starts a client attack and ticks once so
 * the power runs, and the tests check damage taken, entities alive and blocks in given boxes.
 * Zombies get 1000 health so damage can be read exactly. Spike and pillar tests call `settle`
 * first, because the structure lists those powers use persist across games.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class StaffAttackTest {
    /** Player at (0.5, 1, 0.5) facing +z at the pitch, holding a staff loaded with the block (or null). */
    private static TestGame game(int floor, float pitch, String loaded) {
        TestGame g = new TestGame().floor(floor);
        g.player.setPos(0.5, 1, 0.5);
        g.player.setXRot(pitch);
        g.player.setItemSlot(EquipmentSlot.MAINHAND, staff(loaded));
        return g;
    }

    /** The mod's static structure lists outlive a server: let those of earlier games run out. */
    private static void settle() {
        new TestGame().tick(2000);
    }

    private static ItemStack staff(String loaded) {
        // A null block leaves the staff unloaded.
        ItemStack s = new ItemStack(TeldaRex.SULFUR_CUBE_STAFF);
        if (loaded != null) TeldaRex.setStaffLoadedBlock(s, loaded);
        return s;
    }

    private static LivingEntity mob(TestGame g, double x, double z) {
        // With 1000 health no hit kills the zombie, so `lost` gives the exact damage it took.
        LivingEntity m = (LivingEntity) EntityTypes.ZOMBIE.create(g.level, EntitySpawnReason.COMMAND);
        m.setAttributeBaseValue(Attributes.MAX_HEALTH, 1000);
        m.setHealth(1000);
        m.setPos(x, 1, z);
        g.level.addFreshEntity(m);
        return m;
    }

    private static void click(TestGame g) {
        // The click starts on the client, and one tick lets the game handle what it sent.
        g.client.startAttack();
        g.tick(1);
    }

    private static float lost(LivingEntity m) {
        return m.getMaxHealth() - m.getHealth();
    }

    private static <T extends Entity> List<T> all(TestGame g, Class<T> type) {
        // Counts only entities that are not removed, within 99 blocks of the origin on each axis.
        return g.level.getEntitiesOfClass(type, new net.minecraft.world.phys.AABB(-99, -99, -99, 99, 99, 99), e -> !e.isRemoved());
    }

    private static int count(Level level, int x0, int y0, int z0, int x1, int y1, int z1, Predicate<BlockState> p) {
        int n = 0;
        // All bounds are inclusive on every axis.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            if (p.test(level.getBlockState(new BlockPos(x, y, z)))) n++;
        return n;
    }

    @Test
    void leftClickSendsOnlyWithALoadedStaffOffCooldownAndKeepsTheVanillaAttack() {
        TestGame g = game(5, 0, "cobblestone");
        LivingEntity target = mob(g, 0.5, -2.5);
        g.client.crosshairPickEntity = target;
        click(g);
        // One click both fires the power, putting the staff on cooldown and throwing one falling
        // block, and keeps the vanilla hit on the target.
        assertTrue(g.player.getCooldowns().isOnCooldown(g.player.getMainHandItem()), "power ran on the server");
        assertEquals(1, all(g, FallingBlockEntity.class).size());
        assertTrue(lost(target) > 0, "vanilla attack ran");
        // empty staff, other item, cooldown: the staff is made ready after the click, so a sent packet would fire
        for (int c = 0; c < 3; c++) {
            TestGame h = game(5, 0, c == 0 ? null : "cobblestone");
            if (c == 1) h.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COBBLESTONE));
            // The cooldown lasts a single tick, and the cooldown tick right after the click clears
            // it.
            if (c == 2) h.player.getCooldowns().addCooldown(h.player.getMainHandItem(), 1);
            h.client.startAttack();
            if (c == 2) h.player.getCooldowns().tick();
            else h.player.setItemSlot(EquipmentSlot.MAINHAND, staff("cobblestone"));
            h.tick(1);
            assertTrue(all(h, FallingBlockEntity.class).isEmpty() && !h.player.getCooldowns().isOnCooldown(staff(null)), "case " + c);
        }
    }

    @Test
    void cobblestoneThrowHitsTheFirstMobFor7AndIsGone() {
        TestGame g = game(10, 0, "cobblestone");
        LivingEntity m = mob(g, 0.5, 4.5);
        click(g);
        // Waits up to 10 ticks for the first hit, which must deal exactly 7 and push the mob along
        // +z. No falling block and no placed cobblestone remain.
        for (int i = 0; i < 10 && lost(m) == 0; i++) g.tick(1);
        assertEquals(7, lost(m), 1e-4);
        assertTrue(m.getDeltaMovement().z > 1, "knocked back");
        assertTrue(all(g, FallingBlockEntity.class).isEmpty());
        assertEquals(0, count(g.level, -10, 1, -10, 10, 5, 10, s -> s.is(Blocks.COBBLESTONE)));
    }

    @Test
    void cobblestoneThrowThatLandsLeavesNoBlock() {
        TestGame g = game(10, 20, "cobblestone");
        click(g);
        g.tick(60);
        assertTrue(all(g, FallingBlockEntity.class).isEmpty());
        assertEquals(0, count(g.level, -10, 0, -10, 10, 5, 10, s -> s.is(Blocks.COBBLESTONE)));
        // The whole floor square from -10 to 10 must still be stone, 21 × 21 = 441 blocks, so the
        // landing changed nothing.
        assertEquals(21 * 21, count(g.level, -10, 0, -10, 10, 0, 10, s -> s.is(Blocks.STONE)));
    }

    @Test
    void stoneClusterFliesAsOneAndHitsMobsFor12() {
        TestGame g = game(10, 0, "stone");
        LivingEntity m = mob(g, 0.5, 9.5);
        click(g);
        List<FallingBlockEntity> cluster = all(g, FallingBlockEntity.class);
        // The cluster is 27 falling blocks. After 2 ticks each has moved by the same dy and dz
        // within 1e-9, so they fly as one body.
        assertEquals(27, cluster.size());
        double[] y0 = cluster.stream().mapToDouble(Entity::getY).toArray(), z0 = cluster.stream().mapToDouble(Entity::getZ).toArray();
        g.tick(2);
        double dy = cluster.get(0).getY() - y0[0], dz = cluster.get(0).getZ() - z0[0];
        assertTrue(dz > 0.5 && dy > 0, dy + " " + dz);
        for (int i = 0; i < 27; i++) {
            assertEquals(dy, cluster.get(i).getY() - y0[i], 1e-9);
            assertEquals(dz, cluster.get(i).getZ() - z0[i], 1e-9);
        }
        assertEquals(0, lost(m));
        // The mob at z 9.5 is unhurt after the first ticks, then takes exactly 12 once, and the
        // whole cluster is gone.
        for (int i = 0; i < 20 && lost(m) == 0; i++) g.tick(1);
        assertEquals(12, lost(m), 1e-4);
        assertTrue(all(g, FallingBlockEntity.class).isEmpty());
    }

    @Test
    void stoneClusterBurstsOnTheGroundAndHurtsMobsAround() {
        TestGame g = game(12, 20, "stone");
        click(g);
        // Index 13 is followed as the block that tells when the cluster lands.
        FallingBlockEntity center = all(g, FallingBlockEntity.class).get(13);
        LivingEntity m = null;
        for (int i = 0; i < 40 && !center.isRemoved(); i++) {
            // Once the cluster is falling below y 1.8, a mob is placed 2.8 blocks to the side of
            // its path, so only the burst can reach it.
            if (m == null && i > 5 && center.getY() < 1.8) m = mob(g, center.getX() + 2.8, center.getZ());
            g.tick(1);
        }
        assertTrue(all(g, FallingBlockEntity.class).isEmpty(), "burst on the ground");
        assertNotNull(m);
        assertEquals(12, lost(m), 1e-4);
        assertEquals(0, count(g.level, -12, 1, -12, 12, 6, 12, s -> !s.isAir()));
    }

    @Test
    void cobbledDeepslateSpikeRisesHurtsAndLaunchesThenRetracts() {
        settle();
        TestGame g = game(8, 60, "cobbled_deepslate");
        // The tip is expected 5 blocks above the block the player looks at, picked within 30
        // blocks at pitch 60.
        BlockPos tip = ((BlockHitResult) g.player.pick(30, 0, false)).getBlockPos().above(5);
        int z = tip.getZ();
        LivingEntity m = mob(g, 2.8, z + 0.5);
        Predicate<BlockState> deep = s -> s.is(Blocks.COBBLED_DEEPSLATE);
        click(g);
        // After 5 ticks spike blocks are rising near the aimed row, but the mob beside it is still
        // unhurt.
        g.tick(5);
        assertTrue(count(g.level, -2, 1, z - 2, 2, 2, z + 2, deep) > 0, "rising");
        assertEquals(0, lost(m), "not hurt before the spike has risen");
        g.tick(5);
        assertEquals(1, count(g.level, 0, 5, z, 0, 5, z, deep), "tip above the aimed block");
        // After 10 ticks the tip is in place, and the mob has taken exactly 12 once and been
        // launched upward at exactly 1.8.
        assertEquals(12, lost(m), 1e-4, "one hit, though several spike blocks reach it");
        assertEquals(1.8, m.getDeltaMovement().y, 1e-9);
        g.tick(14);
        int risen = count(g.level, -2, 1, z - 2, 2, 5, z + 2, deep);
        assertEquals(1, count(g.level, 0, 5, z, 0, 5, z, deep));
        // Three ticks after that the tip is gone while at most 2 other blocks have gone, so the
        // spike shrinks from the top. Sixty more ticks clear it completely.
        g.tick(3);
        assertEquals(0, count(g.level, 0, 5, z, 0, 5, z, deep), "retracts from the top");
        assertTrue(count(g.level, -2, 1, z - 2, 2, 5, z + 2, deep) >= risen - 2);
        g.tick(60);
        assertEquals(0, count(g.level, -8, 1, -8, 8, 8, 8, deep));
    }

    @Test
    void deepslateRaisesEightSpikesFiveBlocksApart() {
        TestGame g = game(46, 0, "deepslate");
        click(g);
        Set<Integer> tips = new TreeSet<>();
        // Scans the row x 0, y 7 each tick for 35 ticks and records every z where a deepslate tip
        // appears: eight tips, at z 5 to 40 in steps of 5.
        for (int t = 0; t < 35; t++) {
            for (int z = 0; z <= 46; z++) if (g.level.getBlockState(new BlockPos(0, 7, z)).is(Blocks.DEEPSLATE)) tips.add(z);
            g.tick(1);
        }
        assertEquals(Set.of(5, 10, 15, 20, 25, 30, 35, 40), tips);
    }

    @Test
    void blackstonePillarsFloatSlamHurtAndRetract() {
        settle();
        TestGame g = game(30, 0, "blackstone");
        LivingEntity m = mob(g, 2.5, 3.5);
        // Pillars are built from five blackstone variants, so all of them are counted.
        Predicate<BlockState> black = s -> s.is(Blocks.BLACKSTONE) || s.is(Blocks.POLISHED_BLACKSTONE)
                || s.is(Blocks.POLISHED_BLACKSTONE_BRICKS) || s.is(Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS) || s.is(Blocks.GILDED_BLACKSTONE);
        click(g);
        // Right after the click, more than 20 pillar blocks float at y 13 to 30, and none are
        // lower.
        assertTrue(count(g.level, -4, 13, 0, 4, 30, 4, black) > 20, "first pillar floats");
        assertEquals(0, count(g.level, -4, 1, 0, 4, 12, 4, black));
        // Eight ticks later all have slammed down into y 1 to 12, yet the mob is still unhurt. It
        // takes exactly 9 once after 26 more ticks, and 500 ticks later no pillar block is left.
        g.tick(8);
        assertEquals(0, count(g.level, -4, 13, 0, 4, 30, 4, black), "slammed down");
        assertTrue(count(g.level, -4, 1, 0, 4, 12, 4, black) > 20);
        assertEquals(0, lost(m));
        g.tick(26);
        assertEquals(9, lost(m), 1e-4, "one hit, though several pillar blocks reach it");
        g.tick(500);
        assertEquals(0, count(g.level, -8, 1, -2, 8, 30, 30, black), "retracted");
    }

    @Test
    void basaltStreamsHitEachMobOnceAndHarderWhenClose() {
        TestGame g = game(20, 0, "basalt");
        LivingEntity near = mob(g, 0.5, 3.5);
        LivingEntity[] far = new LivingEntity[7];
        for (int i = 0; i < 7; i++) far[i] = mob(g, i - 2.5, 9.5);
        click(g);
        // The near mob is hit once for at most 12.95, which is 14 − 0.7 × 1.5. Each far mob takes
        // at most 8.75, which is 14 − 0.7 × 7.5.
        assertTrue(lost(near) > 0 && lost(near) <= 12.95f + 1e-4, "hit once: " + lost(near));
        float farMax = 0;
        for (LivingEntity f : far) {
            farMax = Math.max(farMax, lost(f));
            assertTrue(lost(f) <= 14 - 0.7f * 7.5f + 1e-4, "hit once: " + lost(f));
        }
        // At least one far mob is hit, and for less than the near one. The caster takes no damage.
        assertTrue(farMax > 0 && farMax < lost(near));
        assertEquals(0, lost(g.player));
    }

    @Test
    void tntBoostsOnlyWhileSneakingWithAnExplosionThatSparesTheCaster() {
        TestGame g = game(5, 0, "tnt");
        LivingEntity beside = mob(g, 1.5, 0.5);
        // Without sneaking, a TNT staff makes no explosion and starts no cooldown.
        click(g);
        assertTrue(g.level.explosions.isEmpty());
        assertFalse(g.player.getCooldowns().isOnCooldown(g.player.getMainHandItem()));
        g.player.setShiftKeyDown(true);
        click(g);
        // Sneaking throws the player forward at z ≥ 2.4 and up at y ≥ 0.8, with one explosion of
        // power 1.5 that breaks no blocks. The 11 × 11 floor stays stone, the caster is unhurt and
        // the zombie beside them is hurt.
        assertTrue(g.player.getDeltaMovement().z >= 2.4 && g.player.getDeltaMovement().y >= 0.8, "" + g.player.getDeltaMovement());
        assertEquals(1, g.level.explosions.size());
        Level.ExplosionRecord e = g.level.explosions.get(0);
        assertEquals(1.5f, e.power());
        assertEquals(Level.ExplosionInteraction.NONE, e.interaction());
        assertEquals(121, count(g.level, -5, 0, -5, 5, 0, 5, s -> s.is(Blocks.STONE)));
        assertEquals(0, lost(g.player));
        assertTrue(lost(beside) > 0);
    }

    @Test
    void magmaShootsALargeFireballOfPower1() {
        TestGame g = game(5, 0, "magma_block");
        // A stone wall at z 14 gives the fireball something to hit.
        for (int x = -2; x <= 2; x++) for (int y = 1; y <= 5; y++) g.level.setBlockAndUpdate(new BlockPos(x, y, 14), Blocks.STONE.defaultBlockState());
        click(g);
        List<LargeFireball> balls = all(g, LargeFireball.class);
        assertEquals(1, balls.size());
        // The fireball starts past z 1.5 moving along +z, then explodes within 60 ticks at power 1
        // beyond z 12, recorded with that fireball as its source.
        assertTrue(balls.get(0).getDeltaMovement().z > 0 && balls.get(0).getZ() > 1.5);
        for (int i = 0; i < 60 && g.level.explosions.isEmpty(); i++) g.tick(1);
        assertEquals(1, g.level.explosions.size());
        assertEquals(1f, g.level.explosions.get(0).power());
        assertEquals(balls.get(0), g.level.explosions.get(0).source());
        assertTrue(g.level.explosions.get(0).z() > 12);
    }

    @Test
    void meleeWithAmethystOrCinnabarAddsToTheVanillaAttack() {
        float[] loss = new float[3];
        String[] kinds = {null, "amethyst_block", "cinnabar"};
        for (int k = 0; k < 3; k++) {
            TestGame g = game(5, 0, kinds[k]);
            LivingEntity m = mob(g, 0.5, 2);
            g.client.crosshairPickEntity = m;
            click(g);
            loss[k] = lost(m);
            // Amethyst must play one of these sounds, and cinnabar must apply poison, wither and
            // nausea; the plain staff does neither.
            var chimes = List.of(SoundEvents.AMETHYST_BLOCK_STEP, SoundEvents.AMETHYST_BLOCK_HIT, SoundEvents.AMETHYST_CLUSTER_STEP, SoundEvents.AMETHYST_BLOCK_CHIME);
            assertEquals(k == 1, g.level.sounds.stream().anyMatch(s -> chimes.contains(s.sound())));
            for (var e : List.of(MobEffects.POISON, MobEffects.WITHER, MobEffects.NAUSEA)) assertEquals(k == 2, m.hasEffect(e));
        }
        // The unloaded staff deals only the vanilla hit, while the amethyst and cinnabar totals
        // come out at exactly 6 and 3.
        assertTrue(loss[0] > 0, "vanilla attack");
        // the vanilla hit falls inside the hurt cooldown that the power's hit starts
        assertEquals(6, loss[1], 1e-4);
        assertEquals(3, loss[2], 1e-4);
    }
}
