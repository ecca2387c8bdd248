/*
 * Moves one confetti sprite from origin along arrow·u + gravity·u². It fades the sprite's alpha
 * linearly from 1 to 0 over the input's duration and finishes once the clock reaches that
 * duration. It holds and releases its own clone of the sprite reference.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import android.opengl.Matrix;

import com.obtarel.showroom.flvplayback.impl.publish.egl.Point3D;
import com.obtarel.showroom.flvplayback.impl.util.Ref;

import jp.obtarel.showroom.feature.vr360.util.Sprite;
import jp.obtarel.showroom.feature.vr360.util.VRAnimation;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator;

// 1つの紙吹雪が拡散している
class SpriteThrowAnimation$Transaction implements VRAnimation.Transaction {

    private final SpriteThrowAnimation$Input input;

    private final float[] t = new float[16];
    private final float[] mvp = new float[16];
    private Ref<Sprite> sprite;

    public SpriteThrowAnimation$Transaction( SpriteThrowAnimation$Input input , Ref<Sprite> sprite ){
        this.input =  input;
        this.sprite = sprite.clone();
    }

    private Point3D calc( double u ){
        return this.input.arrow.multiply(u).plus(input.gravity.multiply(u * u));
    }

    @Override
    public boolean renderNext(VRAnimator.Context context) {
        // sprite is flying ...
        final Point3D m = this.calc( (double)context.clock / 1000.0 ).plus( this.input.origin );
        Matrix.setIdentityM( this.t , 0 );
        Matrix.translateM( this.t , 0 , m.x , m.y , m.z );
        Matrix.scaleM(t , 0 , 0.75f, -0.75f,     1.0f ); // 上下を反転
        Matrix.translateM(t, 0, -0.5f, -0.5f,  0.0f); // 中心を原点に合わせる

        VRAnimator.joinMVP(this.mvp, context.viewM, context.projM, t ,true );
        // The alpha falls linearly with time; for example, at clock 300 with duration 500 it is
        // 0.4.
        sprite.get().render(this.mvp, 1.0f - (float)context.clock / input.duration );

        return context.clock >= this.input.duration;
    }

    @Override
    public void release() {
        if( sprite != null ){
            sprite.release();
            sprite = null;
        }
    }
}
