/*
 * Turns a sulfur cube that wears a furnace, blast furnace or smoker in its body slot into a
 * working furnace for that recipe type. Three item slots (input, fuel, output) and four counters
 * live on the cube itself. The FurnaceCubeAccess methods expose them, and the container view reads
 * and writes the same list. Each server AI tick burns fuel, advances cooking and moves results to
 * the output, and the save hooks store the slots and counters with the entity.
 */
package com.teldarex.mixin;

import com.teldarex.FurnaceCubeAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeFurnaceMixin implements FurnaceCubeAccess {

    /**
     * Slot 0 holds the input, slot 1 the fuel and slot 2 the output, matching the indices
     * tickFurnace reads.
     */
    @Unique
    private final NonNullList<ItemStack> chaotic_furnaceItems = NonNullList.withSize(3, ItemStack.EMPTY);

    /**
     * Ticks of burn left from the last fuel item consumed; the cube counts as lit while this is
     * above 0.
     */
    @Unique
    private int chaotic_litTimeRemaining = 0;

    /**
     * Full burn time of that fuel item, set together with the remaining time and only read back
     * through its getter.
     */
    @Unique
    private int chaotic_litTotalTime = 0;

    /**
     * Ticks spent on the current input item; it resets to 0 whenever cooking cannot go on.
     */
    @Unique
    private int chaotic_cookingTimer = 0;

    @Unique
    private int chaotic_cookingTotalTime = 0;

    @Unique
    private static Map<Item, RecipeType<? extends AbstractCookingRecipe>> chaotic_furnaceTypes;

    /**
     * Built lazily on first use. An item missing from this map means the cube is not a furnace,
     * which both the tick and the save hook depend on.
     */
    @Unique
    private static Map<Item, RecipeType<? extends AbstractCookingRecipe>> chaotic_getFurnaceTypes() {
        if (chaotic_furnaceTypes == null) {
            chaotic_furnaceTypes = new HashMap<>();
            chaotic_furnaceTypes.put(Items.FURNACE, RecipeType.SMELTING);
            chaotic_furnaceTypes.put(Items.BLAST_FURNACE, RecipeType.BLASTING);
            chaotic_furnaceTypes.put(Items.SMOKER, RecipeType.SMOKING);
        }
        return chaotic_furnaceTypes;
    }

    @Override
    @Unique
    public SimpleContainer chaotic_getFurnaceContainer() {
        // Each call returns a new wrapper, but the overridden methods all act on the cube's own
        // list, so changes made through it reach tickFurnace and the saved data.
        return new SimpleContainer(3) {
            @Override
            public ItemStack getItem(int slot) {
                return chaotic_furnaceItems.get(slot);
            }

            @Override
            public void setItem(int slot, ItemStack stack) {
                chaotic_furnaceItems.set(slot, stack);
                setChanged();
            }

            // ContainerHelper splits off up to amount from the slot, and setChanged runs only when
            // something was actually taken.
            @Override
            public ItemStack removeItem(int slot, int amount) {
                ItemStack result = ContainerHelper.removeItem(chaotic_furnaceItems, slot, amount);
                if (!result.isEmpty()) setChanged();
                return result;
            }

            @Override
            public ItemStack removeItemNoUpdate(int slot) {
                return ContainerHelper.takeItem(chaotic_furnaceItems, slot);
            }
        };
    }

    @Override
    @Unique
    public int chaotic_getLitTimeRemaining() {
        return chaotic_litTimeRemaining;
    }

    @Override
    @Unique
    public int chaotic_getLitTotalTime() {
        return chaotic_litTotalTime;
    }

    @Override
    @Unique
    public int chaotic_getCookingTimer() {
        return chaotic_cookingTimer;
    }

    @Override
    @Unique
    public int chaotic_getCookingTotalTime() {
        return chaotic_cookingTotalTime;
    }

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickFurnace(ServerLevel level, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;

        ItemStack bodyItem = self.getItemBySlot(EquipmentSlot.BODY);
        RecipeType<? extends AbstractCookingRecipe> recipeType = chaotic_getFurnaceTypes().get(bodyItem.getItem());
        if (recipeType == null) return;

        // The burn time counts down only on ticks where a furnace item is worn, since the early
        // return above skips the rest otherwise.
        if (chaotic_litTimeRemaining > 0) {
            chaotic_litTimeRemaining--;
        }
        // While lit, the fire timer is held at 2 each tick so the cube keeps burning. Once it goes
        // out, only a fire at 1 or 2 ticks is cleared, which leaves longer fire from other sources
        // running.
        if (chaotic_litTimeRemaining > 0) {
            self.setRemainingFireTicks(2);
        } else if (self.getRemainingFireTicks() <= 2 && self.getRemainingFireTicks() > 0) {
            self.clearFire();
        }

        ItemStack inputStack = chaotic_furnaceItems.get(0);
        ItemStack fuelStack = chaotic_furnaceItems.get(1);
        ItemStack outputStack = chaotic_furnaceItems.get(2);

        // Progress starts over when there is no input, no matching recipe or no fuel to relight,
        // so a half-cooked item loses its time.
        if (inputStack.isEmpty()) {
            chaotic_cookingTimer = 0;
            return;
        }

        SingleRecipeInput recipeInput = new SingleRecipeInput(inputStack);
        Optional<RecipeHolder<AbstractCookingRecipe>> recipeOpt =
                level.recipeAccess().getRecipeFor((RecipeType<AbstractCookingRecipe>) recipeType, recipeInput, level);

        if (recipeOpt.isEmpty()) {
            chaotic_cookingTimer = 0;
            return;
        }

        RecipeHolder<AbstractCookingRecipe> recipe = recipeOpt.get();
        ItemStack resultStack = recipe.value().assemble(recipeInput);
        // An empty result stops this tick but keeps the timer.
        if (resultStack.isEmpty()) return;

        // Cooking pauses with its progress kept while the output holds another item or has no
        // room, e.g. 64 in a slot that stacks to 64.
        if (!outputStack.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(outputStack, resultStack)) return;
            if (outputStack.getCount() + resultStack.getCount() > outputStack.getMaxStackSize()) return;
        }

        // Fuel is taken only once the burn is over and the input has a recipe with room for its
        // result, so nothing burns while there is nothing to cook. Fuel without the cooking-fuel
        // component counts as 0 and stays in its slot.
        if (chaotic_litTimeRemaining <= 0) {
            if (fuelStack.isEmpty()) {
                chaotic_cookingTimer = 0;
                return;
            }
            CookingFuel fuel = fuelStack.get(DataComponents.COOKING_FUEL);
            int burnTime = fuel == null ? 0 : fuel.burnTime().get(null, 0);
            if (burnTime <= 0) {
                chaotic_cookingTimer = 0;
                return;
            }
            chaotic_litTimeRemaining = burnTime;
            chaotic_litTotalTime = burnTime;
            Item fuelItem = fuelStack.getItem();
            fuelStack.shrink(1);
            // Once the fuel stack is used up, the slot holds what the fuel leaves behind (a lava
            // bucket's empty bucket), or the shared EMPTY stack.
            chaotic_furnaceItems.set(1, fuelStack.isEmpty() ? fuelItem.getCraftingRemainder() : fuelStack);
        }

        // The total is read again from the recipe each tick. The timer rises once per tick that
        // gets this far, so with a cooking time of 200 the 200th such tick finishes one item.
        chaotic_cookingTotalTime = recipe.value().cookingTime();
        chaotic_cookingTimer++;

        if (chaotic_cookingTimer >= chaotic_cookingTotalTime) {
            chaotic_cookingTimer = 0;
            // inputStack and outputStack are the live stacks from the list, so shrink and grow
            // change the slots directly. An emptied input becomes EMPTY, and an empty output gets
            // a copy of the result.
            inputStack.shrink(1);
            chaotic_furnaceItems.set(0, inputStack.isEmpty() ? ItemStack.EMPTY : inputStack);

            if (outputStack.isEmpty()) {
                chaotic_furnaceItems.set(2, resultStack.copy());
            } else {
                outputStack.grow(resultStack.getCount());
            }
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveFurnaceData(ValueOutput output, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;
        // A cube wearing no furnace with all three slots empty writes nothing. Otherwise the slots
        // and counters are saved even if the furnace was taken off, so the items left inside are
        // kept.
        if (!chaotic_getFurnaceTypes().containsKey(self.getItemBySlot(EquipmentSlot.BODY).getItem())) {
            boolean hasItems = false;
            for (int i = 0; i < 3; i++) {
                if (!chaotic_furnaceItems.get(i).isEmpty()) { hasItems = true; break; }
            }
            if (!hasItems) return;
        }
        ContainerHelper.saveAllItems(output, chaotic_furnaceItems);
        output.putInt("chaotic_litTime", chaotic_litTimeRemaining);
        output.putInt("chaotic_litTotal", chaotic_litTotalTime);
        output.putInt("chaotic_cookTimer", chaotic_cookingTimer);
        output.putInt("chaotic_cookTotal", chaotic_cookingTotalTime);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadFurnaceData(ValueInput input, CallbackInfo ci) {
        // Counters missing from the saved data fall back to 0, the same values an unsaved cube
        // starts with.
        ContainerHelper.loadAllItems(input, chaotic_furnaceItems);
        chaotic_litTimeRemaining = input.getIntOr("chaotic_litTime", 0);
        chaotic_litTotalTime = input.getIntOr("chaotic_litTotal", 0);
        chaotic_cookingTimer = input.getIntOr("chaotic_cookTimer", 0);
        chaotic_cookingTotalTime = input.getIntOr("chaotic_cookTotal", 0);
    }
}
