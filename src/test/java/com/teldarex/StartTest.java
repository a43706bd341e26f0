/*
 * Boots a TestGame and checks the mod's start-up: the mixin audit, the staff's registry id and its
 * place in the combat creative tab, five potions that each hold one effect of a set duration and
 * amplifier, and one server tick.
 */
package com.teldarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.loader.ModClassLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startAppliesEveryMixinAndRegistersTheStaffAndPotions() {
        TestGame game = new TestGame();
        // audit() loads every mixin target and fails on any mixin that did not apply
        ModClassLoader.environment().audit();
        // The staff is registered under the chaotic_chaos_cubed namespace.
        assertEquals("chaotic_chaos_cubed:sulfur_cube_staff", BuiltInRegistries.ITEM.getKey(TeldaRex.SULFUR_CUBE_STAFF).toString());
        assertTrue(CreativeModeTabs.get(CreativeModeTabs.COMBAT).getDisplayItems().stream()
                .anyMatch(stack -> stack.is(TeldaRex.SULFUR_CUBE_STAFF)));
        assertEffect("nausea", MobEffects.NAUSEA, 900, 0);
        assertEffect("long_nausea", MobEffects.NAUSEA, 1800, 0);
        assertEffect("wither", MobEffects.WITHER, 900, 0);
        assertEffect("long_wither", MobEffects.WITHER, 1800, 0);
        // The strong wither potion lasts half as long as the plain one, 450 against 900 ticks, at
        // amplifier 1.
        assertEffect("strong_wither", MobEffects.WITHER, 450, 1);
        game.tick(1);
        // One tick after boot gives a count of 1, so the boot itself runs no server tick.
        assertEquals(1, game.server.getTickCount());
    }

    /**
     * Looks up a chaotic_chaos_cubed potion by name and checks that it holds exactly one effect
     * with the given effect, duration in ticks and amplifier; effect is typed as Object, so it is
     * compared with equals against whatever getEffect returns.
     */
    private static void assertEffect(String potion, Object effect, int duration, int amplifier) {
        List<MobEffectInstance> effects = BuiltInRegistries.POTION
                .getValue(net.minecraft.resources.Identifier.parse("chaotic_chaos_cubed:" + potion)).getEffects();
        assertEquals(1, effects.size());
        assertEquals(effect, effects.get(0).getEffect());
        assertEquals(duration, effects.get(0).getDuration());
        assertEquals(amplifier, effects.get(0).getAmplifier());
    }
}
