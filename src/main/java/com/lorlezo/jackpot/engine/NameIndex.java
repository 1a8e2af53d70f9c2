/*
 * Assigns each graphic name a stable integer index, loading its region through the TextureManager
 * the first time the name is seen and serving it by index afterwards.
 */
package com.lorlezo.jackpot.engine;

import com.lorlezo.jackpot.graphics.Quad;
import com.lorlezo.jackpot.graphics.TextureManager;

import java.util.ArrayList;
import java.util.List;

public class NameIndex {
    private final TextureManager spriteLoader;
    private final List<NamedRegion> entries;

    public NameIndex(TextureManager spriteLoader) {
        this.spriteLoader = spriteLoader;
        entries = new ArrayList<>();
    }

    /**
     * Searches linearly by name; a miss loads and appends, so indices only grow: "a", "b", "a"
     * give 0, 1, 0.
     */
    public int indexFor(String graphicName) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).name.equals(graphicName)) {
                return i;
            }
        }
        Quad region = spriteLoader.load(graphicName, true);
        NamedRegion sprite = new NamedRegion(graphicName, region);
        int index = entries.size();
        entries.add(sprite);
        return index;
    }

    public Quad regionAt(int index) {
        return entries.get(index).region;
    }

}
