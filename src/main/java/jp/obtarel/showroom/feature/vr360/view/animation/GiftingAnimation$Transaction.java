/*
 * Flies one gift sprite along a ballistic path, and when the flight ends it scatters a ring of
 * eight confetti throws. The constructor derives the launch direction from the start position's
 * phi. Each renderNext computes the position from the clock, builds the model matrix, renders the
 * sprite, and checks whether the flight has ended. The transaction holds its own clone of the
 * sprite reference and drops it in release.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import android.opengl.Matrix;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglUtil;
import com.obtarel.showroom.flvplayback.impl.publish.egl.Point3D;
import com.obtarel.showroom.flvplayback.impl.util.Ref;

import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.util.Sprite;
import jp.obtarel.showroom.feature.vr360.util.VR360SphereRenderer;
import jp.obtarel.showroom.feature.vr360.util.VRAnimation;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator;

/*
 * ギフトを投げる
 */
class GiftingAnimation$Transaction implements VRAnimation.Transaction {

    private final GiftingAnimation$Input input;
    private final float[] model = new float[16];
    private Ref<Sprite> sprite;
    private final Polar startedAt;
    private final Point3D arrow;
    private final double velocity;

    public GiftingAnimation$Transaction(GiftingAnimation$Input input , Ref<Sprite> sprite) {
        this.input = input;
        // The clone keeps the sprite alive even if the GiftingAnimation releases its own
        // reference.
        this.sprite = sprite.clone();
        this.startedAt = input.polar;
        // The launch angle in degrees is baseOrientation plus a lift that shrinks as
        // baseOrientation moves away from 0. For phi 90: base 0, angle 0 + 30 = 30, so arrow is
        // (0, 0.5, 0.866). For phi 180: base 90, lift 0, angle 90, straight up. The lift is
        // truncated to an int.
        final int baseOrientation = startedAt.phi - 90;
        final double th = EglUtil.toRadian(
                baseOrientation + (int)(30.0 * ((double)(90 - Math.abs(baseOrientation)) / 90.0))
                // 初期姿勢が遠い角度のとき、角度は狭い
        );
        this.arrow = new Point3D( 0 , Math.sin(th) , Math.cos(th) );
        this.velocity = 13;
    }

    /**
     * Position after u seconds is arrow·13·u + gravity·u². With gravity (0, -5, 0), this gives y =
     * 13·sin(th)·u − 5·u².
     */
    private Point3D calc( double u ){
        return this.arrow.multiply( velocity * u ).plus( GiftingAnimation.gravity.multiply(u * u) );
    }

    private void move( Point3D point , float[] transform ){
        // Rotates about Y by the start theta, then moves to the path point, and then tilts about X
        // by the start phi. The offset -0.75 on X and 1.0 on Z are applied in the tilted local
        // frame.
        Matrix.rotateM(transform, 0, 360 - startedAt.theta + 90, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(transform , 0 , point.x , point.y , point.z );
        Matrix.translateM(transform, 0, -0.75f, 0.0f, 0.0f);
        Matrix.rotateM(transform, 0, -startedAt.phi + 90, 1.0f, 0.0f, 0.0f); // ギフトはテヘペロしたまま落ちくる
        Matrix.translateM(transform, 0, 0.0f, 0.0f,  1.0f);

    }

    @Override
    public boolean renderNext( VRAnimator.Context context ) {

        // The clock is in milliseconds, so the sprite spins 720 degrees per second; at 250 ms that
        // is 180 degrees.
        final double rotation = (double)context.clock / 1000.0 * 720.0;
        final Point3D point = calc( (double)context.clock / 1000.0 );

        // render gift
        Matrix.setIdentityM(model, 0);
        move( point , model );

        Matrix.scaleM(model, 0, 0.75f * this.input.scale, 0.75f * this.input.scale, 1.0f);
        Matrix.rotateM(model, 0, (float) rotation, 0, 0, 1.0f);
        // Moves the unit quad's centre to the origin, so the spin and scale above act about the
        // sprite's centre.
        Matrix.translateM(model, 0, -0.5f, -0.5f, 0.0f);

        VRAnimator.joinMVP( this.mvp , context.viewM , context.projM , model );
        sprite.get().render( this.mvp , 1.0f );

        // 遠くへ飛んだか、蓋より下に落ちたら終わり
        final boolean finished = !( point.norm() <= 10.0f ) || !( point.y > VR360SphereRenderer.LID_Y );
        if( finished ){
            // 紙吹雪を作る
            Matrix.setIdentityM(model, 0); // reuse
            move( point , model );
            // Transforms the origin by the same move, giving the gift's final position as the
            // confetti start point.
            final Point3D in = Point3D.ZERO.multiply(model);

            float v[] = new float[16];
            // Points from the end position back toward the origin, in the frame after the theta
            // rotation about Y.
            final Point3D axis =
                point
                    .normalize()
                    .rotate( Point3D.Y_AXIS , 360 - startedAt.theta + 90 )
                    .multiply(-1.0); // 正面を向く方向
            final Point3D orth = Point3D.findCrossedOf(axis); // 上を向く軸

            // まず、細い円すいを作る
            final Point3D arrow = Point3D.plus(
                axis.multiply( Math.cos(CROWN) ) ,
                orth.multiply( Math.sin(CROWN) )
            );

            // ここに 紙吹雪アニメーションを差し込む
            for( int i = 0 ; i < 8; i++ ){
                // Rotates the tilted direction about axis in 45-degree steps (0, 45, …, 315),
                // giving eight directions on a cone. Each one is scaled to speed 4.25.
                Matrix.setRotateM(v, 0, 360.0f * ((float)i / 8.0f) , axis.x , axis.y , axis.z);
                // Each throw gets its own SpriteThrowAnimation, which clones this transaction's
                // sprite reference, and shares the gift's gravity.
                context.parent()
                    .register( new SpriteThrowAnimation( sprite ),
                        new SpriteThrowAnimation$Input(in, arrow.multiply(4.25).multiply(v) , GiftingAnimation.gravity ) );
            }
        }
        // Returns true only on the frame that spawns the confetti.
        return finished;
    }
    // 紙吹雪が飛ぶ方向の傾き( 0 で正面 , 90 で真上)
    final double CROWN = EglUtil.toRadian(70);
    private final float[] mvp = new float[16];

    @Override
    public void release() {
        if( sprite != null ){
            sprite.release();
            sprite = null;
        }
    }

}
