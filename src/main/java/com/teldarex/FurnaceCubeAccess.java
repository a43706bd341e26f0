/*
 * Declares read-only accessors for a simple container and four integer burn and cooking timer
 * values.
 */
package com.teldarex;

import net.minecraft.world.SimpleContainer;

public interface FurnaceCubeAccess {
    SimpleContainer chaotic_getFurnaceContainer();
    int chaotic_getLitTimeRemaining();
    int chaotic_getLitTotalTime();
    int chaotic_getCookingTimer();
    int chaotic_getCookingTotalTime();
}
