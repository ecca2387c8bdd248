/*
 * Factory for confetti throws. It keeps its own clone of the sprite reference and passes it to
 * each transaction, which clones it again. release drops only this factory's clone, and afterwards
 * the null check makes repeat calls do nothing.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import com.obtarel.showroom.flvplayback.impl.util.Ref;

import jp.obtarel.showroom.feature.vr360.util.Sprite;
import jp.obtarel.showroom.feature.vr360.util.VRAnimation;

/*
 * 紙吹雪を飛ばすアニメーション
 */
public class SpriteThrowAnimation implements VRAnimation<SpriteThrowAnimation$Input> {

    private Ref<Sprite> sprite;

    public SpriteThrowAnimation(Ref<Sprite> sprite) {
        this.sprite = sprite.clone();
    }

    @Override
    public SpriteThrowAnimation$Transaction spawnOnCurrentGLContext( SpriteThrowAnimation$Input input) {
        return new SpriteThrowAnimation$Transaction( input , sprite );
    }

    public void release() {
        if( sprite != null ){
            sprite.release();
            sprite = null;
        }
    }

}
