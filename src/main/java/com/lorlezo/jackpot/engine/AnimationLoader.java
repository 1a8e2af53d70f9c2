/*
 * Loads a prop's animations once and stores them in the shared AnimationLibrary. The prop file
 * names an atlas list and a frame script. Each atlas line becomes a NameIndex index, and script
 * frames, which refer to atlas lines by position, are remapped to those indices. Each filled
 * FRAMES block yields one FrameSet, and the full list is stored under the prop name.
 */
package com.lorlezo.jackpot.engine;

import com.lorlezo.jackpot.crashreport.CrashReportException;
import com.lorlezo.jackpot.storage.AssetTextReader;
import com.lorlezo.jackpot.graphics.AnimationLibrary;
import com.lorlezo.jackpot.graphics.FrameSet;
import com.lorlezo.jackpot.graphics.Quad;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AnimationLoader {
    private final AssetTextReader textReader;
    private final AnimationLibrary animationSet;
    private final NameIndex nameIndex;

    public AnimationLoader(AssetTextReader textReader, AnimationLibrary animationSet, NameIndex nameIndex) {
        this.textReader = textReader;
        this.animationSet = animationSet;
        this.nameIndex = nameIndex;
    }
    /**
     * An existing entry returns at once. Frames are stored only after the whole script parses, so
     * a ParseException caches nothing for this name.
     */
    public void loadAnimation(String name) throws CrashReportException, ParseException {
        //See if we've already loaded this.
        List<FrameSet> frames = animationSet.getFrames(name);
        if (frames != null) {
            return;
        }
        //Not already loaded, so load it now.
        String atlasFilename = null;
        String animationFilename = null;

        String propText = textReader.readText("data/props/" + name + ".dat");
        String[] lines = propText.split("\n");
        for (String line : lines) {
            if (line.startsWith("GFX_FILE")) {
                // Takes the second space-separated token; a later matching line overwrites an
                // earlier one.
                atlasFilename = line.split(" ")[1];
            } else if (line.startsWith("ANIM_FILE")) {
                animationFilename = line.split(" ")[1];
            }
        }

        String atlasText = textReader.readText(atlasFilename);
        lines = atlasText.split("\n");
        // remapped[k] is the NameIndex index of atlas line k.
        int[] remapped = new int[lines.length];
        int i = 0;
        for (String atlasEntry : lines) {
            int index = nameIndex.indexFor(atlasEntry);
            remapped[i] = index;
            i++;
        }

        List<FrameSet> result = new ArrayList<>();
        String data = textReader.readText(animationFilename);
        lines = data.split("\n");
        int[] framesLookup = null;
        int[] ticks = null;
        int current = 0;
        // size stays -1 between blocks, so the check at the bottom of the loop never matches
        // current, which starts at 0.
        int size = -1;
        String animationName = null;
        for (String line : lines) {
            if (line.startsWith("NAME")) {
                animationName = line.split(" ")[1];
            } else if (line.startsWith("FRAMES")) {
                try {
                    size = Integer.parseInt(line.split(" ")[1]);
                } catch (NumberFormatException e) {
                    throw new ParseException("Could not parse frame count for: " + animationFilename, 0);
                }
                framesLookup = new int[size];
                ticks = new int[size];
            } else {
                String[] parts = line.split(" ");
                try {
                    int atlasIndex = Integer.parseInt(parts[0]);
                    framesLookup[current] = atlasIndex;
                    int tick = Integer.parseInt(parts[1]);
                    ticks[current] = tick;
                    current++;
                } catch (NumberFormatException e) {
                    throw new ParseException("Could not parse frame info for: " + line, 0);
                }
            }

            // With FRAMES 2 followed by "1 5" and "0 3", framesLookup is {1, 0}, ticks is {5, 3},
            // and atlasEntries becomes {remapped[1], remapped[0]}.
            if (current == size) {
                int[] atlasEntries = new int[framesLookup.length];

                for (int j = 0; j < atlasEntries.length; j++) {
                    atlasEntries[j] = remapped[framesLookup[j]];
                }
                // The first frame's region sets the width and height for the whole FrameSet.
                Quad sprite = nameIndex.regionAt(atlasEntries[0]);
                FrameSet frameSet = new FrameSet(animationName, atlasEntries, ticks);
                if (sprite == null) {
                    System.out.println(atlasEntries[0] + " could not be found");
                } else {
                    frameSet.width = sprite.width;
                    frameSet.height = sprite.height;
                }
                result.add(frameSet);

                // The next FRAMES line allocates fresh arrays, so the ticks handed to this
                // FrameSet are not overwritten.
                size = -1;
                current = 0;
            }
        }
        animationSet.putFrames(name, result);
    }
}
