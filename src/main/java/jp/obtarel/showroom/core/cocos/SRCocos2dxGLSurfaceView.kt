/*
 * Cocos2d-x GL surface view that sends the back key to an optional listener and passes every other
 * key to the base view.
 */
package jp.obtarel.showroom.core.cocos

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class SRCocos2dxGLSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Cocos2dxGLSurfaceView(context, attrs) {

    var onBackListener: (() -> Unit)? = null

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Back returns true even when no listener is set, so the press never reaches the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackListener?.invoke()
            return true
        }
        return super.onKeyDown(keyCode, keyEvent)
    }
}
