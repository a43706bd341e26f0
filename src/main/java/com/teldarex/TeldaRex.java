/*
 * Adds a staff item that takes the body item of a sulfur cube and turns it into powers, registers
 * five potion entries, and adds extra right-click uses for sulfur cubes. Right-click reaches the
 * item's use method. Left-click arrives as a StaffAttackPayload from the client. Both dispatch on
 * the material key stored in the staff's CUSTOM_MODEL_DATA. Most earth and stone powers place
 * blocks at once or queue timed work into static lists, and one END_SERVER_TICK handler drains
 * those lists in a fixed order. Every staff-placed block is recorded in protectedPositions, which
 * removal code and the block-break hook consult, so only staff-made blocks are taken away and
 * breaking them gives no drops.
 */
package com.teldarex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the Fabric entry point. All state below is static, so every world and player on the
 * server shares the same queues, and they hold their contents only in memory.
 */
public class TeldaRex implements ModInitializer {
	public static final String MOD_ID = "chaotic_chaos_cubed";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// Custom potions
	public static final Holder<Potion> NAUSEA_POTION = Registry.registerForHolder(
			BuiltInRegistries.POTION,
			Identifier.parse("chaotic_chaos_cubed:nausea"),
			new Potion("nausea", new MobEffectInstance(MobEffects.NAUSEA, 900))
	);

	/**
	 * Durations are in ticks at 20 per second, so 900 is 45 seconds and 1800 is 90 seconds. The
	 * long variant passes the same name string as the base potion.
	 */
	public static final Holder<Potion> LONG_NAUSEA_POTION = Registry.registerForHolder(
			BuiltInRegistries.POTION,
			Identifier.parse("chaotic_chaos_cubed:long_nausea"),
			new Potion("nausea", new MobEffectInstance(MobEffects.NAUSEA, 1800))
	);

	public static final Holder<Potion> WITHER_POTION = Registry.registerForHolder(
			BuiltInRegistries.POTION,
			Identifier.parse("chaotic_chaos_cubed:wither"),
			new Potion("wither", new MobEffectInstance(MobEffects.WITHER, 900))
	);

	public static final Holder<Potion> LONG_WITHER_POTION = Registry.registerForHolder(
			BuiltInRegistries.POTION,
			Identifier.parse("chaotic_chaos_cubed:long_wither"),
			new Potion("wither", new MobEffectInstance(MobEffects.WITHER, 1800))
	);

	/**
	 * Amplifier 1 is effect level II. The strong variant trades duration for level and lasts 450
	 * ticks, 22.5 seconds.
	 */
	public static final Holder<Potion> STRONG_WITHER_POTION = Registry.registerForHolder(
			BuiltInRegistries.POTION,
			Identifier.parse("chaotic_chaos_cubed:strong_wither"),
			new Potion("wither", new MobEffectInstance(MobEffects.WITHER, 450, 1))
	);

	// Sulfur Cube Staff — a staff that stores swallowable items (and sulfur cubes themselves) as power sources
	public static final Item SULFUR_CUBE_STAFF = Registry.register(
			BuiltInRegistries.ITEM,
			Identifier.parse("chaotic_chaos_cubed:sulfur_cube_staff"),
			new Item(new Item.Properties()
					.stacksTo(1)
					.setId(ResourceKey.create(Registries.ITEM, Identifier.parse("chaotic_chaos_cubed:sulfur_cube_staff")))) {
				// The order of checks matters. The cooldown is checked first, then an empty staff
				// passes, then sneaking unloads before any power can fire, then amethyst only
				// starts a draw, and every other power runs on the server. The client returns
				// SUCCESS so it does not repeat server-side work.
				@Override
				public InteractionResult use(Level level, Player player, InteractionHand hand) {
					ItemStack staff = player.getItemInHand(hand);

					// Respect cooldowns
					if (player.getCooldowns().isOnCooldown(staff)) {
						return InteractionResult.PASS;
					}

					String loaded = getStaffLoadedBlock(staff);
					// A null key means CUSTOM_MODEL_DATA has no non-empty string in its first
					// slot, so an unloaded staff does nothing on right-click, not even unloading.
					if (loaded == null) return InteractionResult.PASS;

					// Shift + use = unload the staff
					if (player.isShiftKeyDown()) {
						// Unloading spawns an entity, so only the server does the work. The client
						// still reports SUCCESS for the hand animation.
						if (level.isClientSide()) return InteractionResult.SUCCESS;
						unloadStaff(level, player, staff, loaded);
						return InteractionResult.SUCCESS;
					}

					// Charge-up items (amethyst) — begin using the item, fire on release
					if (isChargedPower(loaded)) {
						// Starts the hold instead of firing. The time held is measured against
						// getUseDuration and resolved in releaseUsing.
						player.startUsingItem(hand);
						return InteractionResult.CONSUME;
					}

					// Instant powers — fire immediately
					if (level.isClientSide()) return InteractionResult.SUCCESS;
					// useStaffPower returns PASS for any key that has no right-click power.
					return useStaffPower(level, player, staff, loaded);
				}

				@Override
				public int getUseDuration(ItemStack stack, LivingEntity entity) {
					String loaded = getStaffLoadedBlock(stack);
					// 72000 ticks is one hour, so a hold effectively never runs out. releaseUsing
					// subtracts the ticks left from this value to get the ticks held.
					if ("amethyst_block".equals(loaded)) return 72000; // max hold
					return 0;
				}

				@Override
				public ItemUseAnimation getUseAnimation(ItemStack stack) {
					String loaded = getStaffLoadedBlock(stack);
					if ("amethyst_block".equals(loaded)) return ItemUseAnimation.BOW;
					return ItemUseAnimation.NONE;
				}

				@Override
				public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
					// Only a player can fire the shard. The client returns true without firing, so
					// the arrow is created once, on the server.
					if (!(entity instanceof Player player)) return false;
					String loaded = getStaffLoadedBlock(stack);
					if (level.isClientSide()) return true;

					if ("amethyst_block".equals(loaded)) {
						// timeLeft counts down from getUseDuration, so the difference is the ticks
						// held. Releasing after 20 ticks gives 72000 - 71980 = 20.
						int chargeTicks = getUseDuration(stack, entity) - timeLeft;
						// getPowerForTime turns 20 or more held ticks into the full 1.0. Two ticks
						// give about 0.07, which is below the 0.1 cutoff and fires nothing, while
						// three ticks give about 0.11 and fire a weak shot.
						float power = BowItem.getPowerForTime(chargeTicks);
						if (power < 0.1f) return false; // too short, don't fire
						useAmethystShard(level, player, stack, power);
						return true;
					}
					return false;
				}
			}
	);

	/** Workbench blocks a cube can carry, with the menu each one opens */
	private record WorkbenchEntry(String name, CubeMenuFactory factory) {}

	/**
	 * Matches the vanilla menu constructors that take an id, an inventory and a level access, so
	 * each entry in getWorkbenches can be a constructor reference.
	 */
	private interface CubeMenuFactory {
		AbstractContainerMenu create(int containerId, Inventory playerInv, ContainerLevelAccess access);
	}

	/**
	 * Builds the item-to-menu table on the first call and returns the same map afterwards. Keys
	 * are the Item in a sulfur cube's body slot, and an item that is not in the map opens nothing.
	 */
	private static Map<Item, WorkbenchEntry> getWorkbenches() {
		if (workbenchMap == null) {
			workbenchMap = new HashMap<>();
			workbenchMap.put(Items.CRAFTING_TABLE, new WorkbenchEntry("Crafting", CraftingMenu::new));
			workbenchMap.put(Items.STONECUTTER, new WorkbenchEntry("Stonecutter", StonecutterMenu::new));
			workbenchMap.put(Items.LOOM, new WorkbenchEntry("Loom", LoomMenu::new));
			workbenchMap.put(Items.CARTOGRAPHY_TABLE, new WorkbenchEntry("Cartography Table", CartographyTableMenu::new));
			workbenchMap.put(Items.GRINDSTONE, new WorkbenchEntry("Grindstone", GrindstoneMenu::new));
			workbenchMap.put(Items.SMITHING_TABLE, new WorkbenchEntry("Smithing Table", SmithingMenu::new));
			workbenchMap.put(Items.ENCHANTING_TABLE, new WorkbenchEntry("Enchant", EnchantmentMenu::new));
		}
		return workbenchMap;
	}

	/**
	 * Null until getWorkbenches first runs.
	 */
	private static Map<Item, WorkbenchEntry> workbenchMap;

	/** Unload a staff — spawn the cube with its captive items and clear the staff */
	private static void unloadStaff(Level level, Player player, ItemStack staff, String loaded) {
		// Reconstruct the sulfur cube from BUCKET_ENTITY_DATA, or create a fresh one with the loaded item
		CustomData bucketData = staff.get(DataComponents.BUCKET_ENTITY_DATA);
		// A saved cube is restored when data exists, so its saved state comes back. A fresh cube
		// is built only when there is no data or when creating the entity failed.
		SulfurCube cube = null;
		if (bucketData != null && !bucketData.isEmpty()) {
			// copyTag returns a separate tag, so loading the cube from it leaves the staff's own
			// component untouched until it is removed below.
			CompoundTag cubeTag = bucketData.copyTag();
			cube = EntityTypes.SULFUR_CUBE.create(level, EntitySpawnReason.BUCKET);
			if (cube != null) {
				// ProblemReporter.DISCARDING drops load problems silently, so a partly unreadable
				// tag still produces a cube with whatever did load.
				ValueInput input = TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), cubeTag);
				cube.load(input);
			}
		}

		if (cube == null) {
			// Create a minimal sulfur cube carrying the loaded item as a body item
			cube = EntityTypes.SULFUR_CUBE.create(level, EntitySpawnReason.BUCKET);
			// If no entity can be created, the method returns before the clearing steps, so the
			// staff stays loaded.
			if (cube == null) return;
			// The stored key is a bare registry path, so it is looked up in the default namespace.
			// An unknown key resolves to air, and the cube then spawns with an empty body slot.
			Item blockItem = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(loaded));
			if (blockItem != Items.AIR) {
				cube.setItemSlot(EquipmentSlot.BODY, new ItemStack(blockItem));
			}
		}

		// Spawn the sulfur cube in front of the player
		Vec3 look = player.getLookAngle();
		// The cube is placed two blocks ahead along the horizontal part of the look, at the
		// player's foot height. Pitch does not change where it appears.
		cube.setPos(player.getX() + look.x * 2, player.getY(), player.getZ() + look.z * 2);
		level.addFreshEntity(cube);

		// Clear the staff's buffered state
		clearStaffLoadedBlock(staff);
		// Both components are removed. CUSTOM_MODEL_DATA marks the staff as loaded and
		// BUCKET_ENTITY_DATA holds the cube, and the loading callback accepts only a staff with no
		// key.
		staff.remove(DataComponents.BUCKET_ENTITY_DATA);

		level.playSound(null, cube.getX(), cube.getY(), cube.getZ(),
				SoundEvents.BEACON_DEACTIVATE, player.getSoundSource(), 1.0f, 1.0f);
	}

	// Falling earth projectiles (cobblestone tier)
	private record EarthProjectile(FallingBlockEntity entity, Player owner, StaffMaterial material) {}
	/**
	 * Cobblestone throws waiting to resolve. The tick handler drops an entry when it hits an
	 * entity or when its falling block is gone.
	 */
	private static final List<EarthProjectile> earthProjectiles = new ArrayList<>();

	// Stone tier cluster projectiles — a 3x3x3 formation of falling blocks
	private static class EarthClusterProjectile {
		/**
		 * The 27 blocks are stored in grid order, index = (dx+1)*9 + (dy+1)*3 + (dz+1). Index 13
		 * is therefore the middle block (0, 0, 0), which the tick handler uses as the cluster's
		 * position.
		 */
		final List<FallingBlockEntity> entities;
		final Player owner;
		final StaffMaterial material;
		/**
		 * The tick handler checks this flag before its hit tests. While it is true, the cluster
		 * keeps moving but deals no damage.
		 */
		boolean hitDetected = false;
		// Cluster moves via manual position updates since all blocks are anchored
		double velX, velY, velZ;

		EarthClusterProjectile(List<FallingBlockEntity> entities, Player owner,
							   StaffMaterial material, double velX, double velY, double velZ) {
			this.entities = entities;
			this.owner = owner;
			this.material = material;
			this.velX = velX;
			this.velY = velY;
			this.velZ = velZ;
		}
	}
	/**
	 * Stone tier throws, moved and resolved by the tick handler.
	 */
	private static final List<EarthClusterProjectile> earthClusterProjectiles = new ArrayList<>();

	// Temporary structures that remove themselves
	private record TempBlock(ServerLevel level, BlockPos pos, long removeAtTick) {}
	/**
	 * Platform and wall blocks, each with the absolute server tick at which it is removed. An
	 * entry also leaves this list when a player breaks its block.
	 */
	private static final List<TempBlock> tempBlocks = new ArrayList<>();

	// Positions of blocks placed by staff powers; breaking one removes it without drops
	private static final Set<BlockPos> protectedPositions = java.util.Collections.synchronizedSet(new HashSet<>());

	// Animated block queue — blocks grow/retract one at a time
	private record AnimatedBlock(ServerLevel level, BlockPos pos, long tickToAct, boolean place, BlockState blockState) {}
	/**
	 * A shared schedule of single-block place or remove actions keyed by server tick. Spikes,
	 * constructions and blackstone pillars all animate through it, and an entry is dropped once
	 * its tick arrives, whether or not its action could be applied.
	 */
	private static final List<AnimatedBlock> animationQueue = new ArrayList<>();

	// Scheduled impacts — explosion effect at a location after a delay
	private record ScheduledImpact(ServerLevel level, BlockPos pos, long tick) {}
	/**
	 * Sound and particle bursts only. They deal no damage.
	 */
	private static final List<ScheduledImpact> scheduledImpacts = new ArrayList<>();

	// Earth constructions — bridges, staircases, roofs that persist for a duration
	private record EarthConstruction(ServerLevel level, List<BlockPos> blocks, long expireAtTick) {}
	/**
	 * When expireAtTick passes, the tick handler queues each listed block for removal, one tick
	 * apart, in list order.
	 */
	private static final List<EarthConstruction> earthConstructions = new ArrayList<>();

	// Spikes and pillars that damage nearby entities once risen, then retract
	private record EarthSpike(ServerLevel level, List<BlockPos> blocks, long retractAtTick, boolean damaged,
							  UUID casterUUID, float damage) {}
	/**
	 * Each spike goes through two stages. While damaged is false it waits to hurt nearby entities
	 * at retractAtTick - 15. It is then replaced by a copy with damaged true, which queues its
	 * removal at retractAtTick.
	 */
	private static final List<EarthSpike> activeSpikes = new ArrayList<>();

	// Tracks charge clicks per-player for stone tier
	private static final Map<UUID, Integer> stoneTierCharges = new HashMap<>();

	// --- Basalt tier state ---

	private static final List<NeedleField> activeNeedleFields = new ArrayList<>();
	/**
	 * Needles from every field share this list. They retract by their own spawn tick, so they keep
	 * going after their field has expired.
	 */
	private static final List<BasaltNeedle> activeNeedles = new ArrayList<>();

	/**
	 * Juggernauts in progress, each advanced once per tick by processBlackstoneJuggernauts.
	 */
	private static final List<Juggernaut> activeJuggernauts = new ArrayList<>();
	/**
	 * The body has layers 0 to 9, one spawned every three ticks, so the last layer appears 27
	 * ticks after the spawn.
	 */
	private static final int JUGGERNAUT_HEIGHT = 10; // body layers

	/** Temporary basalt needle field from basalt cube — pillars erupt, then retract */
	private record NeedleField(
			ServerLevel level, UUID ownerUUID, BlockPos center,
			long startTick, long endTick
	) {}

	/** An individual erupting basalt pillar */
	private record BasaltNeedle(
			ServerLevel level, BlockPos base, long spawnTick,
			int height, UUID ownerUUID
	) {}

	/** The blackstone juggernaut — builds up as a tower, then moves forward trampling everything */
	private static class Juggernaut {
		ServerLevel level;
		UUID ownerUUID;
		Direction facing;
		/**
		 * Unit step along the direction of travel, taken from the facing's step values.
		 */
		double dirX, dirZ;
		/**
		 * Perpendicular unit step (-stepZ, stepX). It is the width axis of every layer and the
		 * axis along which trampled entities are shoved.
		 */
		double perpX, perpZ;
		long spawnTick;
		/**
		 * The tick at which the juggernaut detonates if terrain has not stopped it first.
		 */
		long expireTick;
		/**
		 * World positions of the current body. placeJuggernautBlocks rebuilds this list every time
		 * the body is placed.
		 */
		final List<BlockPos> bodyBlocks = new ArrayList<>();
		// Cached body silhouette, stored as offsets from the bottom-center "center" position.
		// Built relative to `facing` so that as `center` walks along the ground the silhouette
		// stays locked to the direction the juggernaut is travelling.
		final List<BlockPos> relativeOffsets = new ArrayList<>();
		/**
		 * Parallel to relativeOffsets: index i holds the block state for offset i, so the two
		 * lists must always grow together.
		 */
		final List<BlockState> bodyStates = new ArrayList<>();
		/**
		 * The bottom-centre cell of the body. Moving means replacing this position and placing
		 * every offset again around it.
		 */
		BlockPos center;
		/**
		 * The number of layers built so far, which is also the index of the next layer.
		 */
		int spawnedLayers;
		/**
		 * Set either by too much blockage or by the timeout. On that same tick the body is
		 * removed, the blast is applied and the juggernaut is dropped from the list.
		 */
		boolean dying;
	}

	/**
	 * One of these is picked at random for the amethyst melee sound.
	 */
	private static final SoundEvent[] AMETHYST_STEP_SOUNDS = {
			SoundEvents.AMETHYST_BLOCK_STEP, SoundEvents.AMETHYST_BLOCK_HIT,
			SoundEvents.AMETHYST_CLUSTER_STEP, SoundEvents.AMETHYST_BLOCK_CHIME
	};

	/**
	 * Any of the three basalt keys selects the basalt powers. The blocks those powers place are
	 * fixed and do not depend on which key was loaded.
	 */
	private static boolean isBasaltStaffMaterial(String loaded) {
		return "basalt".equals(loaded) || "polished_basalt".equals(loaded) || "smooth_basalt".equals(loaded);
	}

	/** Cobblestone: single falling block projectile that damages on contact */
	private static void useEarthThrow(ServerLevel level, Player player, StaffMaterial mat) {
		Vec3 look = player.getLookAngle();
		// The spawn point is 1.5 blocks along the look, measured horizontally from the feet and
		// vertically from the eyes.
		double spawnX = player.getX() + look.x * 1.5;
		double spawnY = player.getEyeY() + look.y * 1.5;
		double spawnZ = player.getZ() + look.z * 1.5;

		BlockPos spawnPos = BlockPos.containing(spawnX, spawnY, spawnZ);
		// fall() creates the entity at the rounded cell. setPos then moves it to the exact
		// unrounded point.
		FallingBlockEntity projectile = FallingBlockEntity.fall(level, spawnPos, mat.getBlock(level.getRandom()));
		projectile.setPos(spawnX, spawnY, spawnZ);
		// Starts at 1.5 blocks per tick along the look. Gravity is left on, so the throw curves
		// downward.
		projectile.setDeltaMovement(look.scale(1.5));
		// With dropItem false, the block does not turn into an item if it cannot settle.
		projectile.dropItem = false;
		projectile.time = 1;

		// Registered so the tick handler can test it for hits and remove the block it leaves
		// behind.
		earthProjectiles.add(new EarthProjectile(projectile, player, mat));

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.STONE_BREAK, player.getSoundSource(), 1.0f, 0.8f);

		ItemStack staff = player.getMainHandItem();
		// 100 ticks is 5 seconds. The cooldown goes on the main-hand stack, which is the staff
		// because the left-click receiver checks the main hand.
		player.getCooldowns().addCooldown(staff, 100);
	}

	/** Stone: left-click throws a 3x3x3 cluster of falling blocks. Right-click charges platforms (3 clicks) */
	private static void useEarthClusterThrow(ServerLevel level, Player player, StaffMaterial mat) {
		Vec3 look = player.getLookAngle();
		// The centre is 2.5 blocks out along the look, one block further than the single throw,
		// and the grid extends 0.6 blocks to each side of it.
		double centerX = player.getX() + look.x * 2.5;
		double centerY = player.getEyeY() + look.y * 2.5;
		double centerZ = player.getZ() + look.z * 2.5;
		// Forward speed is 0.35 blocks per tick. Another 0.25 is added upward when the record is
		// created, so even a level throw starts by rising.
		Vec3 velocity = look.scale(0.35);

		List<FallingBlockEntity> cluster = new ArrayList<>();
		// 3x3x3 grid centered on spawn point, spaced 0.6 blocks apart
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					double px = centerX + dx * 0.6;
					double py = centerY + dy * 0.6;
					double pz = centerZ + dz * 0.6;
					BlockPos spawnPos = BlockPos.containing(px, py, pz);
					FallingBlockEntity block = FallingBlockEntity.fall(level, spawnPos, mat.getBlock(level.getRandom()));
					block.setPos(px, py, pz);
					// The blocks have no motion or gravity of their own. The tick handler moves
					// all 27 by the same shared velocity, which keeps the formation intact.
					block.setDeltaMovement(Vec3.ZERO);
					block.dropItem = false;
					block.time = 1;
					block.setNoGravity(true);
					cluster.add(block);
				}
			}
		}

		// Example: a level throw starts with velY 0.25. The tick handler lowers that by 0.035 each
		// tick, so the cluster rises for about 7 ticks and then falls.
		earthClusterProjectiles.add(new EarthClusterProjectile(cluster, player, mat,
				velocity.x, velocity.y + 0.25, velocity.z));

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.STONE_BREAK, player.getSoundSource(), 1.5f, 0.5f);

		ItemStack staff = player.getMainHandItem();
		// 180 ticks, 9 seconds.
		player.getCooldowns().addCooldown(staff, 180);
	}

	/** Cobblestone: right-click places a temporary 3x3 floor, ceiling or wall depending on pitch */
	private static InteractionResult useEarthPlatform(Level level, Player player,
			ItemStack staff, StaffMaterial mat) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

		// Pitch is positive when looking down. Above 45 degrees places a floor under the feet,
		// below -45 places a ceiling two cells above the feet cell, and anything in between places
		// a wall.
		float pitch = player.getXRot();
		long currentTick = serverLevel.getServer().getTickCount();
		// 300 ticks after now, 15 seconds. The tick handler compares this against the server tick
		// count.
		long removeAt = currentTick + 300;

		if (pitch > 45) {
			BlockPos base = player.blockPosition().below();
			placeTempEarth3x3(serverLevel, base, Direction.Axis.Y, removeAt, mat);
		} else if (pitch < -45) {
			BlockPos base = player.blockPosition().above(2);
			placeTempEarth3x3(serverLevel, base, Direction.Axis.Y, removeAt, mat);
		} else {
			// Wall in front at eye level
			Direction facing = player.getDirection();
			// The wall centre is two blocks ahead and one up, so its three rows run from foot
			// level to two above it.
			BlockPos wallCenter = player.blockPosition().relative(facing, 2).above();
			// The wall spreads across the facing direction. Facing east or west (the X axis)
			// spreads it along Z; facing north or south spreads it along X.
			Direction.Axis wallAxis = facing.getAxis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
			placeTempEarth3x3Wall(serverLevel, wallCenter, wallAxis, removeAt, mat);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.STONE_PLACE, player.getSoundSource(), 1.0f, 0.9f);

		player.getCooldowns().addCooldown(staff, 180);
		return InteractionResult.SUCCESS;
	}

	/** Stone: right-click places a temporary platform or wall; three uses before the cooldown starts */
	private static InteractionResult useEarthChargedPlatforms(Level level, Player player,
												  ItemStack staff, StaffMaterial mat) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

		// Charge tracking per-player (click 1: platform, click 2: platform, click 3: platform + cooldown)
		int used = stoneTierCharges.getOrDefault(player.getUUID(), 0);

		// Place earth platform
		float pitch = player.getXRot();
		// Uses the same pitch bands, offsets and 300-tick lifetime as the cobblestone platform.
		long currentTick = serverLevel.getServer().getTickCount();
		long removeAt = currentTick + 300;

		if (pitch > 45) {
			BlockPos base = player.blockPosition().below();
			placeTempEarth3x3(serverLevel, base, Direction.Axis.Y, removeAt, mat);
		} else if (pitch < -45) {
			BlockPos base = player.blockPosition().above(2);
			placeTempEarth3x3(serverLevel, base, Direction.Axis.Y, removeAt, mat);
		} else {
			// Wall in front at eye level
			Direction facing = player.getDirection();
			BlockPos wallCenter = player.blockPosition().relative(facing, 2).above();
			Direction.Axis wallAxis = facing.getAxis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
			placeTempEarth3x3Wall(serverLevel, wallCenter, wallAxis, removeAt, mat);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.STONE_PLACE, player.getSoundSource(), 1.0f, 0.7f);

		// Example: the first use stores 1 and the second stores 2. The third reaches 3, removes
		// the entry and starts the 180-tick cooldown, so no cooldown applies until three
		// placements have been made. The count is kept between uses until that third use.
		used++;
		if (used >= 3) {
			stoneTierCharges.remove(player.getUUID());
			player.getCooldowns().addCooldown(staff, 180);
		} else {
			stoneTierCharges.put(player.getUUID(), used);
		}
		return InteractionResult.SUCCESS;
	}

	/** Cobbled Deepslate: spike growing from ground, rises to peak, pauses, then retracts.
	 *  Hits the block the player is looking at, or the ground below the aimed point. */
	private static void useEarthSpike(ServerLevel level, Player player, StaffMaterial mat) {
		// Find target position
		HitResult hit = player.pick(30, 0, false);
		// targetPos ends on a solid cell. It is either the block that was hit, or the first
		// non-air cell found by scanning down from the point 30 blocks along the look.
		BlockPos targetPos;
		if (hit.getType() == HitResult.Type.BLOCK) {
			targetPos = ((BlockHitResult) hit).getBlockPos();
		} else {
			// Aimed at sky — follow the look vector to 30 blocks, then find ground
			Vec3 look = player.getLookAngle();
			BlockPos endpoint = BlockPos.containing(
					player.getX() + look.x * 30, player.getY() + look.y * 30, player.getZ() + look.z * 30);
			targetPos = endpoint;
			// The scan stops at the world's minimum Y, so when there is nothing below, the spike
			// is based there.
			while (targetPos.getY() > level.getMinY() && level.getBlockState(targetPos).isAir()) {
				targetPos = targetPos.below();
			}
		}

		// Find the ground surface
		BlockPos groundPos = targetPos;
		// Climbs through solid cells to the first air cell. That air cell becomes layer 0 of the
		// spike, resting on the surface.
		while (!level.getBlockState(groundPos).isAir() && groundPos.getY() < level.getMaxY()) {
			groundPos = groundPos.above();
		}

		long tick = level.getServer().getTickCount();
		List<BlockPos> spikeBlocks = new ArrayList<>();
		int ticksPerLayer = 2; // ticks between each layer rising
		// The running delay in ticks from now. Each finished layer adds ticksPerLayer to it.
		int animDelay = 0;

		RandomSource random = level.getRandom();

		// Build up: two 3x3 layers, then a plus shape, then a single block, then the tip
		for (int layer = 0; layer <= 1; layer++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos pos = groundPos.offset(dx, layer, dz);
					boolean isEdge = Math.abs(dx) == 1 || Math.abs(dz) == 1;
					// An occupied cell is skipped but the rest of its layer still rises. Aged
					// materials also leave random gaps, more often at the edges.
					if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
						spikeBlocks.add(pos);
						animationQueue.add(new AnimatedBlock(level, pos, tick + animDelay, true, mat.getBlock(random)));
					}
				}
			}
			// Delays work out as: layers 0 and 1 at 0 and 2, the plus shape at 4, the single block
			// at 6, the tip at 8, leaving animDelay at 10.
			animDelay += ticksPerLayer;
		}
		// Narrow to plus shape at layer 2
		for (int[] offset : new int[][] {{0,0},{1,0},{-1,0},{0,1},{0,-1}}) {
			BlockPos pos = groundPos.offset(offset[0], 2, offset[1]);
			boolean isEdge = offset[0] != 0 || offset[1] != 0;
			if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
				spikeBlocks.add(pos);
				animationQueue.add(new AnimatedBlock(level, pos, tick + animDelay, true, mat.getBlock(random)));
			}
		}
		animDelay += ticksPerLayer;
		// Single block at layer 3
		BlockPos layer3 = groundPos.above(3);
		if (level.getBlockState(layer3).isAir() || level.getBlockState(layer3).canBeReplaced()) {
			spikeBlocks.add(layer3);
			animationQueue.add(new AnimatedBlock(level, layer3, tick + animDelay, true, mat.getBlock(random)));
		}
		animDelay += ticksPerLayer;
		// Tip
		BlockPos tip = groundPos.above(4);
		if (level.getBlockState(tip).isAir() || level.getBlockState(tip).canBeReplaced()) {
			spikeBlocks.add(tip);
			// The tip always uses mainBlock, never the mossy variant.
			animationQueue.add(new AnimatedBlock(level, tip, tick + animDelay, true, mat.mainBlock));
		}
		animDelay += ticksPerLayer;

		// Schedule retraction after a pause
		long retractStart = tick + animDelay + 15;
		// Damage is 12 magic damage for each entity found near the spike blocks. The caster is
		// excluded by UUID.
		activeSpikes.add(new EarthSpike(level, spikeBlocks, retractStart, false, player.getUUID(), 12.0f));

		level.playSound(null, groundPos.getX(), groundPos.getY(), groundPos.getZ(),
				SoundEvents.DEEPSLATE_BREAK, player.getSoundSource(), 1.5f, 0.6f);

		ItemStack staff = player.getMainHandItem();
		player.getCooldowns().addCooldown(staff, 120);
	}

	/** Cobbled Deepslate: right-click builds a bridge, roof or staircase depending on pitch */
	private static InteractionResult useEarthConstruction(Level level, Player player,
			ItemStack staff, StaffMaterial mat) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

		float pitch = player.getXRot();
		long tick = serverLevel.getServer().getTickCount();
		// The horizontal facing sets the direction of the bridge and the staircase.
		Direction facing = player.getDirection();

		if (pitch > 45) {
			buildEarthBridge(serverLevel, player.blockPosition().below(), facing, tick, mat);
		} else if (pitch < -45) {
			// The roof base is three cells above the feet cell, one higher than the cobblestone
			// ceiling.
			buildEarthRoof(serverLevel, player.blockPosition().above(3), facing, tick, mat);
		} else {
			buildEarthStaircase(serverLevel, player.blockPosition(), facing, tick, mat);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.DEEPSLATE_PLACE, player.getSoundSource(), 1.2f, 0.8f);

		player.getCooldowns().addCooldown(staff, 180);
		return InteractionResult.SUCCESS;
	}

	/** 3-wide bridge extending forward */
	private static void buildEarthBridge(ServerLevel level, BlockPos start, Direction dir, long tick, StaffMaterial mat) {
		// Blocks are added in build order, and that order later decides the order in which they
		// are removed.
		List<BlockPos> blocks = new ArrayList<>();
		int delay = 0;
		RandomSource random = level.getRandom();
		// Up to 30 rows ahead, at the level just below the feet. The bridge ends at the first row
		// whose centre cell is solid, so only an unbroken run is built.
		for (int i = 1; i <= 30; i++) {
			BlockPos pos = start.relative(dir, i);
			if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) break;
			// 3 wide: center block and one block on each side
			List<BlockPos> rowBlocks = new ArrayList<>();
			BlockPos left = pos.relative(dir.getClockWise());
			BlockPos right = pos.relative(dir.getCounterClockWise());
			if (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) {
				rowBlocks.add(pos);
				blocks.add(pos);
			}
			for (BlockPos side : new BlockPos[]{left, right}) {
				// Side cells always count as edges, so aged materials leave out about 15% of them.
				if ((level.getBlockState(side).isAir() || level.getBlockState(side).canBeReplaced()) && !mat.shouldSkip(random, true)) {
					rowBlocks.add(side);
					blocks.add(side);
				}
			}
			for (BlockPos b : rowBlocks) {
				animationQueue.add(new AnimatedBlock(level, b, tick + delay, true, mat.getBlock(random)));
			}
			// One tick per row, so row i appears i - 1 ticks after the cast.
			delay++;
		}
		// Expiry is 600 ticks after the last row's delay. A full 30 rows gives tick + 630, and
		// removal then starts with the row nearest the caster.
		earthConstructions.add(new EarthConstruction(level, new ArrayList<>(blocks), tick + delay + 600));
	}

	/** 3-wide staircase going up */
	private static void buildEarthStaircase(ServerLevel level, BlockPos start, Direction dir, long tick, StaffMaterial mat) {
		List<BlockPos> blocks = new ArrayList<>();
		int delay = 0;
		RandomSource random = level.getRandom();
		for (int i = 1; i <= 30; i++) {
			// Step i is i blocks ahead and i - 1 blocks up. Step 1 is level with the feet, and
			// step 2 is two ahead and one higher.
			BlockPos stepBase = start.relative(dir, i).above(i - 1);
			if (!level.getBlockState(stepBase).isAir() && !level.getBlockState(stepBase).canBeReplaced()) break;

			// One stair state is chosen per step, so all three stairs in a step share it, variant
			// or not.
			BlockState stairState = mat.getStair(dir, random);
			// 3 wide: center stair and one stair on each side
			List<BlockPos> stepBlocks = new ArrayList<>();
			if (level.getBlockState(stepBase).isAir() || level.getBlockState(stepBase).canBeReplaced()) {
				stepBlocks.add(stepBase);
				blocks.add(stepBase);
			}
			BlockPos left = stepBase.relative(dir.getClockWise());
			BlockPos right = stepBase.relative(dir.getCounterClockWise());
			for (BlockPos side : new BlockPos[]{left, right}) {
				if ((level.getBlockState(side).isAir() || level.getBlockState(side).canBeReplaced()) && !mat.shouldSkip(random, true)) {
					stepBlocks.add(side);
					blocks.add(side);
				}
			}
			for (BlockPos b : stepBlocks) {
				animationQueue.add(new AnimatedBlock(level, b, tick + delay, true, stairState));
			}
			// Two ticks per step, so the 30th step of a full staircase appears 58 ticks after the
			// cast.
			delay += 2;
		}
		earthConstructions.add(new EarthConstruction(level, new ArrayList<>(blocks), tick + delay + 600));
	}

	/** 5x5 roof */
	private static void buildEarthRoof(ServerLevel level, BlockPos center, Direction dir, long tick, StaffMaterial mat) {
		List<BlockPos> blocks = new ArrayList<>();
		// Build rings from the center outward
		int delay = 0;
		RandomSource random = level.getRandom();
		// Rings 0, 1 and 2 cover 1, 8 and 16 cells, a 5x5 square in total. Each ring appears 2
		// ticks after the one before it.
		for (int ring = 0; ring <= 2; ring++) {
			List<BlockPos> ringBlocks = new ArrayList<>();
			for (int dx = -ring; dx <= ring; dx++) {
				for (int dz = -ring; dz <= ring; dz++) {
					if (ring == 0 || Math.abs(dx) == ring || Math.abs(dz) == ring) {
						// Here isEdge is true only for ring corners, so aged materials leave
						// corners out more often than sides.
						boolean isEdge = Math.abs(dx) == ring && Math.abs(dz) == ring;
						if (mat.shouldSkip(random, isEdge)) continue;
						BlockPos pos = center.offset(dx, 0, dz);
						if (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) {
							ringBlocks.add(pos);
							blocks.add(pos);
						}
					}
				}
			}
			for (BlockPos b : ringBlocks) {
				animationQueue.add(new AnimatedBlock(level, b, tick + delay, true, mat.getBlock(random)));
			}
			delay += 2;
		}
		earthConstructions.add(new EarthConstruction(level, new ArrayList<>(blocks), tick + delay + 600));
	}

	/** Deepslate left-click: a line of eight spikes erupting along the look direction */
	private static void useEarthSpikeBarrage(ServerLevel level, Player player, StaffMaterial mat) {
		Vec3 look = player.getLookAngle();
		// Normalises the horizontal part of the look so that spacing along the ground does not
		// depend on pitch. When the look is almost vertical the direction becomes zero, and every
		// spike is placed at the player's position.
		double horizLen = Math.sqrt(look.x * look.x + look.z * look.z);
		double dirX = horizLen > 0.01 ? look.x / horizLen : 0;
		double dirZ = horizLen > 0.01 ? look.z / horizLen : 0;
		double startX = player.getX();
		double startZ = player.getZ();

		long tick = level.getServer().getTickCount();
		RandomSource random = level.getRandom();
		// Place multiple medium spikes along the line of sight
		for (int i = 0; i < 8; i++) {
			// Spikes sit 5, 10 and so on up to 40 blocks out.
			double dist = 5 + i * 5;
			BlockPos spikeOrigin = BlockPos.containing(startX + dirX * dist, player.getY(), startZ + dirZ * dist);
			// Find ground
			BlockPos groundPos = BlockPos.containing(spikeOrigin.getX(), player.getEyeY(), spikeOrigin.getZ());
			while (groundPos.getY() > level.getMinY() && level.getBlockState(groundPos).isAir()) groundPos = groundPos.below();
			while (!level.getBlockState(groundPos).isAir() && groundPos.getY() < level.getMaxY()) groundPos = groundPos.above();

			// Spike: two 5x5 layers without corners, two 3x3 layers, two plus layers, then the tip
			List<BlockPos> spikeBlocks = new ArrayList<>();
			// Spike i starts rising 3i ticks after the cast, so the line erupts outward from the
			// caster.
			int spikeDelay = i * 3; // stagger each spike slightly

			for (int layer = 0; layer <= 1; layer++) {
				for (int dx = -2; dx <= 2; dx++) {
					for (int dz = -2; dz <= 2; dz++) {
						// The four corners of the 5x5 are left out. isEdge marks the other cells
						// of the outer ring.
						if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
						BlockPos pos = groundPos.offset(dx, layer, dz);
						boolean isEdge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
						if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
							spikeBlocks.add(pos);
							animationQueue.add(new AnimatedBlock(level, pos, tick + spikeDelay, true, mat.getBlock(random)));
						}
					}
				}
				spikeDelay++;
			}
			for (int layer = 2; layer <= 3; layer++) {
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						BlockPos pos = groundPos.offset(dx, layer, dz);
						boolean isEdge = Math.abs(dx) == 1 && Math.abs(dz) == 1;
						if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
							spikeBlocks.add(pos);
							animationQueue.add(new AnimatedBlock(level, pos, tick + spikeDelay, true, mat.getBlock(random)));
						}
					}
				}
				spikeDelay++;
			}
			// Narrow to plus
			for (int layer = 4; layer <= 5; layer++) {
				for (int[] offset : new int[][] {{0,0},{1,0},{-1,0},{0,1},{0,-1}}) {
					BlockPos pos = groundPos.offset(offset[0], layer, offset[1]);
					// The plus-shaped layers ignore shouldSkip, so aged materials never leave gaps
					// there.
					if (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) {
						spikeBlocks.add(pos);
						animationQueue.add(new AnimatedBlock(level, pos, tick + spikeDelay, true, mat.getBlock(random)));
					}
				}
				spikeDelay++;
			}
			BlockPos tipPos = groundPos.above(6);
			if (level.getBlockState(tipPos).isAir() || level.getBlockState(tipPos).canBeReplaced()) {
				spikeBlocks.add(tipPos);
				animationQueue.add(new AnimatedBlock(level, tipPos, tick + spikeDelay, true, mat.mainBlock));
			}
			spikeDelay++;

			// After seven layers, spikeDelay ends at 3i + 7. Retraction comes at tick + 3i + 27,
			// and damage 15 ticks earlier at tick + 3i + 12, after the tip has appeared at 3i + 6.
			long retractStart = tick + spikeDelay + 20;
			activeSpikes.add(new EarthSpike(level, spikeBlocks, retractStart, false, player.getUUID(), 15.0f));
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.DEEPSLATE_BREAK, player.getSoundSource(), 2.0f, 0.4f);

		ItemStack staff = player.getMainHandItem();
		player.getCooldowns().addCooldown(staff, 140);
	}

	/** Deepslate right-click: 4-directional cross-bridges, staircases, or 7x7 roof */
	private static InteractionResult useEarthGrandConstruction(Level level, Player player,
			ItemStack staff, StaffMaterial mat) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

		float pitch = player.getXRot();
		long tick = serverLevel.getServer().getTickCount();

		if (pitch > 45) {
			// Cross-shaped bridges in all 4 directions
			buildGrandEarthCrossBridge(serverLevel, player.blockPosition().below(), tick, mat);
		} else if (pitch < -45) {
			// 7x7 solid roof (thicker than basic)
			buildGrandEarthRoof(serverLevel, player.blockPosition().above(3), tick, mat);
		} else {
			// 4-directional wide staircases
			buildGrandEarthStaircaseNetwork(serverLevel, player.blockPosition(), tick, mat);
		}

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.DEEPSLATE_PLACE, player.getSoundSource(), 1.5f, 0.6f);

		player.getCooldowns().addCooldown(staff, 180);
		return InteractionResult.SUCCESS;
	}

	/** 4 cross-bridges extending in all directions, 3 wide */
	private static void buildGrandEarthCrossBridge(ServerLevel level, BlockPos center, long tick, StaffMaterial mat) {
		List<BlockPos> allBlocks = new ArrayList<>();
		Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
		RandomSource random = level.getRandom();
		// Each direction counts its own delay from zero, so all four arms grow at the same time.
		for (Direction dir : dirs) {
			int delay = 0;
			for (int i = 1; i <= 30; i++) {
				BlockPos pos = center.relative(dir, i);
				if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) break;
				BlockPos left = pos.relative(dir.getClockWise());
				BlockPos right = pos.relative(dir.getCounterClockWise());
				if (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) {
					allBlocks.add(pos);
					animationQueue.add(new AnimatedBlock(level, pos, tick + delay, true, mat.getBlock(random)));
				}
				for (BlockPos side : new BlockPos[]{left, right}) {
					if ((level.getBlockState(side).isAir() || level.getBlockState(side).canBeReplaced()) && !mat.shouldSkip(random, true)) {
						allBlocks.add(side);
						animationQueue.add(new AnimatedBlock(level, side, tick + delay, true, mat.getBlock(random)));
					}
				}
				delay++;
			}
		}
		// Expiry is fixed at tick + 930 whatever the arms' lengths: 30 ticks for the longest arm's
		// build plus 900.
		earthConstructions.add(new EarthConstruction(level, allBlocks, tick + 30 + 900));
	}

	/** Four 3-wide staircases going up in all directions */
	private static void buildGrandEarthStaircaseNetwork(ServerLevel level, BlockPos start, long tick, StaffMaterial mat) {
		List<BlockPos> allBlocks = new ArrayList<>();
		Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
		RandomSource random = level.getRandom();
		for (Direction dir : dirs) {
			int delay = 0;
			for (int i = 1; i <= 30; i++) {
				BlockPos stepBase = start.relative(dir, i).above(i - 1);
				if (!level.getBlockState(stepBase).isAir() && !level.getBlockState(stepBase).canBeReplaced()) break;
				// The centre stair is chosen once per step, while each side stair picks its own
				// state below.
				BlockState stairState = mat.getStair(dir, random);
				if (level.getBlockState(stepBase).isAir() || level.getBlockState(stepBase).canBeReplaced()) {
					allBlocks.add(stepBase);
					animationQueue.add(new AnimatedBlock(level, stepBase, tick + delay, true, stairState));
				}
				BlockPos left = stepBase.relative(dir.getClockWise());
				BlockPos right = stepBase.relative(dir.getCounterClockWise());
				for (BlockPos side : new BlockPos[]{left, right}) {
					if ((level.getBlockState(side).isAir() || level.getBlockState(side).canBeReplaced()) && !mat.shouldSkip(random, true)) {
						allBlocks.add(side);
						animationQueue.add(new AnimatedBlock(level, side, tick + delay, true, mat.getStair(dir, random)));
					}
				}
				delay += 2;
			}
		}
		// Fixed expiry at tick + 960, where 60 covers a full 30-step arm at 2 ticks per step.
		earthConstructions.add(new EarthConstruction(level, allBlocks, tick + 60 + 900));
	}

	/** 7x7 roof with 3-block thickness */
	private static void buildGrandEarthRoof(ServerLevel level, BlockPos center, long tick, StaffMaterial mat) {
		List<BlockPos> allBlocks = new ArrayList<>();
		int delay = 0;
		RandomSource random = level.getRandom();
		for (int ring = 0; ring <= 3; ring++) {
			List<BlockPos> ringBlocks = new ArrayList<>();
			for (int dx = -ring; dx <= ring; dx++) {
				for (int dz = -ring; dz <= ring; dz++) {
					if (ring == 0 || Math.abs(dx) == ring || Math.abs(dz) == ring) {
						boolean isCorner = Math.abs(dx) == ring && Math.abs(dz) == ring;
						// One skip decision covers the whole three-block column at that cell.
						if (mat.shouldSkip(random, isCorner)) continue;
						// dy runs from 0 to 2 from three above the feet, so the roof fills the
						// cells three to five above the feet: up to 49 × 3 = 147 blocks.
						for (int dy = 0; dy < 3; dy++) {
							BlockPos pos = center.offset(dx, dy, dz);
							if (level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) {
								ringBlocks.add(pos);
								allBlocks.add(pos);
							}
						}
					}
				}
			}
			for (BlockPos b : ringBlocks) {
				animationQueue.add(new AnimatedBlock(level, b, tick + delay, true, mat.getBlock(random)));
			}
			delay += 2;
		}
		// Rings 0 to 3 leave delay at 8, so removal begins at tick + 908.
		earthConstructions.add(new EarthConstruction(level, new ArrayList<>(allBlocks), tick + delay + 900));
	}

	// --- Basalt tier implementations ---

	/** Basalt: left-click — devastating shockwave of compressed force + sparse smoke */
	private static void useBasaltShrapnel(Level level, Player player) {
		if (!(level instanceof ServerLevel serverLevel)) return;
		Vec3 look = player.getLookAngle();
		Vec3 eyePos = player.getEyePosition();
		RandomSource random = level.getRandom();
		// Streams reach at most 16 blocks from the eyes.
		double maxRange = 16.0;

		// Fire 12 sparse streams of compressed basalt force
		Set<LivingEntity> alreadyHit = new HashSet<>();
		for (int i = 0; i < 12; i++) {
			// Each stream shifts the look by up to ±0.25 horizontally and ±0.175 vertically before
			// normalising, which spreads the streams into a cone.
			double spreadX = look.x + (random.nextDouble() - 0.5) * 0.5;
			double spreadY = look.y + (random.nextDouble() - 0.5) * 0.35;
			double spreadZ = look.z + (random.nextDouble() - 0.5) * 0.5;
			double len = Math.sqrt(spreadX * spreadX + spreadY * spreadY + spreadZ * spreadZ);
			double dx = spreadX / len;
			double dy = spreadY / len;
			double dz = spreadZ / len;

			// Step along ray, stop at first solid block
			double hitDist = maxRange;
			// Samples every half block from 1.5 to 15.5, 29 points in all. At each point it checks
			// terrain first, then an entity box 0.8 blocks wide.
			for (double d = 1.5; d < maxRange; d += 0.5) {
				double x = eyePos.x + dx * d;
				double y = eyePos.y + dy * d;
				double z = eyePos.z + dz * d;
				BlockPos blockAt = BlockPos.containing(x, y, z);

				if (!level.getBlockState(blockAt).isAir() && !level.getBlockState(blockAt).canBeReplaced()) {
					// Hit terrain — stop this stream here
					hitDist = d;
					// Terrain impact spark — single smoke puff
					serverLevel.sendParticles(ParticleTypes.SMOKE,
							x, y, z, 4, 0.1, 0.1, 0.1, 0.02);
					break;
				}

				// Check entity hits along the stream — no block damage
				AABB hitBox = new AABB(
						x - 0.4, y - 0.4, z - 0.4,
						x + 0.4, y + 0.4, z + 0.4
				);
				for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, hitBox,
						e -> e != player && !alreadyHit.contains(e))) {
					// Damage falls by 0.7 per block with a floor of 3. At 1.5 blocks it is 12.95,
					// at 10 blocks 7, and at the last sample of 15.5 blocks 3.15.
					float damage = Math.max(3.0f, 14.0f - (float) d * 0.7f);
					target.hurt(player.damageSources().playerAttack(player), damage);
					// Sets rather than adds velocity: 1.2 along the stream horizontally and 0.4
					// upward.
					target.setDeltaMovement(dx * 1.2, 0.4, dz * 1.2);
					if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
					alreadyHit.add(target);
				}
			}

			// Wispy smoke trail to the first solid block
			int particleCount = (int)(hitDist / 1.5);
			for (int p = 0; p < particleCount; p++) {
				double pd = 1.5 + p * 1.5;
				serverLevel.sendParticles(ParticleTypes.SMOKE,
						eyePos.x + dx * pd, eyePos.y + dy * pd, eyePos.z + dz * pd,
						1, 0.05, 0.05, 0.05, 0.01);
			}
		}

		// Blast effect at barrel origin
		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.GENERIC_EXPLODE.value(), player.getSoundSource(), 1.5f, 1.2f);
		serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
				eyePos.x + look.x * 2, eyePos.y + look.y * 2, eyePos.z + look.z * 2,
				20, 0.5, 0.3, 0.5, 0.08);
		serverLevel.sendParticles(ParticleTypes.SMOKE,
				eyePos.x + look.x * 2, eyePos.y + look.y * 2, eyePos.z + look.z * 2,
				30, 0.8, 0.4, 0.8, 0.1);

		// Impact thud when any entity was hit
		if (!alreadyHit.isEmpty()) {
			level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.STONE_BREAK, player.getSoundSource(), 1.5f, 0.6f);
		}

		// 30 ticks, 1.5 seconds.
		player.getCooldowns().addCooldown(player.getMainHandItem(), 30);
	}

	/** Basalt: right-click — 50x50 needle field starts erupting */
	private static InteractionResult useBasaltNeedleField(Level level, Player player, ItemStack staff) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
		long tick = serverLevel.getServer().getTickCount();

		BlockPos center = player.blockPosition();
		// The field centre is fixed when cast, and the field lasts 600 ticks, 30 seconds.
		activeNeedleFields.add(new NeedleField(serverLevel, player.getUUID(),
				center, tick, tick + 600));

		level.playSound(null, center.getX() + 0.5, center.getY(), center.getZ() + 0.5,
				SoundEvents.GENERIC_EXPLODE.value(), player.getSoundSource(), 2.0f, 0.4f);
		serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
				center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5,
				60, 12, 1, 12, 0.02);

		// The 700-tick cooldown is longer than the field's 600 ticks, so one player's fields from
		// this staff do not overlap.
		player.getCooldowns().addCooldown(staff, 700);
		return InteractionResult.SUCCESS;
	}

	/** Process basalt needle fields and erupting needles each tick */
	private static void processNeedleFields(long tick) {
		java.util.Iterator<NeedleField> fieldIter = activeNeedleFields.iterator();
		while (fieldIter.hasNext()) {
			NeedleField field = fieldIter.next();
			// An expired field stops spawning, but its needles keep retracting through their own
			// entries.
			if (tick >= field.endTick) {
				fieldIter.remove();
				continue;
			}

			// Spawn random needles within the 50x50 area
			RandomSource random = field.level.getRandom();
			// 2 to 4 needles per tick for 600 ticks, which averages 3 × 600 = 1800 needles per
			// field.
			int count = 2 + random.nextInt(3); // 2-4 new needles per tick
			for (int n = 0; n < count; n++) {
				// Offsets range from -25 to 24 on each axis, a 50x50 square around the centre.
				int ox = random.nextInt(50) - 25;
				int oz = random.nextInt(50) - 25;
				BlockPos base = field.center.offset(ox, 0, oz);

				// Find ground
				BlockPos ground = base.above(5);
				while (ground.getY() > field.level.getMinY() && field.level.getBlockState(ground).isAir()) {
					ground = ground.below();
				}
				ground = ground.above();

				// Random height 3-6
				int height = 3 + random.nextInt(4);
				boolean placed = false;
				// Occupied cells in the column are skipped while higher cells can still fill, so a
				// needle may have gaps.
				for (int y = 0; y < height; y++) {
					BlockPos pos = ground.above(y);
					if (field.level.getBlockState(pos).isAir() || field.level.getBlockState(pos).canBeReplaced()) {
						// About one block in three is polished basalt.
						BlockState state = random.nextInt(3) == 0 ?
								Blocks.POLISHED_BASALT.defaultBlockState() : Blocks.BASALT.defaultBlockState();
						field.level.setBlock(pos, state, Block.UPDATE_ALL);
						// Marked protected so that retraction and the break hook treat these as
						// staff-made blocks.
						protectedPositions.add(pos);
						placed = true;
					}
				}
					// The effects, the needle record and the damage happen only when at least one
					// block was placed.
					if (placed) {
						activeNeedles.add(new BasaltNeedle(field.level, ground, tick, height, field.ownerUUID));

						// Eruption smoke at the needle base
						double px = ground.getX() + 0.5;
						double py = ground.getY();
						double pz = ground.getZ() + 0.5;

						// Initial burst of rising smoke
						field.level.sendParticles(ParticleTypes.SMOKE,
								px, py + 1, pz, 8, 0.2, 0.5, 0.2, 0.04);
						// Ground dust at the base
						field.level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
								px, py, pz, 3, 0.1, 0.1, 0.1, 0.01);

						// Occasional stone crunch
						if (random.nextInt(3) == 0) {
							field.level.playSound(null, px, py, pz,
									SoundEvents.BASALT_BREAK, SoundSource.HOSTILE, 0.8f, 0.5f + random.nextFloat() * 0.3f);
						}

						// Launch entities caught in the needle's column
						AABB dmgBox = new AABB(
								px - 0.8, py - 0.5, pz - 0.8,
								px + 0.8, py + height + 0.5, pz + 0.8
						);
						for (LivingEntity target : field.level.getEntitiesOfClass(LivingEntity.class, dmgBox,
								e -> !e.getUUID().equals(field.ownerUUID))) {
							// Deals 6 magic damage, then sets motion to a launch of 1.8 upward
							// with a small random drift to the side. The field's owner is excluded
							// by UUID.
							target.hurt(target.damageSources().magic(), 6.0f);
							double kx = (random.nextDouble() - 0.5) * 0.6;
							double kz = (random.nextDouble() - 0.5) * 0.6;
							target.setDeltaMovement(kx, 1.8, kz);
							if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
						}
					}
			}
		}

		// Process existing needles (smooth retract — 1 block per 3 ticks)
		java.util.Iterator<BasaltNeedle> needleIter = activeNeedles.iterator();
		while (needleIter.hasNext()) {
			BasaltNeedle needle = needleIter.next();
			long age = tick - needle.spawnTick;
			// Needles stay for 12 ticks, then retract 1 block every 3 ticks
			if (age >= 12) {
				// One block on the 12th tick and on every third tick after it.
				int blocksToRemove = (age - 12) % 3 == 0 ? 1 : 0;
				boolean anyLeft = false;
				// Scans from the top cell down, so the highest protected block goes first.
				// Unprotected cells in the column are ignored.
				for (int y = needle.height - 1; y >= 0; y--) {
					BlockPos pos = needle.base.above(y);
					if (protectedPositions.contains(pos)) {
						if (blocksToRemove > 0) {
							needle.level.removeBlock(pos, false);
							protectedPositions.remove(pos);
							needle.level.sendParticles(ParticleTypes.SMOKE,
									pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
									3, 0.15, 0.15, 0.15, 0.01);
							blocksToRemove--;
						} else {
							anyLeft = true;
						}
					}
				}
				// A needle stays listed until none of its cells is protected. A 6-tall needle
				// loses its last block at age 27 (12 + 5 × 3).
				if (!anyLeft) needleIter.remove();
			}
		}
	}

	// --- Blackstone tier implementations ---

	private static boolean isBlackstoneStaffMaterial(String loaded) {
		// Any of these five keys selects the blackstone powers. The placed blocks come from
		// getRandomBlackstone, not from the key.
		return "blackstone".equals(loaded) || "polished_blackstone".equals(loaded) ||
				"polished_blackstone_bricks".equals(loaded) || "cracked_polished_blackstone_bricks".equals(loaded) ||
				"gilded_blackstone".equals(loaded);
	}

	/** Random blackstone block variant weighted toward common materials */
	private static BlockState getRandomBlackstone(RandomSource random) {
		// Twelve equally likely outcomes: 5/12 blackstone, 2/12 polished, 3/12 polished bricks,
		// 1/12 cracked bricks and 1/12 gilded.
		return switch (random.nextInt(12)) {
			case 0, 1, 2, 3, 4 -> Blocks.BLACKSTONE.defaultBlockState();
			case 5, 6 -> Blocks.POLISHED_BLACKSTONE.defaultBlockState();
			case 7, 8, 9 -> Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
			case 10 -> Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
			default -> Blocks.GILDED_BLACKSTONE.defaultBlockState();
		};
	}

	/** Finds the lowest open position at x/z: scans down from six above `y` through open space,
	 *  then up through any solid blocks. */
	private static BlockPos findOpenGround(Level level, double x, double y, double z) {
		// The start is clamped below the world top so it is always a valid height.
		BlockPos pos = BlockPos.containing(x, Math.min(y + 6, level.getMaxY() - 1), z);
		while (pos.getY() > level.getMinY() && isOpenForTemporaryConstruct(level, pos)) {
			pos = pos.below();
		}

		while (pos.getY() < level.getMaxY() - 1 && !isOpenForTemporaryConstruct(level, pos)) {
			pos = pos.above();
		}
		return pos;
	}

	/**
	 * Staff-placed positions count as open, so a new construct can be built through existing staff
	 * blocks.
	 */
	private static boolean isOpenForTemporaryConstruct(Level level, BlockPos pos) {
		return protectedPositions.contains(pos) || level.getBlockState(pos).isAir()
				|| level.getBlockState(pos).canBeReplaced();
	}

	/** Blackstone left-click — each pillar floats in the air, then slams into the ground */
	private static void useBlackstonePillars(Level level, Player player) {
		if (!(level instanceof ServerLevel serverLevel)) return;
		Vec3 look = player.getLookAngle();
		double horizLen = Math.sqrt(look.x * look.x + look.z * look.z);
		double dirX = horizLen > 0.01 ? look.x / horizLen : 0;
		double dirZ = horizLen > 0.01 ? look.z / horizLen : 0;
		long tick = serverLevel.getServer().getTickCount();
		RandomSource random = level.getRandom();

		// Pillars at increasing distance, each slightly offset sideways
		for (int i = 0; i < 7; i++) {
			// Seven pillars at 3, 6.5, 10 and so on up to 24 blocks along the horizontal look.
			double dist = 3.0 + i * 3.5;
			// A sideways shift of up to ±1.2 blocks, applied along the perpendicular (-dirZ,
			// dirX).
			double sideways = (random.nextDouble() - 0.5) * 2.4;
			double offsetX = -dirZ * sideways;
			double offsetZ = dirX * sideways;

			BlockPos pillarOrigin = BlockPos.containing(
					player.getX() + dirX * dist + offsetX,
					player.getY(),
					player.getZ() + dirZ * dist + offsetZ
			);
			BlockPos groundPos = findOpenGround(level, pillarOrigin.getX(), player.getY(), pillarOrigin.getZ());

			int pillarHeight = 8 + random.nextInt(3); // 8-10 blocks tall
			List<BlockPos> pillarBlocks = new ArrayList<>();
			// The hovering copy floats five blocks above the top of where it will land. For a
			// 10-tall pillar, its bottom is 15 blocks above the ground.
			int hoverOffset = 5 + pillarHeight;
			// Pillar i appears 4i ticks after the cast and slams down 8 ticks later.
			long appearTick = tick + i * 4;
			long slamTick = appearTick + 8;
			List<BlockPos> hoverPositions = new ArrayList<>();
			List<BlockPos> finalPositions = new ArrayList<>();
			List<BlockState> states = new ArrayList<>();

			for (int y = 0; y < pillarHeight; y++) {
				// The bottom two and top two layers are 5x5 and the middle layers are 3x3. For
				// height 8 that means layers 0, 1, 6 and 7 are wide and layers 2 to 5 are narrow.
				int radius = y > 1 && y < pillarHeight - 2 ? 1 : 2;
				for (int dx = -radius; dx <= radius; dx++) {
					for (int dz = -radius; dz <= radius; dz++) {
						// About 30% of outer corners are left out. The decision is made once and
						// shared by the hovering and landed copies.
						if (Math.abs(dx) == radius && Math.abs(dz) == radius && random.nextFloat() < 0.3f) continue;
						BlockState state = getRandomBlackstone(random);
						hoverPositions.add(groundPos.offset(dx, y + hoverOffset, dz));
						finalPositions.add(groundPos.offset(dx, y, dz));
						states.add(state);
					}
				}
			}

			// Hovering blocks appear only where their cell is open. The landed copy uses the same
			// states in the same order.
			for (int b = 0; b < hoverPositions.size(); b++) {
				animationQueue.add(new AnimatedBlock(serverLevel, hoverPositions.get(b), appearTick, true, states.get(b)));
			}
			for (int b = 0; b < hoverPositions.size(); b++) {
				// Removal and landing share slamTick. Each hover removal is queued just before its
				// matching landing, and the queue is processed in insertion order.
				animationQueue.add(new AnimatedBlock(serverLevel, hoverPositions.get(b), slamTick, false, null));
				animationQueue.add(new AnimatedBlock(serverLevel, finalPositions.get(b), slamTick, true, states.get(b)));
				pillarBlocks.add(finalPositions.get(b));
			}

			scheduledImpacts.add(new ScheduledImpact(serverLevel, groundPos, slamTick));
			// Retraction comes 40 ticks after landing. The spike handler deals its 9 magic damage
			// 15 ticks before that, 25 ticks after the slam.
			long retractStart = slamTick + 40;
			activeSpikes.add(new EarthSpike(serverLevel, pillarBlocks, retractStart, false, player.getUUID(), 9.0f));
		}

		// Atmosphere
		serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
				player.getX() + dirX * 12, player.getY() + 1, player.getZ() + dirZ * 12,
				30, 6, 1, 6, 0.02);
		serverLevel.sendParticles(ParticleTypes.ASH,
				player.getX() + dirX * 15, player.getY() + 2, player.getZ() + dirZ * 15,
				50, 8, 2, 8, 0.01);
		serverLevel.sendParticles(ParticleTypes.SMOKE,
				player.getX() + dirX * 12, player.getY() + 1, player.getZ() + dirZ * 12,
				40, 7, 0.4, 7, 0.03);

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.NETHER_BRICKS_BREAK, player.getSoundSource(), 2.0f, 0.4f);

		ItemStack staff = player.getMainHandItem();
		// 140 ticks, 7 seconds.
		player.getCooldowns().addCooldown(staff, 140);
	}

	/** Blackstone right-click — a juggernaut that builds up, moves forward, then detonates */
	private static InteractionResult useBlackstoneJuggernaut(Level level, Player player, ItemStack staff) {
		if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
		Direction facing = player.getDirection();
		int stepX = facing.getStepX();
		int stepZ = facing.getStepZ();

		// Spawn 5 blocks directly in front of the caster
		BlockPos spawnPos = player.blockPosition().relative(facing, 5);
		// Searches from one above the spawn cell, down through air, then up through solid cells to
		// the first air cell. That cell becomes the bottom of the body.
		BlockPos ground = spawnPos.above();
		while (ground.getY() > level.getMinY() && level.getBlockState(ground).isAir()) {
			ground = ground.below();
		}
		// Walk back up to the actual surface
		while (!level.getBlockState(ground).isAir() && ground.getY() < level.getMaxY()) {
			ground = ground.above();
		}

		long tick = serverLevel.getServer().getTickCount();
		Juggernaut jug = new Juggernaut();
		jug.level = serverLevel;
		jug.ownerUUID = player.getUUID();
		jug.facing = facing;
		jug.dirX = stepX;
		jug.dirZ = stepZ;
		jug.perpX = -stepZ;
		jug.perpZ = stepX;
		// The centre keeps the spawn cell's X and Z, with the surface height just found.
		jug.center = BlockPos.containing(spawnPos.getX(), ground.getY(), spawnPos.getZ());
		jug.spawnTick = tick;
		// Expiry is tick + 70: the last layer needs 27 ticks, plus 40 more. Movement runs from
		// tick + 24 until the detonation, one block per tick.
		jug.expireTick = tick + JUGGERNAUT_HEIGHT * 3L + 40;
		activeJuggernauts.add(jug);

		serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
				jug.center.getX() + 0.5, jug.center.getY(), jug.center.getZ() + 0.5,
				40, 2, 0.5, 2, 0.05);
		level.playSound(null, jug.center.getX() + 0.5, jug.center.getY(), jug.center.getZ() + 0.5,
				SoundEvents.NETHER_BRICKS_BREAK, player.getSoundSource(), 2.0f, 0.3f);

		// 500 ticks, 25 seconds.
		player.getCooldowns().addCooldown(staff, 500);
		return InteractionResult.SUCCESS;
	}

	/** Build one horizontal layer of the juggernaut footprint.
	 *  Layers 0-5:  7 wide × 5 deep, hollow interior on layers 1-4
	 *  Layers 6-8:  5 wide × 3 deep
	 *  Layer 9:     crown — only the four corners and the center */
	private static void spawnJuggernautLayer(Juggernaut jug, int layer) {
		RandomSource random = jug.level.getRandom();
		// Width runs across the facing direction, depth along it
		int halfW, halfD;
		boolean hollow = false;
		boolean crown = false;
		if (layer <= 5) {
			halfW = 3;  // 7 wide
			halfD = 2;  // 5 deep
			hollow = (layer >= 1 && layer <= 4); // hollow interior on the middle body layers
		} else if (layer <= 8) {
			halfW = 2;  // 5 wide
			halfD = 1;  // 3 deep
		} else {
			// Crown layer — 5 wide × 3 deep footprint, corners and center only
			halfW = 2;
			halfD = 1;
			crown = true;
		}

		// The casts are exact because facing steps are always -1, 0 or 1.
		int perpStepX = (int) jug.perpX;
		int perpStepZ = (int) jug.perpZ;
		int fwdStepX = (int) jug.dirX;
		int fwdStepZ = (int) jug.dirZ;

		for (int dx = -halfW; dx <= halfW; dx++) {
			for (int dz = -halfD; dz <= halfD; dz++) {
				// Hollow layers keep only the outer ring: 35 cells minus the 5 × 3 interior leaves
				// 20.
				if (hollow && Math.abs(dx) < halfW && Math.abs(dz) < halfD) continue;
				// Crown: only the four corners and the center
				if (crown && !(Math.abs(dx) == halfW && Math.abs(dz) == halfD) && !(dx == 0 && dz == 0)) continue;
				// Every footprint corner, crown corners included, has a 25% chance of being left
				// out.
				if (Math.abs(dx) == halfW && Math.abs(dz) == halfD && random.nextFloat() < 0.25f) continue;
				// dx runs along the perpendicular and dz along the direction of travel. Facing
				// north (step 0, -1) gives perp (1, 0), so an offset (dx, dz) becomes the world
				// offset (dx, -dz).
				int worldOffX = dx * perpStepX + dz * fwdStepX;
				int worldOffZ = dx * perpStepZ + dz * fwdStepZ;
				// Offsets accumulate, so the body keeps every layer added so far, and
				// placeJuggernautBlocks places all of them each time.
				jug.relativeOffsets.add(new BlockPos(worldOffX, layer, worldOffZ));
				jug.bodyStates.add(getRandomBlackstone(random));
			}
		}

		// Ground rumble as this layer materializes
		BlockPos c = jug.center;
		// Pitch rises by 0.05 per layer, from 0.6 at layer 0 to 1.05 at layer 9.
		jug.level.playSound(null, c.getX() + 0.5, c.getY() + layer, c.getZ() + 0.5,
				SoundEvents.NETHER_BRICKS_PLACE, SoundSource.HOSTILE, 1.0f, 0.6f + layer * 0.05f);
	}

	/** Advance all juggernauts: spawn layers, move forward, trample entities, and detonate when done */
	private static void processBlackstoneJuggernauts(long tick) {
		java.util.Iterator<Juggernaut> jugIter = activeJuggernauts.iterator();
		while (jugIter.hasNext()) {
			Juggernaut jug = jugIter.next();
			// The centre before this tick's move. These values are refreshed after a move, so the
			// blast and smoke use the current spot.
			double cx = jug.center.getX() + 0.5;
			double cy = jug.center.getY();
			double cz = jug.center.getZ() + 0.5;

			// Spawn 1 layer every 3 ticks until all 10 layers are in place
			if (!jug.dying && jug.spawnedLayers < JUGGERNAUT_HEIGHT && tick >= jug.spawnTick + jug.spawnedLayers * 3L) {
				spawnJuggernautLayer(jug, jug.spawnedLayers);
				jug.spawnedLayers++;
				// Places every offset again. Cells still protected from the previous placement are
				// skipped.
				placeJuggernautBlocks(jug);
			}

			// Start moving forward 24 ticks after spawning
			if (!jug.dying && tick >= jug.spawnTick + 24) {
				// Remove body, advance one block forward, rebuild
				removeJuggernautBlocks(jug, false);
				jug.center = jug.center.relative(jug.facing);
				// Counts offsets that fell on solid terrain that is not protected. Those cells are
				// left as they are.
				int blocked = placeJuggernautBlocks(jug);

				// Detonate if too many body blocks ran into terrain during rebuild
				if (blocked > 10) {
					// Example: pushing into a hill so that 11 or more body cells hit terrain sets
					// dying, and the blast follows on this same tick.
					jug.dying = true;
				}

				// Trample and trail smoke as it moves forward
				cx = jug.center.getX() + 0.5;
				cy = jug.center.getY();
				cz = jug.center.getZ() + 0.5;
				// Trampling runs only on ticks divisible by 5, so a target in range is hit at most
				// once every 5 ticks.
				if (tick % 5L == 0L) trampleWithJuggernaut(jug);
				if (tick % 3L == 0L) {
					// Smoke trails two blocks behind the centre.
					jug.level.sendParticles(ParticleTypes.LARGE_SMOKE,
							cx - jug.dirX * 2, cy + 1, cz - jug.dirZ * 2, 8, 1.2, 0.5, 1.2, 0.04);
				}
			}

			// Detonate when time runs out
			if (!jug.dying && tick >= jug.expireTick) {
				jug.dying = true;
			}
			if (jug.dying) {
				// The body is removed before the blast so no staff blocks are left standing.
				removeJuggernautBlocks(jug, false);
				AABB blastBox = new AABB(
						cx - 6, cy - 1, cz - 6, cx + 6, cy + 10, cz + 6);
				// The blast box reaches 6 blocks each way horizontally and runs from one below to
				// ten above the centre. The owner is excluded.
				for (LivingEntity target : jug.level.getEntitiesOfClass(LivingEntity.class, blastBox,
						e -> !e.getUUID().equals(jug.ownerUUID))) {
					target.hurt(target.damageSources().magic(), 18.0f);
					double dx = target.getX() - cx;
					double dz = target.getZ() - cz;
					// Horizontal distance is floored at 0.1, so a target right at the centre does
					// not cause a division by zero. Knockback is 2.5 outward with a lift of 1.2.
					double d = Math.max(Math.sqrt(dx * dx + dz * dz), 0.1);
					target.setDeltaMovement(dx / d * 2.5, 1.2, dz / d * 2.5);
					if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
				}
				jug.level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
						cx, cy + 3, cz, 3, 1.5, 1.5, 1.5, 0.0);
				jug.level.sendParticles(ParticleTypes.LARGE_SMOKE,
						cx, cy + 2, cz, 60, 3, 3, 3, 0.08);
				jug.level.sendParticles(ParticleTypes.FLAME,
						cx, cy + 2, cz, 30, 2.5, 2.5, 2.5, 0.1);
				jug.level.playSound(null, cx, cy, cz,
						SoundEvents.GENERIC_EXPLODE.value(),
						SoundSource.HOSTILE, 3.0f, 0.6f);
				jugIter.remove();
			}
		}
	}

	/**
	 * Rebuilds bodyBlocks from center plus every offset and fills open cells with the matching
	 * state, marking them protected. Returns how many cells were solid terrain and were left
	 * unchanged. Cells already protected are listed but not placed again, so when only a new layer
	 * is added, the blocks already standing stay put.
	 */
	private static int placeJuggernautBlocks(Juggernaut jug) {
		jug.bodyBlocks.clear();
		int blocked = 0;
		for (int i = 0; i < jug.relativeOffsets.size(); i++) {
			BlockPos off = jug.relativeOffsets.get(i);
			BlockPos pos = jug.center.offset(off);
			jug.bodyBlocks.add(pos);
			if (protectedPositions.contains(pos)) continue; // already there from previous spawn
			if (!jug.level.getBlockState(pos).isAir() && !jug.level.getBlockState(pos).canBeReplaced()) {
				blocked++;
			} else {
				BlockState state = jug.bodyStates.get(Math.min(i, jug.bodyStates.size() - 1));
				jug.level.setBlock(pos, state, Block.UPDATE_ALL);
				protectedPositions.add(pos);
			}
		}
		return blocked;
	}

	/**
	 * Removes only cells that are still protected, so terrain the body could not occupy, and
	 * blocks a player already broke, are left alone. bodyBlocks is empty afterwards.
	 */
	private static void removeJuggernautBlocks(Juggernaut jug, boolean particles) {
		for (BlockPos pos : new ArrayList<>(jug.bodyBlocks)) {
			if (protectedPositions.contains(pos)) {
				jug.level.removeBlock(pos, false);
				protectedPositions.remove(pos);
				if (particles) {
					jug.level.sendParticles(ParticleTypes.SMOKE,
							pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
							5, 0.25, 0.25, 0.25, 0.015);
					jug.level.sendParticles(ParticleTypes.ASH,
							pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
							5, 0.25, 0.25, 0.25, 0.01);
				}
			}
		}
		jug.bodyBlocks.clear();
	}

	/** Damage entities in the juggernaut's path and shove them sideways off the path */
	private static void trampleWithJuggernaut(Juggernaut jug) {
		double cx = jug.center.getX() + 0.5;
		double cy = jug.center.getY();
		double cz = jug.center.getZ() + 0.5;
		// The box is 5.2 blocks square and six blocks tall around the centre. The owner is
		// excluded by UUID.
		AABB box = new AABB(
				cx - 2.6, cy - 0.5, cz - 2.6, cx + 2.6, cy + 5.5, cz + 2.6);

		List<LivingEntity> targets = jug.level.getEntitiesOfClass(LivingEntity.class, box,
				e -> !e.getUUID().equals(jug.ownerUUID));

		for (LivingEntity target : targets) {
			target.hurt(target.damageSources().magic(), 4.0f);
			// Shove the mob perpendicular to the line of travel while carrying it forward.
			double side = Math.signum((target.getX() - cx) * jug.perpX + (target.getZ() - cz) * jug.perpZ);
			// A target exactly on the centre line is shoved to a random side.
			if (side == 0) side = jug.level.getRandom().nextBoolean() ? 1 : -1;
			double sideForce = 1.1;
			double forwardForce = 0.9;
			// Sets velocity to 0.9 forward, 1.1 sideways and 0.35 up. Facing east (dir 1,0 and
			// perp 0,1), a target with a larger Z than the centre gets (0.9, 0.35, 1.1).
			target.setDeltaMovement(
					jug.dirX * forwardForce + jug.perpX * side * sideForce,
					0.35,
					jug.dirZ * forwardForce + jug.perpZ * side * sideForce);
			if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
		}

		if (!targets.isEmpty()) {
			jug.level.playSound(null, cx, cy, cz,
					SoundEvents.DEEPSLATE_HIT, SoundSource.HOSTILE, 1.2f, 0.45f);
		}
	}

	// --- Staff loading/unloading logic ---

	/** Check if an item can be loaded into the staff (swallowable items only) */
	public static boolean isStaffLoadable(ItemStack stack) {
		// Membership in the swallowable item tag decides which body items the staff accepts.
		return stack.is(ItemTags.SULFUR_CUBE_SWALLOWABLE);
	}

	/** Get the loaded block item key from the staff */
	public static String getStaffLoadedBlock(ItemStack staff) {
		// The loaded key is stored as the first string of CUSTOM_MODEL_DATA. No component, or a
		// null or empty string, reads as unloaded.
		CustomModelData data = staff.get(DataComponents.CUSTOM_MODEL_DATA);
		if (data == null) return null;
		String s = data.getString(0);
		return (s == null || s.isEmpty()) ? null : s;
	}

	/** Set the loaded block on the staff */
	public static void setStaffLoadedBlock(ItemStack staff, String blockKey) {
		// Replaces the whole component and leaves its float, flag and colour lists empty.
		staff.set(DataComponents.CUSTOM_MODEL_DATA,
				new CustomModelData(List.of(), List.of(), List.of(blockKey), List.of()));
	}

	/** Clear the loaded block from the staff */
	public static void clearStaffLoadedBlock(ItemStack staff) {
		// Removing the component is what makes getStaffLoadedBlock return null.
		staff.remove(DataComponents.CUSTOM_MODEL_DATA);
	}

	/** Earth material for a staff tier: its blocks and whether it looks aged */
	private static class StaffMaterial {
		/**
		 * The tier name chooses the power in handleStaffLeftClick and useStaffPower. Several keys
		 * share each tier.
		 */
		final String tier;
		final BlockState mainBlock;
		final BlockState stairBlock;
		/**
		 * Null for materials without a variant. A non-null value makes isMossy true.
		 */
		final BlockState mossyMainBlock;
		final BlockState mossyStairBlock;
		/**
		 * Aged materials randomly leave gaps, through shouldSkip.
		 */
		final boolean aged;

		StaffMaterial(String tier, BlockState mainBlock, BlockState stairBlock,
					  BlockState mossyMainBlock, BlockState mossyStairBlock, boolean aged) {
			this.tier = tier;
			this.mainBlock = mainBlock;
			this.stairBlock = stairBlock;
			this.mossyMainBlock = mossyMainBlock;
			this.mossyStairBlock = mossyStairBlock;
			this.aged = aged;
		}

		boolean isMossy() { return mossyMainBlock != null; }

		BlockState getBlock(RandomSource random) {
			// About one block in five uses the variant.
			if (isMossy() && random.nextFloat() < 0.2f) {
				return mossyMainBlock;
			}
			return mainBlock;
		}

		BlockState getStair(Direction facing, RandomSource random) {
			BlockState base;
			if (isMossy() && mossyStairBlock != null && random.nextFloat() < 0.2f) {
				base = mossyStairBlock;
			} else {
				// Every STAFF_MATERIALS entry has a stair block; only mossyStairBlock may be null. In
				// that case regular stairs are used.
				if (stairBlock == null) return getBlock(random);
				base = stairBlock;
			}
			// Sets only the facing. Every other stair property keeps its default.
			return base.setValue(net.minecraft.world.level.block.StairBlock.FACING, facing);
		}

		boolean shouldSkip(RandomSource random, boolean isEdge) {
			if (!aged) return false;
			// Example: an aged 3x3 wall leaves out each of its 8 edge blocks with chance 0.15 and
			// the centre with chance 0.03, about 1.2 of the 9 blocks on average.
			float dropChance = isEdge ? 0.15f : 0.03f;
			return random.nextFloat() < dropChance;
		}
	}

	/**
	 * Keys are bare registry paths, as stored on the staff. Any key not found here falls through
	 * to the blackstone, basalt and named-power checks.
	 */
	private static final Map<String, StaffMaterial> STAFF_MATERIALS = new HashMap<>();

	static {
		// Cobblestone tier
		STAFF_MATERIALS.put("cobblestone", new StaffMaterial("cobblestone",
				Blocks.COBBLESTONE.defaultBlockState(), Blocks.COBBLESTONE_STAIRS.defaultBlockState(),
				null, null, false));
		// Builds mostly cobblestone with one block in five mossy, and is aged.
		STAFF_MATERIALS.put("mossy_cobblestone", new StaffMaterial("cobblestone",
				Blocks.COBBLESTONE.defaultBlockState(), Blocks.COBBLESTONE_STAIRS.defaultBlockState(),
				Blocks.MOSSY_COBBLESTONE.defaultBlockState(), Blocks.MOSSY_COBBLESTONE_STAIRS.defaultBlockState(), true));

		// Stone tier
		STAFF_MATERIALS.put("stone", new StaffMaterial("stone",
				Blocks.STONE.defaultBlockState(), Blocks.STONE_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("smooth_stone", new StaffMaterial("stone",
				Blocks.SMOOTH_STONE.defaultBlockState(), Blocks.STONE_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("stone_bricks", new StaffMaterial("stone",
				Blocks.STONE_BRICKS.defaultBlockState(), Blocks.STONE_BRICK_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("chiseled_stone_bricks", new StaffMaterial("stone",
				Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), Blocks.STONE_BRICK_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("mossy_stone_bricks", new StaffMaterial("stone",
				Blocks.STONE_BRICKS.defaultBlockState(), Blocks.STONE_BRICK_STAIRS.defaultBlockState(),
				Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICK_STAIRS.defaultBlockState(), true));

		// Cobbled Deepslate tier
		STAFF_MATERIALS.put("cobbled_deepslate", new StaffMaterial("cobbled_deepslate",
				Blocks.COBBLED_DEEPSLATE.defaultBlockState(), Blocks.COBBLED_DEEPSLATE_STAIRS.defaultBlockState(),
				null, null, false));

		// Deepslate tier
		STAFF_MATERIALS.put("deepslate_bricks", new StaffMaterial("deepslate",
				Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_BRICK_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("deepslate_tiles", new StaffMaterial("deepslate",
				Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.DEEPSLATE_TILE_STAIRS.defaultBlockState(),
				null, null, false));
		// Deepslate is paired with polished deepslate stairs.
		STAFF_MATERIALS.put("deepslate", new StaffMaterial("deepslate",
				Blocks.DEEPSLATE.defaultBlockState(), Blocks.POLISHED_DEEPSLATE_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("polished_deepslate", new StaffMaterial("deepslate",
				Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.POLISHED_DEEPSLATE_STAIRS.defaultBlockState(),
				null, null, false));
		STAFF_MATERIALS.put("chiseled_deepslate", new StaffMaterial("deepslate",
				Blocks.CHISELED_DEEPSLATE.defaultBlockState(), Blocks.POLISHED_DEEPSLATE_STAIRS.defaultBlockState(),
				null, null, false));
		// Cracked bricks are the 20% variant. Since there is no variant stair, getStair uses plain
		// deepslate brick stairs.
		STAFF_MATERIALS.put("cracked_deepslate_bricks", new StaffMaterial("deepslate",
				Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_BRICK_STAIRS.defaultBlockState(),
				Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState(), null, true));
	}

	/** Left-click attack with the staff — routes to the appropriate power for the loaded material */
	public static void handleStaffLeftClick(ServerLevel world, Player player, ItemStack staff, String loaded) {
		// Earth materials — left-click throws blocks at different scales per tier
		StaffMaterial mat = STAFF_MATERIALS.get(loaded);
		// The material table is checked first. A tier outside the four cases does nothing and
		// still returns.
		if (mat != null) {
			switch (mat.tier) {
				case "cobblestone" -> useEarthThrow(world, player, mat);
				case "stone" -> useEarthClusterThrow(world, player, mat);
				case "cobbled_deepslate" -> useEarthSpike(world, player, mat);
				case "deepslate" -> useEarthSpikeBarrage(world, player, mat);
			}
			return;
		}
		if (isBlackstoneStaffMaterial(loaded)) {
			useBlackstonePillars(world, player);
			return;
		}
		if (isBasaltStaffMaterial(loaded)) {
			useBasaltShrapnel(world, player);
			return;
		}
		// TNT boosts only while sneaking, and cinnabar has no left-click power. Any other key,
		// amethyst included, does nothing here.
		switch (loaded) {
			case "tnt" -> { if (player.isShiftKeyDown()) useTntBoost(world, player); }
			case "magma_block" -> useMagmaFireball(world, player);
			case "cinnabar" -> { }
		}
	}

	/** Returns true for items that use the charge-up mechanic (release to fire) */
	private static boolean isChargedPower(String loaded) {
		return "amethyst_block".equals(loaded);
	}

	/** Instant powers fired on right-click (no charge) */
	private static InteractionResult useStaffPower(Level level, Player player, ItemStack staff, String loaded) {
		// Earth materials — right-click creates platforms, bridges, staircases or roofs (tier determines size)
		StaffMaterial mat = STAFF_MATERIALS.get(loaded);
		// Checked in the same order as handleStaffLeftClick. Keys that match nothing return PASS.
		if (mat != null) {
			return switch (mat.tier) {
				case "cobblestone" -> useEarthPlatform(level, player, staff, mat);
				case "stone" -> useEarthChargedPlatforms(level, player, staff, mat);
				case "cobbled_deepslate" -> useEarthConstruction(level, player, staff, mat);
				case "deepslate" -> useEarthGrandConstruction(level, player, staff, mat);
				default -> InteractionResult.PASS;
			};
		}
		// Blackstone materials — right-click summons a slow-moving juggernaut
		if (isBlackstoneStaffMaterial(loaded)) {
			return useBlackstoneJuggernaut(level, player, staff);
		}
		// Basalt materials — right-click spawns a 50x50 needle field
		if (isBasaltStaffMaterial(loaded)) {
			return useBasaltNeedleField(level, player, staff);
		}
		return switch (loaded) {
			case "tnt" -> useTntPower(level, player, staff);
			case "magma_block" -> useMagmaPower(level, player, staff);
			case "cinnabar" -> useCinnabarCloud(level, player, staff);
			default -> InteractionResult.PASS;
		};
	}

	/** TNT: launch a primed TNT entity forward */
	private static InteractionResult useTntPower(Level level, Player player, ItemStack staff) {
		if (level instanceof ServerLevel serverLevel) {
			Vec3 eyePos = player.getEyePosition();
			Vec3 lookVec = player.getLookAngle();

			// Spawned 1.5 blocks out from the eye along the look, with the player as its owner.
			net.minecraft.world.entity.item.PrimedTnt tnt = new net.minecraft.world.entity.item.PrimedTnt(serverLevel,
					eyePos.x + lookVec.x * 1.5, eyePos.y + lookVec.y * 1.5, eyePos.z + lookVec.z * 1.5, player);
			tnt.setFuse(60); // 3 seconds
			double speed = 2.0;
			// Two blocks per tick along the look.
			tnt.setDeltaMovement(lookVec.x * speed, lookVec.y * speed, lookVec.z * speed);
			serverLevel.addFreshEntity(tnt);

			serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.TNT_PRIMED, player.getSoundSource(), 1.0f, 1.0f);

			// 40 ticks, 2 seconds.
			player.getCooldowns().addCooldown(staff, 40);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** TNT boost: sneak+left-click launches the player forward and upward like a rocket jump */
	static InteractionResult useTntBoost(Level level, Player player) {
		if (level instanceof ServerLevel serverLevel) {
			Vec3 look = player.getLookAngle();
			double boostStrength = 2.5;

			// Push the player in their look direction + upward
			player.push(look.x * boostStrength, Math.max(look.y * boostStrength, 0.8), look.z * boostStrength);
			player.syncVelocity = true; // send the push to the client
			player.resetFallDistance();

			// Small explosion at their feet for effect (no block damage)
			serverLevel.explode(player, player.getX(), player.getY(), player.getZ(),
					1.5f, Level.ExplosionInteraction.NONE);

			serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.GENERIC_EXPLODE, player.getSoundSource(), 0.8f, 1.2f);

			// Cooldown
			ItemStack staff = player.getMainHandItem();
			// 60 ticks, 3 seconds.
			player.getCooldowns().addCooldown(staff, 60);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** Magma: turns the area around the look target into lava, magma and netherrack */
	private static InteractionResult useMagmaPower(Level level, Player player, ItemStack staff) {
		if (level instanceof ServerLevel serverLevel) {
			// Find where the player is looking — block hit or far away in the look direction
			HitResult hit = player.pick(30.0, 0.0F, false);
			BlockPos center;
			if (hit.getType() == HitResult.Type.BLOCK) {
				center = ((BlockHitResult) hit).getBlockPos();
			} else {
				// Aiming at the sky — project the point far along the look vector
				Vec3 look = player.getLookAngle();
				// Aiming at nothing puts the centre 15 blocks along the look, possibly in mid-air.
				// Only non-air cells around it are converted.
				center = BlockPos.containing(
						player.getX() + look.x * 15,
						player.getY() + look.y * 15,
						player.getZ() + look.z * 15
				);
			}

			// Radius-5 disc, 5 blocks thick — lava at the core, magma around it, netherrack outside;
			// air and blast-proof blocks are left alone
			int radius = 5;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// Cells inside a horizontal circle of radius 5, which is 81 columns, each five
					// cells tall from -2 to +2.
					if (dx * dx + dz * dz <= radius * radius) {
						for (int dy = -2; dy <= 2; dy++) {
							BlockPos pos = center.offset(dx, dy, dz);
							BlockState state = level.getBlockState(pos);
							// Blocks with explosion resistance of 1200 or more, such as obsidian
							// and bedrock, are left alone.
							if (state.getBlock().getExplosionResistance() >= 1200) continue;
							if (state.isAir()) continue;

							// Bands use 3D distance. (0,0,0) and (2,0,0) become lava, (2,1,0) at
							// 2.24 and (3,0,0) become magma, and (4,0,0) becomes netherrack.
							double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
							if (dist <= 2) {
								level.setBlock(pos, Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
							} else if (dist <= 3.5) {
								level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
							} else {
								level.setBlock(pos, Blocks.NETHERRACK.defaultBlockState(), Block.UPDATE_ALL);
							}
						}
					}
				}
			}

			serverLevel.sendParticles(ParticleTypes.LAVA,
					center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5,
					40, radius, 1.0, radius, 0.1);

			level.playSound(null, center.getX() + 0.5, center.getY() + 1, center.getZ() + 0.5,
					SoundEvents.GENERIC_EXPLODE, player.getSoundSource(), 1.0f, 0.6f);

			// 160 ticks, 8 seconds.
			player.getCooldowns().addCooldown(staff, 160);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** Left-click with magma block — fire a real fireball that explodes on impact */
	static InteractionResult useMagmaFireball(Level level, Player player) {
		if (level instanceof ServerLevel serverLevel) {
			Vec3 look = player.getLookAngle();
			Vec3 eyePos = player.getEyePosition();

			// Real fireball — shoots forward, explodes on hit
			net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball fireball =
					new net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball(
							level, player, look, 1); // explosion power 1
			// Moved to 1.5 blocks along the look from the eye after it is constructed.
			fireball.setPos(eyePos.x + look.x * 1.5, eyePos.y + look.y * 1.5, eyePos.z + look.z * 1.5);
			level.addFreshEntity(fireball);

			level.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.BLAZE_SHOOT, player.getSoundSource(), 1.0f, 0.8f);

			// Short cooldown
			ItemStack staff = player.getMainHandItem();
			// 10 ticks, half a second.
			player.getCooldowns().addCooldown(staff, 10);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** Amethyst: releasing a charge fires an arrow whose speed scales with the draw power */
	private static void useAmethystShard(Level level, Player player, ItemStack staff, float power) {
		if (!(level instanceof ServerLevel serverLevel)) return;

		Vec3 look = player.getLookAngle();

		// Fire an arrow that only creative players can pick up
		net.minecraft.world.entity.projectile.arrow.Arrow arrow =
				new net.minecraft.world.entity.projectile.arrow.Arrow(
						level, player, new ItemStack(Items.ARROW), staff);
		// Speed is power × 3, so a full draw matches a fully drawn bow. Inaccuracy is 1.0.
		arrow.shoot(look.x, look.y, look.z, power * 3.0f, 1.0f);
		// Base damage 3, before any scaling by speed.
		arrow.setBaseDamage(3.0);
		arrow.pickup = net.minecraft.world.entity.projectile.arrow.AbstractArrow.Pickup.CREATIVE_ONLY;
		level.addFreshEntity(arrow);

		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				SoundEvents.AMETHYST_BLOCK_CHIME, player.getSoundSource(),
				1.0f, 0.8f + level.getRandom().nextFloat() * 0.4f);
	}

	/** Cinnabar: persistent poison/wither cloud at look target */
	private static InteractionResult useCinnabarCloud(Level level, Player player, ItemStack staff) {
		if (level instanceof ServerLevel serverLevel) {
			Vec3 eyePos = player.getEyePosition();
			Vec3 lookVec = player.getLookAngle();
			// The ray reaches 32 blocks. A miss puts the cloud at the far end, which can be in
			// mid-air.
			Vec3 endPos = eyePos.add(lookVec.scale(32));

			// Raytrace to find where the player is looking
			BlockHitResult hitResult = level.clip(new net.minecraft.world.level.ClipContext(
					eyePos, endPos,
					net.minecraft.world.level.ClipContext.Block.COLLIDER,
					net.minecraft.world.level.ClipContext.Fluid.NONE,
					player
			));

			Vec3 target = (hitResult.getType() != HitResult.Type.MISS) ? hitResult.getLocation() : endPos;

			net.minecraft.world.entity.AreaEffectCloud cloud = new net.minecraft.world.entity.AreaEffectCloud(
					level, target.x, target.y, target.z);
			cloud.setOwner(player);
			cloud.setRadius(4.0f);
			cloud.setDuration(180); // 9 seconds
			cloud.setWaitTime(0);
			// Shrinks 0.005 per tick, so over its 180 ticks the radius goes from 4.0 to 3.1.
			cloud.setRadiusPerTick(-0.005f); // slight shrink over time

			// Poison at amplifier 1, together with Wither, Nausea and Blindness.
			cloud.addEffect(new MobEffectInstance(
					MobEffects.POISON, 100, 1));
			cloud.addEffect(new MobEffectInstance(
					MobEffects.WITHER, 100, 0));
			cloud.addEffect(new MobEffectInstance(
					MobEffects.NAUSEA, 100, 0));
			cloud.addEffect(new MobEffectInstance(
					MobEffects.BLINDNESS, 100, 0));

			// Reddish particles, colour (0.8, 0.1, 0.1).
			cloud.setCustomParticle(net.minecraft.core.particles.ColorParticleOption.create(
					ParticleTypes.ENTITY_EFFECT, 0.8f, 0.1f, 0.1f));

			level.addFreshEntity(cloud);

			level.playSound(null, target.x, target.y, target.z,
					SoundEvents.DRAGON_FIREBALL_EXPLODE, player.getSoundSource(), 1.0f, 0.5f);

			// The 180-tick cooldown matches the cloud's duration, so one player's clouds do not
			// overlap.
			player.getCooldowns().addCooldown(staff, 180);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** Place a single protected earth block; aged materials may skip it. Returns true if placed. */
	private static boolean placeEarthBlock(ServerLevel level, BlockPos pos, StaffMaterial mat, boolean isEdge) {
		// Rejects solid cells first, then rolls the aged gap chance, then places and protects the
		// block. Unlike placeTempEarth3x3, it schedules no removal.
		if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) return false;
		if (mat.shouldSkip(level.getRandom(), isEdge)) return false;
		level.setBlock(pos, mat.getBlock(level.getRandom()), Block.UPDATE_ALL);
		protectedPositions.add(pos);
		return true;
	}

	/** Place 3x3 temp blocks on an axis */
	private static void placeTempEarth3x3(ServerLevel level, BlockPos center, Direction.Axis axis, long removeAt, StaffMaterial mat) {
		RandomSource random = level.getRandom();
		for (int a = -1; a <= 1; a++) {
			for (int b = -1; b <= 1; b++) {
				// The axis names the normal of the square: Y gives a horizontal square, while X
				// and Z give vertical ones.
				BlockPos pos = switch (axis) {
					case Y -> center.offset(a, 0, b);  // horizontal
					case X -> center.offset(0, a, b);  // vertical north-south
					case Z -> center.offset(a, b, 0);  // vertical east-west
				};
				// Every cell except the centre is an edge, so aged floors keep their middle far
				// more often than their rim.
				boolean isEdge = Math.abs(a) == 1 || Math.abs(b) == 1;
				if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
					level.setBlock(pos, mat.getBlock(random), Block.UPDATE_ALL);
					// Each placed block gets its own removal record. Skipped or occupied cells get
					// none.
					tempBlocks.add(new TempBlock(level, pos, removeAt));
					protectedPositions.add(pos);
				}
			}
		}
	}

	/** Wall blocks — 3 wide, 3 tall, spread along the given axis */
	private static void placeTempEarth3x3Wall(ServerLevel level, BlockPos center, Direction.Axis spreadAxis, long removeAt, StaffMaterial mat) {
		RandomSource random = level.getRandom();
		for (int h = -1; h <= 1; h++) {
			for (int w = -1; w <= 1; w++) {
				// Here the axis names the direction the wall spreads along, the opposite
				// convention to placeTempEarth3x3.
				BlockPos pos = switch (spreadAxis) {
					case X -> center.offset(w, h, 0);
					case Z -> center.offset(0, h, w);
					// The Y case also spreads along X.
					default -> center.offset(w, h, 0);
				};
				boolean isEdge = Math.abs(h) == 1 || Math.abs(w) == 1;
				if ((level.getBlockState(pos).isAir() || level.getBlockState(pos).canBeReplaced()) && !mat.shouldSkip(random, isEdge)) {
					level.setBlock(pos, mat.getBlock(random), Block.UPDATE_ALL);
					tempBlocks.add(new TempBlock(level, pos, removeAt));
					protectedPositions.add(pos);
				}
			}
		}
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Chaotic Chaos Cubed initialized!");

		// Adds the staff to the combat creative tab.
		net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT)
				.register(output -> {
					output.accept(SULFUR_CUBE_STAFF);
				});

		// Process tick tasks (animations, earth projectiles, temp blocks)
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Every scheduled time in this class is compared with this tick count, read once per
			// tick. The sections below run in a fixed order, so blocks queued to appear this tick
			// are placed before the spike stage checks for damage.
			long tick = server.getTickCount();

			// Update earth projectiles — damage entities on contact
			java.util.Iterator<EarthProjectile> projIter = earthProjectiles.iterator();
			while (projIter.hasNext()) {
				EarthProjectile proj = projIter.next();
				FallingBlockEntity entity = proj.entity;
				// A removed or dead entity means the falling block has landed, broken or been
				// discarded.
				boolean done = entity.isRemoved() || !entity.isAlive();

				// Check for entity hits before landing
				if (!done && entity.level() instanceof ServerLevel sl) {
					List<LivingEntity> hit = sl.getEntitiesOfClass(LivingEntity.class,
							entity.getBoundingBox().inflate(0.5),
							e -> e != proj.owner);
					if (!hit.isEmpty()) {
						Vec3 pos = entity.position();
						for (LivingEntity target : hit) {
							// 7 damage, with a horizontal push of 2.5 away from the block and 0.4
							// upward.
							target.hurt(proj.owner.damageSources().playerAttack(proj.owner), 7.0f);
							Vec3 knockDir = target.position().subtract(pos).normalize();
							target.push(knockDir.x * 2.5, 0.4, knockDir.z * 2.5);
							if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
						}
						sl.playSound(null, pos.x, pos.y, pos.z,
								SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 1.0f, 0.7f);
						// Discarding the entity stops it from landing, so no block is left to
						// remove.
						entity.discard();
						projIter.remove();
						continue;
					}
				}

				if (done) {
					// Remove the block the projectile left where it landed
					if (entity.level() instanceof ServerLevel sl) {
						BlockPos landPos = BlockPos.containing(entity.position());
						// The entity's own cell is checked first, so a floor of the same block
						// below it is kept.
						for (int dy : new int[] {0, 1, -1}) {
							BlockPos check = landPos.above(dy);
							BlockState landed = sl.getBlockState(check);
							if (landed.is(proj.material.mainBlock.getBlock()) ||
								(proj.material.isMossy() && landed.is(proj.material.mossyMainBlock.getBlock()))) {
								// Only the first matching cell is removed, and only if it holds
								// the material's main or variant block.
								sl.removeBlock(check, false);
								break;
							}
						}
						sl.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
								SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 1.0f, 0.7f);
					}
					projIter.remove();
				}
			}

			// Update cluster projectiles (stone tier)
			java.util.Iterator<EarthClusterProjectile> clusterIter = earthClusterProjectiles.iterator();
			while (clusterIter.hasNext()) {
				EarthClusterProjectile proj = clusterIter.next();
				List<FallingBlockEntity> cluster = proj.entities;
				// Index 13 of the 27 is the middle of the grid. The whole cluster is tested
				// through that block alone.
				FallingBlockEntity center = cluster.get(cluster.size() / 2);
				// The entry is dropped once every block is gone, whatever removed them.
				boolean anyAlive = cluster.stream().anyMatch(e -> !e.isRemoved() && e.isAlive());

				if (!anyAlive) {
					clusterIter.remove();
					continue;
				}

				if (!(center.level() instanceof ServerLevel sl)) continue;

				// Apply gravity and drag manually
				proj.velY -= 0.035;
				proj.velX *= 0.99;
				proj.velZ *= 0.99;

				// Move all blocks
				for (FallingBlockEntity block : cluster) {
					if (block.isRemoved()) continue;
					// Positions are set directly. With zero motion, the blocks do not move on
					// their own.
					block.setPos(block.getX() + proj.velX, block.getY() + proj.velY, block.getZ() + proj.velZ);
					block.setDeltaMovement(Vec3.ZERO);
					block.time = 1; // keep them alive
				}

				if (proj.hitDetected) continue;

				// Entity hit check (enlarged hitbox - the whole cluster is thrown like a missile)
				AABB clusterBox = center.getBoundingBox().inflate(2.0);
				List<LivingEntity> hit = sl.getEntitiesOfClass(LivingEntity.class, clusterBox,
						e -> e != proj.owner);
				if (!hit.isEmpty()) {
					Vec3 pos = center.position();
					for (LivingEntity target : hit) {
						// 12 damage and a horizontal push of 4.0 with 0.6 upward. All 27 blocks
						// are then discarded.
						target.hurt(proj.owner.damageSources().playerAttack(proj.owner), 12.0f);
						Vec3 knockDir = target.position().subtract(pos).normalize();
						target.push(knockDir.x * 4.0, 0.6, knockDir.z * 4.0);
						if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
					}
					// Impact sound
					sl.playSound(null, pos.x, pos.y, pos.z,
							SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 2.0f, 0.4f);
					cluster.forEach(Entity::discard);
					clusterIter.remove();
					continue;
				}

				// Check if center is below ground level (hit terrain)
				BlockPos below = BlockPos.containing(center.getX(), center.getY() - 0.5, center.getZ());
				if (!sl.getBlockState(below).isAir() && !sl.getBlockState(below).canBeReplaced()) {
					Vec3 pos = center.position();
					sl.playSound(null, pos.x, pos.y, pos.z,
							SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 2.0f, 0.4f);
					sl.sendParticles(ParticleTypes.EXPLOSION,
							pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
					sl.sendParticles(ParticleTypes.SMOKE,
							pos.x, pos.y, pos.z, 15, 1, 0.5, 1, 0.05);

					// Impact damage uses a box grown by 2.5, half a block wider than the flight
					// test, with a push of 3.0.
					AABB impactBox = center.getBoundingBox().inflate(2.5);
					List<LivingEntity> impactTargets = sl.getEntitiesOfClass(LivingEntity.class, impactBox,
							e -> e != proj.owner);
					for (LivingEntity target : impactTargets) {
						target.hurt(proj.owner.damageSources().playerAttack(proj.owner), 12.0f);
						Vec3 knockDir = target.position().subtract(pos).normalize();
						target.push(knockDir.x * 3.0, 0.5, knockDir.z * 3.0);
						if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
					}

					cluster.forEach(Entity::discard);
					clusterIter.remove();
				}
			}

			// Remove expired temp blocks (platforms)
			java.util.Iterator<TempBlock> blockIter = tempBlocks.iterator();
			while (blockIter.hasNext()) {
				TempBlock tb = blockIter.next();
				// A cell that is no longer protected is not touched, so a block already removed or
				// replaced elsewhere is left alone.
				if (tick >= tb.removeAtTick) {
					if (protectedPositions.contains(tb.pos)) {
						tb.level.removeBlock(tb.pos, false);
						tb.level.sendParticles(ParticleTypes.CLOUD,
								tb.pos.getX() + 0.5, tb.pos.getY() + 0.5, tb.pos.getZ() + 0.5,
								3, 0.3, 0.3, 0.3, 0.02);
					}
					protectedPositions.remove(tb.pos);
					blockIter.remove();
				}
			}

			// Animate block queue (grow/retract)
			java.util.Iterator<AnimatedBlock> animIter = animationQueue.iterator();
			while (animIter.hasNext()) {
				AnimatedBlock ab = animIter.next();
				// Actions fire on the first tick at or after their scheduled tick and are then
				// dropped.
				if (tick >= ab.tickToAct) {
					if (ab.place) {
						// Placement needs an open cell. An occupied cell means that block is
						// skipped for good, with no retry.
						if (ab.level.getBlockState(ab.pos).isAir() || ab.level.getBlockState(ab.pos).canBeReplaced()) {
							ab.level.setBlock(ab.pos, ab.blockState, Block.UPDATE_ALL);
							protectedPositions.add(ab.pos);
							ab.level.playSound(null, ab.pos.getX(), ab.pos.getY(), ab.pos.getZ(),
									SoundEvents.DEEPSLATE_PLACE, SoundSource.BLOCKS, 0.6f, 1.2f);
						}
					} else {
						// Removal acts only on protected cells, so anything that took the cell's
						// place in the meantime is kept.
						if (protectedPositions.contains(ab.pos)) {
							ab.level.removeBlock(ab.pos, false);
							protectedPositions.remove(ab.pos);
							ab.level.sendParticles(ParticleTypes.SMOKE,
									ab.pos.getX() + 0.5, ab.pos.getY() + 0.5, ab.pos.getZ() + 0.5,
									5, 0.3, 0.3, 0.3, 0.01);
							ab.level.playSound(null, ab.pos.getX(), ab.pos.getY(), ab.pos.getZ(),
									SoundEvents.DEEPSLATE_BREAK, SoundSource.BLOCKS, 0.4f, 0.8f);
						}
					}
					animIter.remove();
				}
			}

			// Process scheduled impacts (delayed explosion effects for blackstone pillars)
			scheduledImpacts.removeIf(impact -> {
				if (tick >= impact.tick) {
					double ix = impact.pos.getX() + 0.5;
					double iy = impact.pos.getY();
					double iz = impact.pos.getZ() + 0.5;
					impact.level.playSound(null, ix, iy, iz,
							SoundEvents.GENERIC_EXPLODE.value(),
							SoundSource.HOSTILE, 1.5f, 0.7f);
					impact.level.sendParticles(ParticleTypes.EXPLOSION,
							ix, iy + 1, iz, 2, 1.0, 0.5, 1.0, 0.0);
					impact.level.sendParticles(ParticleTypes.LARGE_SMOKE,
							ix, iy, iz, 15, 1.5, 0.3, 1.5, 0.05);
					return true;
				}
				return false;
			});

			// Process earth spikes (damage when fully risen, then retract)
			List<EarthSpike> damagedSpikes = new ArrayList<>();
			java.util.Iterator<EarthSpike> spikeIter = activeSpikes.iterator();
			while (spikeIter.hasNext()) {
				EarthSpike spike = spikeIter.next();
				// The damage stage fires once, 15 ticks before retraction. The record is then
				// swapped for one with damaged set to true.
				if (!spike.damaged && tick >= spike.retractAtTick - 15) {
					// Damage entities near spike blocks, then knock them into the air
					for (BlockPos spikePos : spike.blocks) {
						List<LivingEntity> nearby = spike.level.getEntitiesOfClass(LivingEntity.class,
								new AABB(spikePos).inflate(1.0),
								e -> !e.getUUID().equals(spike.casterUUID));
						for (LivingEntity target : nearby) {
							// Each spike block runs its own query within one block of its cell.
							target.hurt(target.damageSources().magic(), spike.damage);
							double dx = target.getX() - (spikePos.getX() + 0.5);
							double dz = target.getZ() - (spikePos.getZ() + 0.5);
							double dist = Math.max(Math.sqrt(dx * dx + dz * dz), 0.1);
							// Sets motion to 0.5 away from that block's centre horizontally and
							// 1.8 upward. Distance is floored at 0.1.
							target.setDeltaMovement(dx / dist * 0.5, 1.8, dz / dist * 0.5);
							if (target instanceof ServerPlayer sp) sp.syncVelocity = true;
						}
					}
					spikeIter.remove();
					damagedSpikes.add(new EarthSpike(spike.level, spike.blocks, spike.retractAtTick, true, spike.casterUUID, spike.damage));
				} else if (spike.damaged && tick >= spike.retractAtTick) {
					// Retract from top to bottom
					List<BlockPos> blocks = spike.blocks;
					for (int i = blocks.size() - 1; i >= 0; i--) {
						// The last block added goes first, at this tick, and each earlier block 2
						// ticks later. A 10-block spike empties over 18 ticks, tip first.
						long removeAt = tick + (blocks.size() - 1 - i) * 2;
						animationQueue.add(new AnimatedBlock(spike.level, blocks.get(i), removeAt, false, null));
					}
					// The sound plays at the first listed block.
					spike.level.playSound(null, blocks.get(0).getX(), blocks.get(0).getY(), blocks.get(0).getZ(),
							SoundEvents.DEEPSLATE_BREAK, SoundSource.BLOCKS, 1.0f, 0.7f);
					spikeIter.remove();
				}
			}
			activeSpikes.addAll(damagedSpikes);

			// Remove expired earth constructions — retract in build order
			java.util.Iterator<EarthConstruction> constIter = earthConstructions.iterator();
			while (constIter.hasNext()) {
				EarthConstruction construction = constIter.next();
				if (tick >= construction.expireAtTick) {
					List<BlockPos> blocks = construction.blocks;
					// Blocks leave in the order they were added: bridges from the caster outward,
					// roofs from the centre ring outward.
					for (int i = 0; i < blocks.size(); i++) {
						long removeAt = tick + i; // 1 tick per block
						animationQueue.add(new AnimatedBlock(construction.level, blocks.get(i), removeAt, false, null));
					}
					constIter.remove();
				}
			}

			// Juggernauts and needles run last, after this tick's animations.
			processBlackstoneJuggernauts(tick);
			processNeedleFields(tick);
		});

		// Breaking a staff-placed block removes it without drops
		net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Staff-made positions are removed directly, and returning false cancels the normal
			// break, so no drops appear.
			if (protectedPositions.contains(pos)) {
				world.removeBlock(pos, false);
				protectedPositions.remove(pos);
				// Also remove from temp blocks list
				tempBlocks.removeIf(tb -> tb.pos.equals(pos));
				return false;
			}
			return true;
		});

		// Register the staff left-click (attack) packet from clients
		PayloadTypeRegistry.serverboundPlay().register(StaffAttackPayload.TYPE, StaffAttackPayload.CODEC);
		// execute runs the work on the server thread, the same thread the tick handler runs on.
		ServerPlayNetworking.registerGlobalReceiver(StaffAttackPayload.TYPE, (payload, context) -> {
			context.server().execute(() -> {
				ServerPlayer player = context.player();
				if (!(player.level() instanceof ServerLevel world)) return;
				ItemStack staff = player.getMainHandItem();
				if (!staff.is(SULFUR_CUBE_STAFF)) return;
				// The same cooldown check as right-click, against the main-hand staff.
				if (player.getCooldowns().isOnCooldown(staff)) return;

				String loaded = getStaffLoadedBlock(staff);
				if (loaded == null) return;

				handleStaffLeftClick(world, player, staff, loaded);
			});
		});

		// Melee attacks on entities
		net.fabricmc.fabric.api.event.player.AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Only the server applies the extra effects.
			if (world.isClientSide()) return InteractionResult.PASS;
			ItemStack staff = player.getItemInHand(hand);
			if (!staff.is(SULFUR_CUBE_STAFF)) return InteractionResult.PASS;

			String loaded = getStaffLoadedBlock(staff);

			// Amethyst melee: extra damage + random amethyst sound
			if ("amethyst_block".equals(loaded) && entity instanceof LivingEntity target) {
				target.hurt(player.damageSources().playerAttack(player), 6.0f);
				SoundEvent sound = AMETHYST_STEP_SOUNDS[world.getRandom().nextInt(AMETHYST_STEP_SOUNDS.length)];
				world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
						sound, entity.getSoundSource(), 1.0f, 0.7f + world.getRandom().nextFloat() * 0.6f);
			}

			// Cinnabar melee: poison + wither + nausea, strong attack sound
			if ("cinnabar".equals(loaded) && entity instanceof LivingEntity target) {
				target.hurt(player.damageSources().playerAttack(player), 3.0f);
				target.addEffect(new MobEffectInstance(
						MobEffects.POISON, 100, 1)); // 5s poison
				target.addEffect(new MobEffectInstance(
						MobEffects.WITHER, 100, 0)); // 5s wither
				target.addEffect(new MobEffectInstance(
						MobEffects.NAUSEA, 100, 0)); // 5s nausea
				world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
						SoundEvents.PLAYER_ATTACK_STRONG, entity.getSoundSource(), 1.0f, 0.7f);
			}

			// PASS lets the normal attack go ahead unchanged.
			return InteractionResult.PASS;
		});

		net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (world.isClientSide()) return InteractionResult.PASS;
			if (!(entity instanceof SulfurCube sulfurCube)) return InteractionResult.PASS;

			ItemStack heldStack = player.getItemInHand(hand);

			// Workbench/container interaction — empty hand, right-click on cube
			if (heldStack.isEmpty() && player instanceof ServerPlayer serverPlayer) {
				ItemStack bodyItem = sulfurCube.getItemBySlot(
						EquipmentSlot.BODY);

				// Furnace access
				if (sulfurCube instanceof FurnaceCubeAccess furnaceAccess) {
					Item bodyItemType = bodyItem.getItem();
					if (bodyItemType == Items.FURNACE
							|| bodyItemType == Items.BLAST_FURNACE
							|| bodyItemType == Items.SMOKER) {
						net.minecraft.world.SimpleContainer container = furnaceAccess.chaotic_getFurnaceContainer();
						// Exposes the cube's four furnace values by index, in the order the
						// furnace menus read them. Writes coming from the menu are ignored.
						net.minecraft.world.inventory.ContainerData data = new net.minecraft.world.inventory.ContainerData() {
							@Override public int get(int index) {
								return switch (index) {
									case 0 -> furnaceAccess.chaotic_getLitTimeRemaining();
									case 1 -> furnaceAccess.chaotic_getLitTotalTime();
									case 2 -> furnaceAccess.chaotic_getCookingTimer();
									case 3 -> furnaceAccess.chaotic_getCookingTotalTime();
									default -> 0;
								};
							}
							@Override public void set(int index, int value) { }
							@Override public int getCount() { return 4; }
						};
						String title;
						net.minecraft.world.inventory.MenuConstructor menuFactory;
						if (bodyItemType == Items.BLAST_FURNACE) {
							title = "Blast Furnace";
							menuFactory = (id, inv, p) -> new net.minecraft.world.inventory.BlastFurnaceMenu(id, inv, container, data);
						} else if (bodyItemType == Items.SMOKER) {
							title = "Smoker";
							menuFactory = (id, inv, p) -> new net.minecraft.world.inventory.SmokerMenu(id, inv, container, data);
						} else {
							title = "Furnace";
							menuFactory = (id, inv, p) -> new net.minecraft.world.inventory.FurnaceMenu(id, inv, container, data);
						}
						serverPlayer.openMenu(new net.minecraft.world.SimpleMenuProvider(menuFactory,
								net.minecraft.network.chat.Component.literal(title)));
						return InteractionResult.SUCCESS;
					}
				}

				// Chest/barrel access
				if ((bodyItem.is(Items.CHEST) || bodyItem.is(Items.BARREL))
						&& sulfurCube instanceof ChestCubeAccess chestAccess) {
					net.minecraft.core.NonNullList<ItemStack> chestItems =
							chestAccess.chaotic_getChestItems();
					// Wrap the shared items list in a SimpleContainer for the menu
					net.minecraft.world.SimpleContainer container = new net.minecraft.world.SimpleContainer(27) {
						@Override public ItemStack getItem(int slot) {
							return chestItems.get(slot);
						}
						@Override public void setItem(int slot, ItemStack stack) {
							chestItems.set(slot, stack);
							setChanged();
						}
						@Override public ItemStack removeItem(int slot, int amount) {
							ItemStack result =
									net.minecraft.world.ContainerHelper.removeItem(chestItems, slot, amount);
							if (!result.isEmpty()) {
								setChanged();
							}
							return result;
						}
						@Override public ItemStack removeItemNoUpdate(int slot) {
							return net.minecraft.world.ContainerHelper.takeItem(chestItems, slot);
						}
					};
					String title = bodyItem.is(Items.BARREL) ? "Barrel" : "Chest";
					serverPlayer.openMenu(new net.minecraft.world.SimpleMenuProvider(
							(id, inv, p) -> net.minecraft.world.inventory.ChestMenu.threeRows(id, inv, container),
							net.minecraft.network.chat.Component.literal(title)));
					world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
							bodyItem.is(Items.BARREL) ? SoundEvents.BARREL_OPEN : SoundEvents.CHEST_OPEN,
							sulfurCube.getSoundSource(), 0.5f, world.getRandom().nextFloat() * 0.1f + 0.9f);
					return InteractionResult.SUCCESS;
				}

				// Workbench access
				WorkbenchEntry bench = getWorkbenches().get(bodyItem.getItem());
				if (bench != null) {
					// The access is tied to the cube's cell at the moment the menu opens.
					BlockPos cubePos = sulfurCube.blockPosition();
					ContainerLevelAccess access = new ContainerLevelAccess() {
						@Override public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> function) {
							T result = function.apply(world, cubePos);
							// Force boolean checks (such as the menu's validity check) to pass
							@SuppressWarnings("unchecked")
							Optional<T> forced = (result instanceof Boolean) ? (Optional<T>) Optional.of(Boolean.TRUE)
									: Optional.ofNullable(result);
							return forced;
						}
					};
					serverPlayer.openMenu(new net.minecraft.world.SimpleMenuProvider(
							(id, inv, p) -> bench.factory.create(id, inv, access),
							net.minecraft.network.chat.Component.literal(bench.name)));
					return InteractionResult.SUCCESS;
				}
			}

			// Jukebox interaction — played if jukebox is in body slot
			if (sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.JUKEBOX)
					&& !heldStack.isEmpty()) {
				// Plays the disc's sound at the cube at volume 4 and uses up the disc outside
				// creative. The cube does not keep the disc.
				JukeboxPlayable playable =
						heldStack.get(DataComponents.JUKEBOX_PLAYABLE);
				if (playable != null && world instanceof ServerLevel serverLevel) {
					net.minecraft.world.item.JukeboxSong song = playable.song().value();
					serverLevel.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
							song.soundEvent(), SoundSource.RECORDS, 4.0f, 1.0f);
					if (player instanceof ServerPlayer sp) {
						sp.sendOverlayMessage(net.minecraft.network.chat.Component.literal("Now playing: ").append(song.description()));
					}
					if (!player.getAbilities().instabuild) heldStack.shrink(1);
					return InteractionResult.SUCCESS;
				}
			}

			// Spawner egg interaction — loads egg into cube with spawner in body slot
			if (sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.SPAWNER)
					&& heldStack.getItem() instanceof net.minecraft.world.item.SpawnEggItem
					&& sulfurCube instanceof SpawnerCubeAccess spawnerAccess) {
				EntityType<?> eggType = net.minecraft.world.item.SpawnEggItem.getType(heldStack);
				if (eggType != null && world instanceof ServerLevel serverLevel) {
					// A copy is stored before the held stack shrinks.
					spawnerAccess.chaotic_setLoadedEgg(heldStack.copy());
					if (!player.getAbilities().instabuild) heldStack.shrink(1);
					world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
							SoundEvents.RESPAWN_ANCHOR_CHARGE, sulfurCube.getSoundSource(), 1.0f, 1.0f);
					if (player instanceof ServerPlayer sp) {
						sp.sendOverlayMessage(net.minecraft.network.chat.Component.literal("Spawner loaded: " + eggType.getDescription().getString()));
					}
					serverLevel.sendParticles(ParticleTypes.FLAME,
							sulfurCube.getX(), sulfurCube.getY(0.5), sulfurCube.getZ(),
							15, sulfurCube.getBbWidth() * 0.4, sulfurCube.getBbHeight() * 0.3, sulfurCube.getBbWidth() * 0.4, 0.02);
					return InteractionResult.SUCCESS;
				}
			}

			// Shears on chest/barrel body slot: drop contents + container at the cube
			if (heldStack.is(Items.SHEARS)
					&& (sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.CHEST)
					|| sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.BARREL))
					&& sulfurCube instanceof ChestCubeAccess chestAccess) {
				ItemStack bodyItem = sulfurCube.getItemBySlot(EquipmentSlot.BODY);
				// Drop the container itself
				sulfurCube.spawnAtLocation((ServerLevel) world, bodyItem.copy());
				// Drop contents
				net.minecraft.core.NonNullList<ItemStack> chestItems =
						chestAccess.chaotic_getChestItems();
				// Each non-empty slot drops a copy and is then cleared, emptying the cube's chest.
				for (int i = 0; i < chestItems.size(); i++) {
					ItemStack item = chestItems.get(i);
					if (!item.isEmpty()) {
						sulfurCube.spawnAtLocation((ServerLevel) world, item.copy());
						chestItems.set(i, ItemStack.EMPTY);
					}
				}
				// Clearing the body slot removes the container, which was already dropped as an
				// item above.
				sulfurCube.setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
				// Damage shears
				if (player instanceof ServerPlayer sp) {
					heldStack.hurtAndBreak(1, sp, EquipmentSlot.MAINHAND);
				}
				world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
						SoundEvents.SHEEP_SHEAR, sulfurCube.getSoundSource(), 1.0f, 1.0f);
				return InteractionResult.SUCCESS;
			}

			// Staff loading: staff + sulfur cube = swallow cube into staff
			if (heldStack.is(SULFUR_CUBE_STAFF)) {
				ItemStack bodyItem = sulfurCube.getItemBySlot(EquipmentSlot.BODY);
				// A loaded staff swallows no second cube, so the cube it holds is kept.
				if (!bodyItem.isEmpty() && isStaffLoadable(bodyItem) && getStaffLoadedBlock(heldStack) == null) {
					// Use the body item's registry path as the loaded key
					String blockKey = BuiltInRegistries.ITEM.getKey(bodyItem.getItem()).getPath();
					// The namespace is dropped. unloadStaff resolves this path in the default
					// namespace.
					setStaffLoadedBlock(heldStack, blockKey);

					// Store the sulfur cube's state in BUCKET_ENTITY_DATA
					TagValueOutput saveOutput = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, world.registryAccess());
					sulfurCube.save(saveOutput);
					CompoundTag cubeData = saveOutput.buildResult();
					// The staff tooltip reads the size under chaotic_size, as bucket data holds it.
					if (sulfurCube.getSize() > 2) cubeData.putInt("chaotic_size", sulfurCube.getSize());
					heldStack.set(DataComponents.BUCKET_ENTITY_DATA, CustomData.of(cubeData));

					// Effects
					world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
							SoundEvents.BEACON_ACTIVATE, sulfurCube.getSoundSource(), 1.0f, 1.5f);
					if (world instanceof ServerLevel serverLevel) {
						serverLevel.sendParticles(ParticleTypes.ENCHANT,
								sulfurCube.getX(), sulfurCube.getY(0.5), sulfurCube.getZ(),
								20, 0.5, 0.5, 0.5, 0.1);
					}
					if (player instanceof ServerPlayer sp) {
						sp.sendOverlayMessage(net.minecraft.network.chat.Component.literal(
								"Staff loaded: " + bodyItem.getHoverName().getString()));
					}

					// The cube now exists only as data on the staff.
					sulfurCube.discard();
					player.getCooldowns().addCooldown(heldStack, 5);
					return InteractionResult.SUCCESS;
				}
				// A cube the staff cannot take still ends the interaction here with PASS, so the
				// checks below never see a held staff.
				return InteractionResult.PASS;
			}

			// Gunpowder impregnation: shift + gunpowder on TNT cube body slot
			if (player.isShiftKeyDown()
					&& heldStack.is(Items.GUNPOWDER)
					&& sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)
					&& sulfurCube instanceof ImpregnatedAccess impAccess
					&& !impAccess.chaotic_isImpregnated()) {
				// The flag is set once. The condition above refuses a cube that is already
				// impregnated.
				impAccess.chaotic_setImpregnated(true);
				if (!player.getAbilities().instabuild) {
					heldStack.shrink(1);
				}
				world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
						SoundEvents.TNT_PRIMED, sulfurCube.getSoundSource(), 1.0f, 0.5f);
				if (player instanceof ServerPlayer sp) {
					sp.sendOverlayMessage(net.minecraft.network.chat.Component.literal("Impregnated!"));
				}
				if (world instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(ParticleTypes.SMOKE,
							sulfurCube.getX(), sulfurCube.getY(0.5), sulfurCube.getZ(),
							10, sulfurCube.getBbWidth() * 0.3, sulfurCube.getBbHeight() * 0.3, sulfurCube.getBbWidth() * 0.3, 0.02);
				}
				return InteractionResult.SUCCESS;
			}

			// Everything below applies only to potent sulfur.
			if (!heldStack.is(Items.POTENT_SULFUR)) return InteractionResult.PASS;

			// A baby becomes an adult first, without changing size. Only adults grow.
			if (sulfurCube.isBaby()) {
				sulfurCube.setBaby(false);
			} else {
				int currentSize = sulfurCube.getSize();
				// Each use adds 2, from 2 to 4, 6, 8 and 10. A size-10 cube refuses more, so
				// nothing is consumed.
				if (currentSize >= 10) return InteractionResult.PASS;
				sulfurCube.setSize(currentSize + 2, true);
			}

			// Only TNT cubes earn these, checked after growth. Reaching 4, 6, 8 and 10 each grants
			// one. Lower thresholds are checked again on later feeds, and an advancement the
			// server lacks is skipped.
			if (player instanceof ServerPlayer sp && sulfurCube.getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)) {
				int newSize = sulfurCube.getSize();
				net.minecraft.server.ServerAdvancementManager serverAdvancements = ((ServerLevel) world).getServer().getAdvancements();

				// "OhNo" — grow a TNT cube to size 4+
				if (newSize >= 4) {
					net.minecraft.advancements.AdvancementHolder ohNo =
							serverAdvancements.get(Identifier.parse("chaotic_chaos_cubed:oh_no"));
					if (ohNo != null) sp.getAdvancements().award(ohNo, "grow_tnt_cube");
				}
				// "ThisSeemsBad" — size 6+
				if (newSize >= 6) {
					net.minecraft.advancements.AdvancementHolder thisSeemsBad =
							serverAdvancements.get(Identifier.parse("chaotic_chaos_cubed:this_seems_bad"));
					if (thisSeemsBad != null) sp.getAdvancements().award(thisSeemsBad, "grow_tnt_cube_3x");
				}
				// "WeNeedToLeave" — size 8+
				if (newSize >= 8) {
					net.minecraft.advancements.AdvancementHolder weNeedToLeave =
							serverAdvancements.get(Identifier.parse("chaotic_chaos_cubed:we_need_to_leave"));
					if (weNeedToLeave != null) sp.getAdvancements().award(weNeedToLeave, "grow_tnt_cube_4x");
				}
				// "IHaveBecomeDeath" — size 10 (max)
				if (newSize >= 10) {
					net.minecraft.advancements.AdvancementHolder death =
							serverAdvancements.get(Identifier.parse("chaotic_chaos_cubed:i_have_become_death"));
					if (death != null) sp.getAdvancements().award(death, "grow_tnt_cube_5x");
				}
			}

			if (!player.getAbilities().instabuild) {
				heldStack.shrink(1);
			}

			world.playSound(null, sulfurCube.getX(), sulfurCube.getY(), sulfurCube.getZ(),
					SoundEvents.GENERIC_EAT, sulfurCube.getSoundSource(), 1.0f, 1.0f);

			if (world instanceof ServerLevel serverLevel) {
				serverLevel.sendParticles(
						ParticleTypes.HAPPY_VILLAGER,
						sulfurCube.getX(), sulfurCube.getY(0.5), sulfurCube.getZ(),
						10,
						sulfurCube.getBbWidth() * 0.5, sulfurCube.getBbHeight() * 0.3, sulfurCube.getBbWidth() * 0.5,
						0.0
				);
			}

			return InteractionResult.SUCCESS;
		});

		// Advancement triggers for block breaking
		net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(player instanceof ServerPlayer sp)) return;
			ServerLevel serverLevel = (ServerLevel) world;

			// "AntiMrBeast" — 24M logs broken (stored as scoreboard, checked cumulatively)
			if (state.is(BlockTags.LOGS)) {
				// Each log broken adds one to the player's score. The grant fires once the count
				// reaches 24,000,000.
				int count = incrementScore(serverLevel, sp, "chaotic_logs_broken");
				if (count >= 24_000_000) grantAdvancement(serverLevel, sp, "chaotic_chaos_cubed:anti_mr_beast", "chop_24m_trees");
			}

			// "AntiMrBeast_TheSequel" — 10M coral broken (stored as scoreboard)
			if (state.is(BlockTags.CORAL_BLOCKS)) {
				// Coral blocks are counted separately, toward 10,000,000.
				int count = incrementScore(serverLevel, sp, "chaotic_coral_broken");
				if (count >= 10_000_000) grantAdvancement(serverLevel, sp, "chaotic_chaos_cubed:anti_mr_beast_the_sequel", "destroy_10m_coral");
			}
		});
	}

	/** Increment a scoreboard counter and return the new value */
	public static int incrementScore(ServerLevel level, ServerPlayer player, String objectiveName) {
		// Creates a dummy integer objective named after the key on first use. It then adds one to
		// the player's entry and returns the new total.
		var scoreboard = level.getServer().getScoreboard();
		var objective = scoreboard.getObjective(objectiveName);
		if (objective == null) {
			objective = scoreboard.addObjective(objectiveName,
					net.minecraft.world.scores.criteria.ObjectiveCriteria.DUMMY,
					net.minecraft.network.chat.Component.literal(objectiveName),
					net.minecraft.world.scores.criteria.ObjectiveCriteria.RenderType.INTEGER, false, null);
		}
		var score = scoreboard.getOrCreatePlayerScore(player, objective);
		return score.add(1);
	}

	/** Grant a custom advancement criterion if the advancement exists */
	public static void grantAdvancement(ServerLevel level, ServerPlayer player, String advancementId, String criterion) {
		// Looks the advancement up by id and awards one criterion. An id the server does not know
		// is ignored.
		var advancement = level.getServer().getAdvancements()
				.get(Identifier.parse(advancementId));
		if (advancement != null) {
			player.getAdvancements().award(advancement, criterion);
		}
	}

	/** Track diamonds burned and check advancement */
	public static void addDiamondsBurned(ServerLevel level, ServerPlayer player, int count) {
		// Sets up the objective the same way as incrementScore, but adds the whole count at once,
		// so a single batch crossing 1,000,000 grants the advancement.
		var scoreboard = level.getServer().getScoreboard();
		var objective = scoreboard.getObjective("chaotic_diamonds_burned");
		if (objective == null) {
			objective = scoreboard.addObjective("chaotic_diamonds_burned",
					net.minecraft.world.scores.criteria.ObjectiveCriteria.DUMMY,
					net.minecraft.network.chat.Component.literal("chaotic_diamonds_burned"),
					net.minecraft.world.scores.criteria.ObjectiveCriteria.RenderType.INTEGER, false, null);
		}
		var score = scoreboard.getOrCreatePlayerScore(player, objective);
		int total = score.add(count);
		// The check runs on every call once the total is at or above the threshold.
		if (total >= 1_000_000) {
			grantAdvancement(level, player, "chaotic_chaos_cubed:anti_mr_beast_the_third", "burn_1m_diamonds");
		}
	}
}
