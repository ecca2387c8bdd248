// Stand-in for Google Mobile Ads' native media view (play-services-ads is not served here; the ad service is not in the project).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType scaleType;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent content) { mediaContent = content; }
    public void setImageScaleType(ImageView.ScaleType type) { scaleType = type; }
}
