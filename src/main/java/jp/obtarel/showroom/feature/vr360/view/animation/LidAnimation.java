/*
 * Renders the lid from a bitmap. On first spawn it creates a GL texture from the bitmap and a
 * texture renderer. Later spawns reuse both objects, and every transaction reads them through its
 * owner field.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import android.graphics.Bitmap;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureRenderer;

import jp.obtarel.showroom.feature.vr360.util.VRAnimation;

/**
 * お蓋を描画するアニメーション
 *
 */
public class LidAnimation implements VRAnimation<Void>   {

    private Bitmap lidImage;
    public LidAnimation( Bitmap lidImage ){
        this.lidImage = lidImage;
    }

    EglTexture texture;
    EglTextureRenderer textureRenderer;
    @Override
    public LidAnimation$Transaction spawnOnCurrentGLContext(Void input) {
        // Created on first spawn rather than in the constructor, at a point where the caller has a
        // GL context current.
        if( texture == null ) {
            texture = new EglTexture();
            texture.loadBitmap(this.lidImage);
        }
        if( textureRenderer == null ){
            textureRenderer = new EglTextureRenderer();
        }

        return new LidAnimation$Transaction(this);
    }
}
