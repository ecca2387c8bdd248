/*
 * Preset for 640x360 video at 500 kbps, with audioBitrate set to 32000.
 */
package quality;

import android.content.Context;

import jp.obtarel.showroom.R;

public class Bitrate3GPreset extends QualityPreset {
    public Bitrate3GPreset() {
        videoKbps = 500;
        width = 640;
        height = 360;
        maxWidth = 640;
        maxHeight = 360;
        audioBitrate = 32000;
        // The superclass initializer computed the ratio from its default fields, so it is
        // recomputed here: 500000 / (30 * 640 * 360) ≈ 0.0723.
        bitrateRatio = computeRatio();
    }

    @Override
    public void register() {
        setInstance(new Bitrate3GPreset());
    }

    @Override
    public String getDefaultLabel(final Context context) {
        return context.getString(R.string.L_BITRATE_3G);
    }
}
