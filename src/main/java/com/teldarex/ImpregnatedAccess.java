/*
 * Declares a getter and setter pair for one boolean impregnated flag.
 */
package com.teldarex;

public interface ImpregnatedAccess {
    boolean chaotic_isImpregnated();
    void chaotic_setImpregnated(boolean impregnated);
}
