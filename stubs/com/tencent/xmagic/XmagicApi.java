// Plain stand-in for the Tencent beauty (xmagic) SDK's engine (the SDK and its native renderer can't be had):
// it draws no effect and hands each frame's texture back unchanged.
package com.tencent.xmagic;

import android.content.Context;

import java.util.HashMap;

public class XmagicApi {

    public XmagicApi(Context context, XmagicConstant.EffectMode mode, String resDir) {
    }

    public void setEffect(String effectName, int intensity, String resourcePath, HashMap<String, String> extraInfo) {
    }

    /** Returns the texture to show for this frame: the input itself. */
    public int process(int textureId, int width, int height) {
        return textureId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
