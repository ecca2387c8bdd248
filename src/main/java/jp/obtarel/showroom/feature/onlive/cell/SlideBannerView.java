/*
 * A single slide banner cell. setup stores the banner and shows or hides its description. It then
 * asks Coil to load the banner image into bannerImage. openBanner opens the banner URL in a web
 * dialog and then sends a click log with the URL's path and query. bannerImage and description are
 * only read here, so they must be assigned before setup runs.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import coil.request.ImageRequest;

import java.io.Serializable;
import java.util.HashMap;

import jp.obtarel.showroom.common.logger.applog.log.ClickLog;
import jp.obtarel.showroom.data.source.remote.net.value.SlideBanner;
import jp.obtarel.showroom.navigation.WebNavigationKt;

import analytics.AppLogger;

import coil.Coil;

public class SlideBannerView extends FrameLayout {
    public SlideBanner banner;
    public ImageView bannerImage;
    public TextView description;

    public SlideBannerView(Context context) {
        super(context);
        // openBanner casts getContext() to Activity to open the web dialog, so any other context
        // is rejected here.
        if (!(context instanceof Activity)) {
            throw new AssertionError("context should be Activity");
        }
    }

    /**
     * Changes the layout params of the child at index 0 in place; with no children, getChildAt
     * returns null and this throws.
     */
    public void setChildSize(int width, int height) {
        getChildAt(0).getLayoutParams().width = width;
        getChildAt(0).getLayoutParams().height = height;
    }

    public void openBanner() {
        String urlPath;
        WebNavigationKt.openWebDialog((Activity) getContext(), this.banner.url, null);
        try {
            Uri uri = Uri.parse(this.banner.url);
            // "?query" is appended only when the query is non-empty. For example,
            // ".../event/a?id=3" logs "/event/a?id=3" and ".../event/a" logs "/event/a". A parse
            // exception logs an empty path, so the click log is still sent.
            String pathAndQuery = uri.getPath();
            if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
                pathAndQuery = pathAndQuery + "?" + uri.getQuery();
            }
            urlPath = pathAndQuery;
        } catch (Exception unused) {
            urlPath = "";
        }
        HashMap<String, Serializable> map = new HashMap<>();
        map.put("url_path", urlPath);
        AppLogger.sendLog(new ClickLog("", "slide_banner", map));
    }

    public void onBannerLongPress() {
    }

    public void setup(SlideBanner slideBanner, boolean hasText) {
        String str;
        this.banner = slideBanner;
        // The description shows only when hasText is true and the text is non-null and not
        // blank; otherwise it is GONE.
        if (!hasText || (str = slideBanner.description) == null || str.trim().isEmpty()) {
            this.description.setVisibility(View.GONE);
        } else {
            this.description.setText(this.banner.description);
            this.description.setVisibility(View.VISIBLE);
        }
        ImageRequest request = new ImageRequest.Builder(getContext()).data(this.banner.image).target(this.bannerImage).build();
        Coil.imageLoader(getContext()).enqueue(request);
    }
}
