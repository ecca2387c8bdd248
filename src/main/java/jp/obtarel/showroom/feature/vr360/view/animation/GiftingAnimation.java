/*
 * Factory for gift throws. The constructor wraps the bitmap in a sprite reference once, and each
 * spawn creates a transaction that clones that reference. The gravity vector is shared with the
 * confetti throws. release drops only this factory's reference and leaves the transactions' clones
 * alone.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import android.graphics.Bitmap;

import com.obtarel.showroom.flvplayback.impl.publish.egl.Point3D;
import com.obtarel.showroom.flvplayback.impl.util.Ref;

import jp.obtarel.showroom.feature.vr360.util.Sprite;
import jp.obtarel.showroom.feature.vr360.util.VRAnimation;

/*
 * ギフティングのアニメーション
 *
 */
public class GiftingAnimation
    implements VRAnimation<GiftingAnimation$Input> {


    /**
     * Used as the coefficient of the u² term in both position formulas, in units per second
     * squared.
     */
    static final Point3D gravity = new Point3D(  0 , -5 ,  0 );

    private Ref<Sprite> sprite;

    public GiftingAnimation(Ref<Bitmap> bitmap) {
        sprite = Sprite.of(bitmap);
    }

    @Override
    public GiftingAnimation$Transaction spawnOnCurrentGLContext(GiftingAnimation$Input input) {
        return new GiftingAnimation$Transaction(input , sprite);
    }

    /**
     * Setting the field to null makes a second release call do nothing.
     */
    public void release() {
        if( sprite != null){
            sprite.release();
            sprite = null;
        }
    }

}
