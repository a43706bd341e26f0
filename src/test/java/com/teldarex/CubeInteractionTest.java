/*
 * Tests what a sulfur cube does when a player uses an item on it, where the block worn in its body
 * slot decides the result: workstation menus, chest storage, jukebox, spawner, shears, and TNT
 * growth with its advancements. It also covers scoreboard counters for broken logs, broken coral
 * and diamonds burned in fire. Each test builds cubes with `cube`, acts through `use`, and reads
 * results from the menu, the level's recorded sounds and entities, the player's overlay messages,
 * scores and advancement progress. The game and player are fields, so all helpers in one test
 * share that world.
 */
package com.teldarex;

import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxSongs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import org.junit.jupiter.api.Test;

class CubeInteractionTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with its own game and
     * player.
     */
    private final TestGame g = new TestGame().floor(4);
    private final ServerPlayer p = g.player;

    /**
     * The cube sits at (1.5, 1, 0.5), next to the player's space. A null body leaves the body slot
     * untouched, which gives the plain cube used in the PASS cases.
     */
    private SulfurCube cube(Item body) {
        SulfurCube c = new SulfurCube(EntityTypes.SULFUR_CUBE, g.level);
        c.setPos(1.5, 1, 0.5);
        if (body != null) c.setItemSlot(EquipmentSlot.BODY, new ItemStack(body));
        g.level.addFreshEntity(c);
        return c;
    }

    /**
     * The held stack goes into the main hand before the interaction, and tests then read that same
     * stack object to see whether it was used up.
     */
    private InteractionResult use(Entity e, ItemStack held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        return p.gameMode.interact(e, InteractionHand.MAIN_HAND);
    }

    /**
     * Returns the newest overlay message; with no messages the index is -1 and `get` throws.
     */
    private String msg() {
        return p.overlayMessages.get(p.overlayMessages.size() - 1).getString();
    }

    /**
     * Advancements are looked up under the `chaotic_chaos_cubed` namespace.
     */
    private boolean done(String adv) {
        return p.getAdvancements().getOrStartProgress(g.server.getAdvancements()
                .get(Identifier.parse("chaotic_chaos_cubed:" + adv))).isDone();
    }

    /**
     * Reads 0 while the objective does not exist yet, so a counter reads 0 before anything has
     * been counted.
     */
    private int score(ServerPlayer who, String name) {
        var sb = g.server.getScoreboard();
        return sb.getObjective(name) == null ? 0 : sb.getOrCreatePlayerScore(who, sb.getObjective(name)).get();
    }

    /**
     * Creates a dummy objective when it is missing, so tests can set a counter just below a
     * threshold before the code under test first touches it.
     */
    private void setScore(String name, int value) {
        var sb = g.server.getScoreboard();
        var o = sb.getObjective(name);
        if (o == null) o = sb.addObjective(name, ObjectiveCriteria.DUMMY, Component.literal(name), ObjectiveCriteria.RenderType.INTEGER, false, null);
        sb.getOrCreatePlayerScore(p, o).set(value);
    }

    /**
     * Each call places blocks along x from 0 upward at y 3, z 3, so later calls reuse the same
     * positions. The assertion fails if any break is refused.
     */
    private void breakBlocks(Block block, int n) {
        for (int i = 0; i < n; i++) {
            BlockPos pos = new BlockPos(i, 3, 3);
            g.level.setBlockAndUpdate(pos, block.defaultBlockState());
            assertTrue(p.gameMode.destroyBlock(pos));
        }
    }

    @Test
    void furnaceCubeOpensFurnaceMenuOnItsOwnSlotsAndTimers() {
        SulfurCube c = cube(Items.FURNACE);
        assertEquals(SUCCESS, use(c, ItemStack.EMPTY));
        FurnaceMenu m = assertInstanceOf(FurnaceMenu.class, p.containerMenu);
        assertEquals("Furnace", p.menuTitle.getString());
        // Writing to the menu's input slot must show up in the cube's own furnace container, which
        // proves the menu is backed by the cube.
        m.getSlot(0).set(new ItemStack(Items.BEEF, 2));
        m.getSlot(1).set(new ItemStack(Items.COAL));
        assertSame(Items.BEEF, ((FurnaceCubeAccess) c).chaotic_getFurnaceContainer().getItem(0).getItem());
        assertFalse(m.isLit());
        // After 20 ticks the coal in fuel slot 1 has been burned and cooking has started.
        g.tick(20);
        assertTrue(m.isLit());
        assertTrue(m.getBurnProgress() > 0);
        assertTrue(m.getSlot(1).getItem().isEmpty());
    }

    @Test
    void furnaceAndContainerVariantsOpenTheirOwnMenus() {
        use(cube(Items.BLAST_FURNACE), ItemStack.EMPTY);
        assertInstanceOf(BlastFurnaceMenu.class, p.containerMenu);
        use(cube(Items.SMOKER), ItemStack.EMPTY);
        assertInstanceOf(SmokerMenu.class, p.containerMenu);
        assertEquals("Smoker", p.menuTitle.getString());
        use(cube(Items.BARREL), ItemStack.EMPTY);
        assertEquals("Barrel", p.menuTitle.getString());
        assertEquals(SoundEvents.BARREL_OPEN, g.level.sounds.get(g.level.sounds.size() - 1).sound());
        // The menu is cleared so that the final assertNull proves neither PASS case opened
        // anything.
        p.containerMenu = null;
        assertEquals(PASS, use(cube(null), ItemStack.EMPTY));
        assertEquals(PASS, use(cube(Items.FURNACE), new ItemStack(Items.STICK)));
        assertNull(p.containerMenu);
    }

    @Test
    void chestCubeOpensA27SlotChestBackedByTheCube() {
        SulfurCube c = cube(Items.CHEST);
        assertEquals(SUCCESS, use(c, ItemStack.EMPTY));
        ChestMenu m = assertInstanceOf(ChestMenu.class, p.containerMenu);
        // Three rows of nine give 27 slots, so 26 is the last index.
        assertEquals(3, m.getRowCount());
        assertEquals("Chest", p.menuTitle.getString());
        m.getSlot(26).set(new ItemStack(Items.DIAMOND, 5));
        assertEquals(5, ((ChestCubeAccess) c).chaotic_getChestItems().get(26).getCount());
        // A second use builds a new menu, yet slot 26 still holds the 5 diamonds, so the items
        // live on the cube and not in the menu.
        use(c, ItemStack.EMPTY);
        assertNotSame(m, p.containerMenu);
        assertEquals(5, p.containerMenu.getSlot(26).getItem().getCount());
    }

    @Test
    void workbenchCubesOpenTheirMenusAndStayValid() {
        Item[] items = {Items.CRAFTING_TABLE, Items.STONECUTTER, Items.LOOM, Items.CARTOGRAPHY_TABLE, Items.GRINDSTONE,
                Items.SMITHING_TABLE, Items.ENCHANTING_TABLE};
        List<Class<?>> menus = List.of(CraftingMenu.class, StonecutterMenu.class, LoomMenu.class, CartographyTableMenu.class,
                GrindstoneMenu.class, SmithingMenu.class, EnchantmentMenu.class);
        // The items and menu classes are paired by index, seven of each.
        for (int i = 0; i < 7; i++) {
            assertEquals(SUCCESS, use(cube(items[i]), ItemStack.EMPTY));
            assertInstanceOf(menus.get(i), p.containerMenu);
            // The menu must still be valid five ticks after it opens, while no real block stands
            // at the cube's position; the title names the failing menu.
            g.tick(5);
            assertTrue(p.containerMenu.stillValid(p), p.menuTitle.getString());
        }
    }

    @Test
    void jukeboxCubePlaysTheDiscAndUsesItUp() {
        SulfurCube c = cube(Items.JUKEBOX);
        ItemStack disc = new ItemStack(Items.MUSIC_DISC_CAT);
        assertEquals(SUCCESS, use(c, disc));
        // The newest recorded sound is the cat song, played at the cube's x position.
        var s = g.level.sounds.get(g.level.sounds.size() - 1);
        assertEquals(JukeboxSongs.CAT.value().soundEvent(), s.sound());
        assertEquals(c.getX(), s.x());
        assertEquals("Now playing: C418 - cat", msg());
        assertTrue(disc.isEmpty());
    }

    @Test
    void spawnerCubeLoadsACopyOfTheEgg() {
        SulfurCube c = cube(Items.SPAWNER);
        ItemStack eggs = new ItemStack(Items.ZOMBIE_SPAWN_EGG, 3);
        assertEquals(SUCCESS, use(c, eggs));
        ItemStack loaded = ((SpawnerCubeAccess) c).chaotic_getLoadedEgg();
        assertSame(Items.ZOMBIE_SPAWN_EGG, loaded.getItem());
        assertNotSame(eggs, loaded);
        // Loading takes one egg from the stack of three and keeps a separate stack on the cube.
        assertEquals(2, eggs.getCount());
        assertEquals("Spawner loaded: Zombie", msg());
    }

    @Test
    void shearsDropAChestCubesContainerAndItems() {
        // A barrel cube stores its items in the same list as a chest cube.
        SulfurCube c = cube(Items.BARREL);
        List<ItemStack> items = ((ChestCubeAccess) c).chaotic_getChestItems();
        items.set(3, new ItemStack(Items.DIAMOND, 4));
        items.set(9, new ItemStack(Items.COAL, 7));
        ItemStack shears = new ItemStack(Items.SHEARS);
        assertEquals(SUCCESS, use(c, shears));
        // Collects item entities within one block of the cube (squared distance below 1) as "count
        // item" strings. Sorting makes the comparison ignore drop order.
        List<String> drops = g.level.entities.stream().filter(e -> e instanceof ItemEntity && e.distanceToSqr(c) < 1)
                .map(e -> ((ItemEntity) e).getItem()).map(s -> s.getCount() + " " + s.getItem()).sorted().toList();
        assertEquals(List.of("1 " + Items.BARREL, "4 " + Items.DIAMOND, "7 " + Items.COAL).stream().sorted().toList(), drops);
        assertTrue(items.stream().allMatch(ItemStack::isEmpty));
        assertTrue(c.getItemBySlot(EquipmentSlot.BODY).isEmpty());
        // The drops are the body block plus both stacks; the list and the body slot end empty, and
        // the shears take one point of damage.
        assertEquals(1, shears.getDamageValue());
    }

    @Test
    void sneakingWithGunpowderImpregnatesATntCube() {
        SulfurCube c = cube(Items.TNT);
        ItemStack powder = new ItemStack(Items.GUNPOWDER, 3);
        // Gunpowder without sneaking passes. Sneaking uses one piece, and a second sneaking use
        // passes and leaves the count at 2 once the cube is impregnated.
        assertEquals(PASS, use(c, powder));
        p.setShiftKeyDown(true);
        assertEquals(SUCCESS, use(c, powder));
        assertTrue(((ImpregnatedAccess) c).chaotic_isImpregnated());
        assertEquals("Impregnated!", msg());
        assertEquals(2, powder.getCount());
        assertEquals(PASS, use(c, powder));
        assertEquals(2, powder.getCount());
    }

    @Test
    void potentSulfurGrowsATntCubeAndGrantsTheAdvancements() {
        SulfurCube c = cube(Items.TNT);
        ItemStack sulfur = new ItemStack(Items.POTENT_SULFUR, 10);
        String[] advs = {"oh_no", "this_seems_bad", "we_need_to_leave", "i_have_become_death"};
        // Each use adds 2 to the size, giving 4, 6, 8 and 10 after the four uses, and grants the
        // advancement for that step. Four pieces are used, so 10 drop to 6. At size 10 a fifth use
        // passes and uses nothing.
        for (int i = 0; i < 4; i++) {
            assertFalse(done(advs[i]));
            assertEquals(SUCCESS, use(c, sulfur));
            assertEquals(4 + 2 * i, c.getSize());
            assertTrue(done(advs[i]), advs[i]);
        }
        assertEquals(6, sulfur.getCount());
        assertEquals(PASS, use(c, sulfur));
        assertEquals(10, c.getSize());
        assertEquals(6, sulfur.getCount());
    }

    @Test
    void babiesOtherBodiesAndCreativePlayers() {
        // A stone-bodied baby grows up to size 2 on the first use and to 4 on the second. That
        // uses 2 of the 5 sulfur and grants no TNT advancement.
        SulfurCube baby = cube(Items.STONE);
        baby.setBaby(true);
        ItemStack sulfur = new ItemStack(Items.POTENT_SULFUR, 5);
        use(baby, sulfur);
        assertFalse(baby.isBaby());
        assertEquals(2, baby.getSize());
        use(baby, sulfur);
        assertEquals(4, baby.getSize());
        assertFalse(done("oh_no"));
        assertEquals(3, sulfur.getCount());
        // With instabuild set, the sulfur, disc and egg uses take nothing from the stacks.
        p.getAbilities().instabuild = true;
        ItemStack disc = new ItemStack(Items.MUSIC_DISC_CAT), egg = new ItemStack(Items.ZOMBIE_SPAWN_EGG);
        use(baby, sulfur);
        use(cube(Items.JUKEBOX), disc);
        use(cube(Items.SPAWNER), egg);
        assertEquals(3, sulfur.getCount());
        assertEquals(1, disc.getCount());
        assertEquals(1, egg.getCount());
        // The pig is created but never added to the level; potent sulfur on a non-cube passes.
        var pig = EntityTypes.PIG.create(g.level, EntitySpawnReason.SPAWN_ITEM_USE);
        assertEquals(PASS, use(pig, sulfur));
    }

    @Test
    void breakingLogsAndCoralCountsUpToTheAdvancements() {
        // Two logs and one coral are counted; the stone break counts toward neither.
        breakBlocks(Blocks.OAK_LOG, 2);
        breakBlocks(Blocks.TUBE_CORAL_BLOCK, 1);
        breakBlocks(Blocks.STONE, 1);
        assertEquals(2, score(p, "chaotic_logs_broken"));
        assertEquals(1, score(p, "chaotic_coral_broken"));
        // Logs start at 23,999,998, so one break makes 23,999,999 and leaves the advancement open,
        // and the next makes 24,000,000. Coral goes from 9,999,999 to 10,000,000 with one break.
        setScore("chaotic_logs_broken", 23_999_998);
        setScore("chaotic_coral_broken", 9_999_999);
        breakBlocks(Blocks.OAK_LOG, 1);
        assertFalse(done("anti_mr_beast"));
        breakBlocks(Blocks.OAK_LOG, 1);
        breakBlocks(Blocks.TUBE_CORAL_BLOCK, 1);
        assertTrue(done("anti_mr_beast"));
        assertTrue(done("anti_mr_beast_the_sequel"));
        // A second player gets a counter of their own: 1 for them, while the first player keeps
        // 24,000,000.
        ServerPlayer other = new ServerPlayer(g.server, g.level, "Other");
        g.level.setBlockAndUpdate(new BlockPos(0, 0, 0), Blocks.OAK_LOG.defaultBlockState());
        other.gameMode.destroyBlock(new BlockPos(0, 0, 0));
        assertEquals(1, score(other, "chaotic_logs_broken"));
        assertEquals(24_000_000, score(p, "chaotic_logs_broken"));
    }

    @Test
    void diamondsBurningInLavaCountForTheNearestPlayer() {
        // Ten diamonds burning in the lava at (2, 1, 0) raise 999,990 to exactly 1,000,000.
        setScore("chaotic_diamonds_burned", 999_990);
        g.level.setBlockAndUpdate(new BlockPos(2, 1, 0), Blocks.LAVA.defaultBlockState());
        ItemEntity item = new ItemEntity(g.level, 2.5, 1, 0.5, new ItemStack(Items.DIAMOND, 10));
        g.level.addFreshEntity(item);
        g.tick(3);
        assertTrue(item.isRemoved());
        assertEquals(1_000_000, score(p, "chaotic_diamonds_burned"));
        assertTrue(done("anti_mr_beast_the_third"));
    }

    @Test
    void onlyFireHurtingDiamondsNearAPlayerCounts() {
        // None of these three items is added to the level. Coal hurt by lava, a diamond hurt by a
        // cactus and a diamond 40 blocks away hurt by fire all leave the score at 0.
        ItemEntity d = new ItemEntity(g.level, 2, 1, 0, new ItemStack(Items.DIAMOND, 4));
        ItemEntity coal = new ItemEntity(g.level, 2, 1, 0, new ItemStack(Items.COAL, 4));
        ItemEntity far = new ItemEntity(g.level, 40, 1, 0, new ItemStack(Items.DIAMOND, 4));
        coal.hurtServer(g.level, g.level.damageSources().lava(), 1);
        d.hurtServer(g.level, g.level.damageSources().cactus(), 1);
        far.hurtServer(g.level, g.level.damageSources().onFire(), 1);
        assertEquals(0, score(p, "chaotic_diamonds_burned"));
        // Fire damage on the nearby stack of 4 diamonds makes the score 4.
        d.hurtServer(g.level, g.level.damageSources().onFire(), 4);
        assertEquals(4, score(p, "chaotic_diamonds_burned"));
    }

    @Test
    void advancementDataDefinesEachCriterionAsImpossible() {
        // Entries alternate: an advancement id, then the name of its only criterion.
        String[] ids = ("oh_no grow_tnt_cube this_seems_bad grow_tnt_cube_3x we_need_to_leave grow_tnt_cube_4x i_have_become_death "
                + "grow_tnt_cube_5x anti_mr_beast chop_24m_trees anti_mr_beast_the_sequel destroy_10m_coral "
                + "anti_mr_beast_the_third burn_1m_diamonds over_over_overkill heavy_cube_500").split(" ");
        // Stepping by 2 reads each pair. Each advancement must hold exactly that criterion, using
        // the impossible trigger.
        for (int i = 0; i < ids.length; i += 2) {
            var a = g.server.getAdvancements().get(Identifier.parse("chaotic_chaos_cubed:" + ids[i]));
            assertEquals(java.util.Map.of(ids[i + 1], "minecraft:impossible"), a.criteria(), ids[i]);
        }
    }
}
