/*
 * Lowest preset: 256x144 video at 110 kbps, audioBitrate 6400, and three encode passes instead of
 * one.
 */
package quality;

import android.content.Context;

import jp.obtarel.showroom.R;

public class LimitedPreset extends QualityPreset {
    public LimitedPreset() {
        encodePasses = 3;
        videoKbps = 110;
        width = 256;
        height = 144;
        maxWidth = 256;
        maxHeight = 144;
        audioBitrate = 6400;
        // Gives 110000 / (30 * 256 * 144) ≈ 0.0995, which is above the default ratio.
        bitrateRatio = computeRatio();
    }

    @Override
    public void register() {
        setInstance(new LimitedPreset());
    }

    @Override
    public String getDefaultLabel(final Context context) {
        return context.getString(R.string.L_BITRATE_LIMITED);
    }
}
