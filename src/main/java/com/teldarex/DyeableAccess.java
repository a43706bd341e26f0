/*
 * Declares a getter and setter pair for one integer dye color value.
 */
package com.teldarex;

public interface DyeableAccess {
    int chaotic_getDyeColor();
    void chaotic_setDyeColor(int color);
}
