/*
 * Draws the lid as a flat textured disc, using its owner's texture and renderer, every frame
 * without ever finishing.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import android.opengl.Matrix;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglUtil;

import jp.obtarel.showroom.feature.vr360.util.VRAnimation;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator;

class LidAnimation$Transaction implements VRAnimation.Transaction {

    final LidAnimation owner;

    LidAnimation$Transaction(LidAnimation owner ){
        this.owner = owner;
    }

    private final float[] t;
    private final float[] mvp;
    {
        t = new float[16];
        mvp = new float[16];
    }

    @Override
    public boolean renderNext(VRAnimator.Context context) {
        // lid
        Matrix.setIdentityM(t, 0);

        // Both values come from a circle of radius 10 cut at 140 degrees. size ≈ 0.643·20 ≈ 12.86
        // is the width of the cut, and t2 ≈ −7.66 is its height, so the quad covers that circle.
        final float size = (float)Math.sin( EglUtil.toRadian(140) ) * 10.0f * 2.0f;

        final float t2 = (float)Math.cos( EglUtil.toRadian(140) ) * 10.0f;
        Matrix.translateM(t, 0, 0.0f , t2 , 0.0f );
        Matrix.rotateM(t, 0, 180f , 0.0f, 1.0f, 0.0f);
        // Tilting 90 degrees about X lays the quad flat in the horizontal plane at height t2.
        Matrix.rotateM(t, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        Matrix.scaleM(t, 0, size, size, 1.0f); // scale それから 回転...
        // Centres the scaled unit quad under the origin before the rotations are applied.
        Matrix.translateM(t, 0, -0.5f * 1.0f,  -0.5f * 1.0f, 0.0f);

        VRAnimator.joinMVP( this.mvp , context.viewM , context.projM , t );


        owner.textureRenderer.drawOnCurrent( this.mvp , owner.texture , 1.0 );
        // Returning false keeps the lid rendered on every frame.
        return false;
    }

    @Override
    public void release() {
    }

}
