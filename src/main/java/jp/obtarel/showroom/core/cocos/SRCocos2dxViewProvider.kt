package jp.obtarel.showroom.core.cocos

import android.opengl.GLSurfaceView
import android.view.View

/**
 * Held by the activity that hosts the room: the shared GL effect surface and the view that
 * holds it, which ShowRoomFragment moves into its own frame.
 */
interface SRCocos2dxViewProvider {
    val container: View?
    val glView: GLSurfaceView?
}
