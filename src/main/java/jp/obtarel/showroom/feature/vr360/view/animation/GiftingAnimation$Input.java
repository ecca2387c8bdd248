/*
 * Holds the launch parameters of one gift throw: the sprite's scale factor and its polar start
 * position.
 */
package jp.obtarel.showroom.feature.vr360.view.animation;

import jp.obtarel.showroom.feature.vr360.model.Polar;

/*
 * パラメータ
 */
public class GiftingAnimation$Input {

    final float scale;
    final Polar polar;

    public GiftingAnimation$Input( float scale , Polar polar) {
        this.scale = scale;
        this.polar = polar;
    }
}
