/*
 * Loads the named sound cues into an Android SoundPool at construction and plays them by asset
 * path, honouring the sound setting. Each cue is stored under "sound/" plus its name, so play
 * calls must pass that full path. Failed loads map to -1 and play nothing.
 */
package com.lorlezo.jackpot.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lorlezo.jackpot.game.Settings;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    private final Context context;
    private final SoundPool pool;
    private final Map<String, Integer> soundIds;
    private final Settings options;
    /**
     * remaining counts the cues not known to have failed; loadedCount is raised by the
     * load-complete callback for each finished load, whatever its status.
     */
    private int remaining, loadedCount;

    public SoundPlayer(Context context, Settings options, String[] cues) {
        this.options = options;
        this.context = context;
        pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadedCount++;
            }
        });
        soundIds = new HashMap<>();
        remaining = cues.length;
        for (String cue : cues) {
            loadSound("sound/" + cue);
        }
    }
    private void loadSound(String filename) {
        int id;
        try {
            id = pool.load(context.getAssets().openFd(filename), 1);
        } catch (Exception e) {
            remaining--;
            System.out.println("Failed to load sound effect: " + filename);
            id = -1;
        }

        soundIds.put(filename, id);
    }

    public void pause() {
        pool.autoPause();
    }

    /**
     * Returns -1 when sound is off or the cue is unknown or failed. loopCount goes to SoundPool,
     * where 0 plays once and -1 loops forever.
     */
    public int playLoop(String sound, int loopCount) {
        if (!options.isSoundEnabled()) {
            return -1;
        }
        Integer id = soundIds.get(sound);
        if (id == null || id == -1) {
            return -1;
        }
        int streamId = pool.play(id.intValue(), 1.0f, 1.0f, 0, loopCount, 1.0f);
        return streamId;
    }

    public void playSound(String sound) {
        playLoop(sound, 0);
    }

    public void resume() {
        pool.autoResume();
    }

    /**
     * Ignoring -1 lets callers pass any playLoop result straight back here.
     */
    public void stopSound(int cueId) {
        if (cueId == -1) {
            return;
        }
        pool.stop(cueId);
    }
}
