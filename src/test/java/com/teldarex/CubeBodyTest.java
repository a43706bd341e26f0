/*
 * Checks body-item features that keep state on the cube entity: furnace cooking, saving and
 * loading of the mod's extra data, dyeing, leashing, bucketing, impregnated TNT, explosions by
 * size, heavy falls, spawning and command running. cube() sets size, body, position and gravity in
 * one call. mob() spawns a mob that logs the damage type of every hit. use() and impregnate() act
 * through the player's interaction path, impregnate being a sneaking use with gunpowder. Data kept
 * by the mod is reached by casting the cube to its access interfaces.
 */
package com.teldarex;

import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CubeBodyTest {
    private static SulfurCube cube(TestGame g, Item body, int size, double x, double y, double z, boolean falls) {
        SulfurCube c = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        c.setSize(size, true);
        c.setItemSlot(EquipmentSlot.BODY, new ItemStack(body));
        c.setPos(x, y, z);
        // falls=false turns gravity off, so the cube hovers where it was placed.
        c.setNoGravity(!falls);
        g.level.addFreshEntity(c);
        return c;
    }

    /**
     * Looks the source's damage type up in the level's registry and returns only the path, such as
     * "explosion" or "heavy_cube_fall".
     */
    private static String typeId(ServerLevel l, DamageSource s) {
        return l.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getKey(s.type()).getPath();
    }

    private static void mob(TestGame g, double x, double y, double z, List<String> hits) {
        // Records the damage type before passing the hit on, so the list holds every hurt attempt,
        // including ones the base class then rejects.
        Mob m = new Mob(EntityTypes.ZOMBIE, g.level) {
            @Override
            public boolean hurtServer(ServerLevel l, DamageSource s, float a) {
                hits.add(typeId(l, s));
                return super.hurtServer(l, s, a);
            }
        };
        m.setPos(x, y, z);
        g.level.addFreshEntity(m);
    }

    private static InteractionResult use(TestGame g, Entity e, ItemStack held) {
        g.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return g.player.gameMode.interact(e, InteractionHand.MAIN_HAND);
    }

    private static void impregnate(TestGame g, SulfurCube c) {
        g.player.setShiftKeyDown(true);
        use(g, c, new ItemStack(GUNPOWDER));
        g.player.setShiftKeyDown(false);
    }

    private static boolean imp(SulfurCube c) {
        return ((ImpregnatedAccess) c).chaotic_isImpregnated();
    }

    /**
     * Ticks until the cube is grounded; the test fails if 200 ticks pass without landing.
     */
    private static void land(TestGame g, SulfurCube c) {
        for (int i = 0; i < 200 && !c.onGround(); i++) g.tick(1);
        assertTrue(c.onGround());
    }

    /**
     * Fills the cube's furnace container: slot 0 with the input, slot 1 with two coal as fuel, and
     * slot 2 with an optional output item used to block the output.
     */
    private static SimpleContainer furnace(SulfurCube c, Item in, Item out) {
        SimpleContainer f = ((FurnaceCubeAccess) c).chaotic_getFurnaceContainer();
        f.setItem(0, new ItemStack(in));
        f.setItem(1, new ItemStack(COAL, 2));
        if (out != null) f.setItem(2, new ItemStack(out));
        return f;
    }

    /**
     * Only the furnace-bodied cube cooks. Raw iron is done on tick 200, not 199, and uses one of
     * the two coals. After 2000 more ticks the second coal is still there, since nothing is left
     * to cook. The cobblestone cube keeps its input and both coals. A lava bucket fuel is used on
     * the first tick and leaves an empty bucket.
     */
    @Test
    void furnaceCooks() {
        var g = new TestGame();
        var f = furnace(cube(g, FURNACE, 2, 0.5, 5, 0.5, false), RAW_IRON, null);
        var p = furnace(cube(g, COBBLESTONE, 2, 5.5, 5, 0.5, false), RAW_IRON, null);
        var lava = furnace(cube(g, FURNACE, 2, 10.5, 5, 0.5, false), RAW_IRON, null);
        lava.setItem(1, new ItemStack(LAVA_BUCKET));
        g.tick(1);
        assertTrue(lava.getItem(1).is(BUCKET));
        g.tick(198);
        assertTrue(f.getItem(2).isEmpty());
        g.tick(1);
        assertTrue(f.getItem(2).is(IRON_INGOT) && f.getItem(0).isEmpty() && f.getItem(1).getCount() == 1);
        g.tick(2000);
        assertEquals(1, f.getItem(1).getCount());
        assertTrue(p.getItem(2).isEmpty() && p.getItem(0).is(RAW_IRON) && p.getItem(1).getCount() == 2);
    }

    /**
     * Within 100 ticks a smoker cube cooks beef. A blast furnace cube does not take beef, and a
     * furnace whose output holds stone does not start. In both of those cases the input and both
     * coals stay.
     */
    @Test
    void furnaceRecipeTypeAndOutputSpace() {
        var g = new TestGame();
        var smoker = furnace(cube(g, SMOKER, 2, 0.5, 5, 0.5, false), BEEF, null);
        var blast = furnace(cube(g, BLAST_FURNACE, 2, 4.5, 5, 0.5, false), BEEF, null);
        var full = furnace(cube(g, FURNACE, 2, 8.5, 5, 0.5, false), RAW_IRON, STONE);
        g.tick(100);
        assertTrue(smoker.getItem(2).is(COOKED_BEEF));
        for (var f : List.of(blast, full)) assertTrue(!f.getItem(0).isEmpty() && f.getItem(1).getCount() == 2);
        // The output still holds its single stone, so nothing was added to it or swapped in.
        assertEquals(1, full.getItem(2).getCount());
    }

    /**
     * The saved timers are 1596 of 1600 burn ticks left and 5 of 200 cook ticks done. Chest slot
     * 3, dye id 4, impregnation and the loaded egg survive the round trip as well. The bulb lit
     * flag is still written even though the body is now a furnace. A plain stone cube writes no
     * key starting with "chaotic" and no "Items" key.
     */
    @Test
    void saveAndLoad() {
        var g = new TestGame();
        var a = cube(g, COPPER_BULB.unaffected(), 2, 0.5, 5, 0.5, false);
        // The redstone block at (1,5,0) is right beside the cube's block, so the bulb is lit
        // before its body is swapped for a furnace.
        g.level.setBlockAndUpdate(new BlockPos(1, 5, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        g.tick(1);
        a.setItemSlot(EquipmentSlot.BODY, new ItemStack(FURNACE));
        furnace(a, RAW_IRON, null);
        g.tick(5);
        ((ChestCubeAccess) a).chaotic_getChestItems().set(3, new ItemStack(DIAMOND, 7));
        ((DyeableAccess) a).chaotic_setDyeColor(4);
        ((ImpregnatedAccess) a).chaotic_setImpregnated(true);
        ((SpawnerCubeAccess) a).chaotic_setLoadedEgg(new ItemStack(ZOMBIE_SPAWN_EGG));
        var b = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        b.load(TagValueInput.create(ProblemReporter.DISCARDING, g.level.registryAccess(), save(g, a)));
        var fb = (FurnaceCubeAccess) b;
        assertEquals(1, fb.chaotic_getFurnaceContainer().getItem(1).getCount());
        assertEquals(List.of(1596, 1600, 5, 200), List.of(fb.chaotic_getLitTimeRemaining(), fb.chaotic_getLitTotalTime(),
                fb.chaotic_getCookingTimer(), fb.chaotic_getCookingTotalTime()));
        assertEquals(7, ((ChestCubeAccess) b).chaotic_getChestItems().get(3).getCount());
        assertEquals(4, ((DyeableAccess) b).chaotic_getDyeColor());
        assertTrue(imp(b) && ((SpawnerCubeAccess) b).chaotic_getLoadedEgg().is(ZOMBIE_SPAWN_EGG));
        assertTrue(save(g, b).getBooleanOr("chaotic_bulb_lit", false));
        var plain = save(g, cube(g, STONE, 2, 9, 5, 0, false));
        assertTrue(plain.keySet().stream().noneMatch(k -> k.startsWith("chaotic") || k.equals("Items")));
    }

    private static CompoundTag save(TestGame g, SulfurCube c) {
        var out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, g.level.registryAccess());
        c.save(out);
        return out.buildResult();
    }

    /**
     * Dyeing uses up one dye in survival. With instabuild on, a second use leaves the count at 1.
     */
    @Test
    void dye() {
        var g = new TestGame();
        var c = cube(g, STONE, 2, 0.5, 5, 0.5, false);
        var dyes = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("red_dye")), 2);
        assertEquals(InteractionResult.SUCCESS, use(g, c, dyes));
        assertEquals(DyeColor.RED.getId(), ((DyeableAccess) c).chaotic_getDyeColor());
        assertEquals(1, dyes.getCount());
        g.player.getAbilities().instabuild = true;
        use(g, c, dyes);
        assertEquals(1, dyes.getCount());
    }

    /**
     * With the player 10 blocks up, both leashed cubes gain upward speed above 1.5 in one tick.
     * The cube 6 blocks off on x gets x speed of about -0.225, toward the player. The one 3 blocks
     * off on z gets no z speed at all.
     */
    @Test
    void leash() {
        var g = new TestGame();
        g.player.setPos(0.5, 20, 0.5);
        SulfurCube far = cube(g, STONE, 2, 6.5, 10, 0.5, true), near = cube(g, STONE, 2, 0.5, 10, 3.5, true);
        for (var c : List.of(far, near)) c.setLeashedTo(g.player, true);
        g.tick(1);
        assertTrue(far.getDeltaMovement().y > 1.5 && near.getDeltaMovement().y > 1.5);
        assertEquals(-0.225, far.getDeltaMovement().x, 0.01);
        assertEquals(0, near.getDeltaMovement().z, 1e-9);
    }

    @Test
    void bucket() {
        var g = new TestGame().floor(4);
        g.player.setPos(0.5, 1, 0.5);
        // Pitch 90 points the player straight down, so using the filled bucket aims at the floor
        // under them.
        g.player.setXRot(90);
        SulfurCube big = cube(g, TNT, 4, 3, 1, 3, true), small = cube(g, TNT, 2, -3, 1, -3, true);
        impregnate(g, big);
        for (SulfurCube c : List.of(big, small)) {
            use(g, c, new ItemStack(BUCKET));
            assertTrue(c.isRemoved());
            var tag = g.player.getMainHandItem().get(DataComponents.BUCKET_ENTITY_DATA).copyTag();
            // Size 4 is written to the bucket, but size 2 is not and reads back as 0; the released
            // small cube still comes out at size 2.
            assertEquals(c == big ? 4 : 0, tag.getIntOr("chaotic_size", 0));
            assertEquals(c == big, tag.getBooleanOr("chaotic_impregnated", false));
            g.player.gameMode.useItem(InteractionHand.MAIN_HAND);
            // The released cube is taken to be the last entity the level added.
            var out = (SulfurCube) g.level.entities.get(g.level.entities.size() - 1);
            assertEquals(c.getSize(), out.getSize());
            assertEquals(c == big, imp(out));
        }
    }

    /**
     * Lighting an impregnated TNT cube primes it with fuse 1 and clears the flag, giving one
     * explosion on the next tick. An impregnated cube falling from y=9 is primed on landing the
     * same way. One falling from y=4 stays unprimed and impregnated.
     */
    @Test
    void impregnatedTnt() {
        var g = new TestGame().floor(8);
        var lit = cube(g, TNT, 3, 0.5, 40, 0.5, false);
        impregnate(g, lit);
        use(g, lit, new ItemStack(FLINT_AND_STEEL));
        assertTrue(lit.isPrimed() && lit.getFuse() == 1 && !imp(lit));
        g.tick(1);
        assertTrue(lit.isRemoved() && g.level.explosions.size() == 1);
        SulfurCube high = cube(g, TNT, 3, 5, 9, 5, true), low = cube(g, TNT, 3, -5, 4, -5, true);
        impregnate(g, high);
        impregnate(g, low);
        land(g, high);
        assertTrue(high.isPrimed() && high.getFuse() == 1 && !imp(high));
        land(g, low);
        g.tick(1);
        assertTrue(!low.isPrimed() && imp(low));
    }

    /**
     * A size-3 cube lit with flint and steel gives one explosion of power 4 with the plain
     * "explosion" type. A size-4 cube gives 11: a first one of power 16, then 10 below power 1.4
     * within 3.51 blocks of the cube. All 11 use the cube_explosion_2x type.
     */
    @Test
    void explosionBySize() {
        var g = new TestGame();
        SulfurCube small = cube(g, TNT, 3, 0.5, 40, 0.5, false), big = cube(g, TNT, 4, 100.5, 40, 0.5, false);
        for (var c : List.of(small, big)) use(g, c, new ItemStack(FLINT_AND_STEEL));
        g.tick(80);
        var s = g.level.explosions.stream().filter(e -> e.source() == small).toList();
        var b = g.level.explosions.stream().filter(e -> e.source() == big).toList();
        assertTrue(s.size() == 1 && s.get(0).power() == 4f && typeId(g.level, s.get(0).damageSource()).equals("explosion"));
        assertTrue(b.size() == 11 && b.get(0).power() == 16f);
        for (var e : b) {
            assertEquals("cube_explosion_2x", typeId(g.level, e.damageSource()));
            if (e != b.get(0)) assertTrue(new Vec3(e.x(), e.y(), e.z()).distanceTo(big.position()) < 3.51 && e.power() < 1.4f);
        }
    }

    /**
     * An iron block cube of size 4 falling from y=6 hurts a mob 3 blocks away with
     * heavy_cube_fall. The same cube from y=2 does not hurt a mob 2.5 blocks away, nor does a
     * stone cube from y=9. The creative player is left untouched, and no explosion happens.
     */
    @Test
    void heavyFallHurtsMobsNotCreativeNorItself() {
        var g = new TestGame().floor(8);
        List<String> hits = new ArrayList<>(), none = new ArrayList<>();
        var c = cube(g, IRON_BLOCK, 4, 0.5, 6, 0.5, true);
        SulfurCube hop = cube(g, IRON_BLOCK, 4, -6, 2, 6, true), stone = cube(g, STONE, 4, 7, 9, 7, true);
        mob(g, 3.5, 1, 0.5, hits);
        mob(g, -6, 1, 3.5, none);
        mob(g, 7, 1, 4.5, none);
        g.player.setPos(-2.5, 1, 0.5);
        g.player.getAbilities().instabuild = true;
        for (SulfurCube x : List.of(c, hop, stone)) land(g, x);
        assertEquals(List.of("heavy_cube_fall"), hits);
        assertEquals(List.of(), none);
        // The stone cube drops to 11 health from its fall, while the iron cube stays at 16.
        assertEquals(List.of(11f, 20f, 16f), List.of(stone.getHealth(), g.player.getHealth(), c.getHealth()));
        assertTrue(g.level.explosions.isEmpty());
    }

    /**
     * A netherite block cube falling from y=51 causes an explosion sourced at the cube, and the
     * player 30 blocks away on z is granted the over_over_overkill advancement.
     */
    @Test
    void heavyFallExplodesAndGrantsOverkill() {
        var g = new TestGame().floor(3);
        var c = cube(g, NETHERITE_BLOCK, 4, 0.5, 51, 0.5, true);
        mob(g, 2.5, 1, 0.5, new ArrayList<>());
        g.player.setPos(0.5, 1, 30);
        land(g, c);
        assertTrue(g.level.explosions.stream().anyMatch(e -> e.source() == c));
        assertTrue(g.player.getAdvancements().getOrStartProgress(g.server.getAdvancements()
                .get(Identifier.parse("chaotic_chaos_cubed:over_over_overkill"))).isDone());
    }

    /**
     * A heavy core body halves the bounding width of a size-4 cube. Its landing hurts a nearby mob
     * with heavy_cube_fall and, unlike the iron body, also hurts the creative player. It knocks
     * the player toward -x with y speed 0.7, the cube keeps 16 health, and there is no explosion.
     */
    @Test
    void heavyCore() {
        var g = new TestGame().floor(6);
        var hits = new ArrayList<String>();
        var c = cube(g, HEAVY_CORE, 4, 0.5, 6, 0.5, true);
        assertEquals(cube(g, STONE, 4, 30, 5, 30, false).getBbWidth() / 2, c.getBbWidth(), 1e-6);
        mob(g, 3, 1, 0.5, hits);
        g.player.setPos(-2, 1, 0.5);
        g.player.getAbilities().instabuild = true;
        land(g, c);
        assertEquals(List.of("heavy_cube_fall"), hits);
        var v = g.player.getDeltaMovement();
        assertTrue(g.player.getHealth() < 20f && v.x < 0 && Math.abs(v.y - 0.7) < 1e-6 && c.getHealth() == 16f);
        assertTrue(g.level.explosions.isEmpty());
    }

    /**
     * Once a zombie egg is loaded, the entity count stays at 2 through tick 139. On tick 140 a
     * zombie appears 0.79 to 4.71 blocks from the cube horizontally.
     */
    @Test
    void spawner() {
        var g = new TestGame();
        var c = cube(g, SPAWNER, 4, 0.5, 10, 0.5, false);
        use(g, c, new ItemStack(ZOMBIE_SPAWN_EGG));
        g.tick(139);
        assertEquals(2, g.level.entities.size());
        g.tick(1);
        var z = g.level.entities.get(2);
        double d = Math.hypot(z.getX() - 0.5, z.getZ() - 0.5);
        assertTrue(g.level.entities.size() == 3 && z.getType() == EntityTypes.ZOMBIE && d > 0.79 && d < 4.71);
    }

    @Test
    void commandBlock() {
        var g = new TestGame();
        var c = cube(g, COMMAND_BLOCK, 2, 0.5, 10, 0.5, false);
        var run = g.server.getCommands().executed;
        List<Integer> at = new ArrayList<>();
        for (int t = 0; t < 400; t++) {
            int n = run.size();
            g.tick(1);
            if (run.size() > n) at.add(t);
        }
        assertEquals(0, at.get(0));
        // The first command runs on tick 0. Each later gap must lie within 100.5 ± 40, so 61 to
        // 140 ticks pass between runs.
        for (int i = 1; i < at.size(); i++) assertTrue(Math.abs(at.get(i) - at.get(i - 1) - 100.5) < 40);
        var src = run.get(0).source();
        // The command source sits at the cube's position, holds all permissions, and is silent.
        assertTrue(src.getPosition().equals(c.position()) && src.permissions() == PermissionSet.ALL_PERMISSIONS && src.silent());
    }
}
