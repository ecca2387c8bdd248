/*
 * Keeps one shared encoding preset in a static field. getInstance registers a default
 * QualityPreset when none is set. Subclasses change the size and bitrate fields and register a
 * fresh copy of themselves.
 */
package quality;

import android.content.Context;

import jp.obtarel.showroom.R;

public class QualityPreset {
    public static QualityPreset instance;

    public int encodePasses = 1;
    public int frameRate = 30;
    public int videoKbps = 1100;
    public int width = 960;
    public int height = 540;
    public int maxWidth = 960;
    public int maxHeight = 540;
    public int audioBitrate = 64000;
    /**
     * Initializers run in textual order, so the fields above are set when this runs; a subclass
     * that changes them must recompute.
     */
    public float bitrateRatio = computeRatio();

    public static QualityPreset getInstance() {
        if (instance != null) {
            return instance;
        } else {
            new QualityPreset().register();
            return instance;
        }
    }

    public static void setInstance(final QualityPreset self) {
        instance = self;
    }

    public void register() {
        setInstance(this);
    }

    public String getLabel(final Context context) {
        return getDefaultLabel(context);
    }

    public String getDefaultLabel(final Context context) {
        return context.getString(R.string.L_BITRATE_DEFAULT);
    }

    // Video bits per pixel per frame.
    public float computeRatio() {
        // For the default preset: 1100 * 1000 / (30 * 960 * 540) ≈ 0.0707.
        return videoKbps * 1000f / (frameRate * maxWidth * maxHeight);
    }
}
