package jp.obtarel.showroom.feature.vr360.util;

import android.graphics.Bitmap;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.util.Ref;

/**
 * A bitmap drawn on the unit square of the VR scene. Its GL objects are made on the first render
 * and freed with the last holder of its Ref, both on the GL thread.
 */
public class Sprite {
    private final Ref<Bitmap> bitmap;
    private EglTexture texture;
    private EglTextureRenderer renderer;

    private Sprite(Ref<Bitmap> bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The sprite keeps its own clone of the bitmap ref, so the caller still releases its own.
     */
    public static Ref<Sprite> of(Ref<Bitmap> bitmap) {
        return new Ref<>(new Sprite(bitmap.clone()), new Ref.Block<Sprite>() {
            @Override
            public void call(Sprite sprite) {
                sprite.release();
            }
        });
    }

    /**
     * alpha runs from 0 (not seen) to 1 (opaque).
     */
    public void render(float[] mvp, float alpha) {
        if (renderer == null) {
            texture = new EglTexture();
            texture.loadBitmap(bitmap.get());
            renderer = new EglTextureRenderer();
        }
        renderer.drawOnCurrent(mvp, texture, alpha);
    }

    private void release() {
        if (renderer != null) {
            renderer.release();
            texture.release();
            renderer = null;
            texture = null;
        }
        bitmap.release();
    }
}
