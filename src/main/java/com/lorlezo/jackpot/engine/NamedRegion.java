/*
 * Pairs a graphic name with its region; NameIndex matches entries by name.
 */
package com.lorlezo.jackpot.engine;

import com.lorlezo.jackpot.graphics.Quad;

public class NamedRegion {
    public String name;
    public Quad region;

    public NamedRegion(String name, Quad region) {
        this.name = name;
        this.region = region;
    }
}
