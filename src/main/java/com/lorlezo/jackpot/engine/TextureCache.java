/*
 * Caches OpenGL ES textures by asset path, decoding and uploading each image on first request and
 * returning the stored Texture afterwards. The GL calls use the GL11 handed in, so requests must
 * run where that context is current.
 */
package com.lorlezo.jackpot.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.lorlezo.jackpot.storage.SettingsStore;
import com.lorlezo.jackpot.graphics.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class TextureCache {
    private final Map<String, Texture> textures;
    private final SettingsStore store;
    private final GL11 gl;

    public TextureCache(SettingsStore store, GL11 gl) {
        this.store = store;
        textures = new HashMap<>();
        this.gl = gl;
    }

    private Texture loadTexture(String reference) throws IOException {
        Bitmap bitmap;
        try (InputStream in = store.getAssets().open(reference)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        int[] textureId = new int[1];
        gl.glGenTextures(1, textureId, 0);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, textureId[0]);

        // Linear filtering and edge clamping apply to every texture this class creates.
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);
        // The pixels are copied to GL here, which is why the bitmap can be recycled after. The
        // Texture spans the full image, with coordinates from 0 to 1.
        GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);
        Texture texture = new Texture(textureId[0], bitmap.getWidth(), bitmap.getHeight(), 0.0f, 0.0f, 1.0f, 1.0f);
        textures.put(reference, texture);
        bitmap.recycle();
        return texture;
    }

    public Texture getTexture(String reference) {
        if (textures.containsKey(reference)) {
            return textures.get(reference);
        }
        Texture result;
        try {
            result = loadTexture(reference);
        } catch (IOException e) {
            // Failed loads are not cached, so each call retries and rethrows the error unchecked.
            throw new RuntimeException(e);
        }
        return result;
    }

}
