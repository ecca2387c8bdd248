/*
 * Cocos2d-x GL surface view that adds nothing beyond passing the context to its parent.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SRGLSurfaceView extends Cocos2dxGLSurfaceView {

    public SRGLSurfaceView(Context context) {
        super(context);
    }
}
