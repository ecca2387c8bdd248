/*
 * Parameters of one confetti piece: its start point, initial velocity, gravity, and a random
 * lifetime.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import com.obtarel.showroom.flvplayback.impl.publish.egl.Point3D;

// 紙吹雪のアニメーションのパラメータ
public class SpriteThrowAnimation$Input {

    public final Point3D origin;
    public final Point3D arrow;
    public final Point3D gravity;
    public final long duration;

    public SpriteThrowAnimation$Input(Point3D origin , Point3D arrow , Point3D gravity ){
        this.origin = origin;
        this.arrow  = arrow;
        this.gravity = gravity;
        // Math.random is in [0, 1), so the lifetime is between 400 ms inclusive and 600 ms
        // exclusive.
        this.duration = (long)(400.0 + Math.random() * 200.0);
    }
}
