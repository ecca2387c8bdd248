/*
 * Shows a list cell holding one tappable sub-banner image. A room list hands it a RoomInfo through
 * setup, which binds only RoomInfoSubBanner data via bindBanners. bindBanners loads the image with
 * Picasso and wires taps to onBannerClick. That method opens the URL through the app's router,
 * then sends a click log and a tracker event.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.ClickLog;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo;
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoSubBanner;
import jp.obtarel.showroom.data.source.remote.net.value.SubBanner;

import lib.core.app.AppContainer;
import app.shared.core.common.tracking.BannerClickTracker;
import app.shared.core.common.tracking.Logger;
import app.shared.core.ui.list.cell.RoomInfoCell;

public class RoomListBannerCellView extends FrameLayout implements RoomInfoCell {

    public ImageView bannerImage;

    /**
     * Passed unchanged to BannerClickTracker on each tap, so it stays -1 unless a caller sets the
     * cell's list position.
     */
    public int position = -1;

    public RoomListBannerCellView(Context context) {
        super(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to the cell itself, so bannerImage is
        // looked up in the cell's own tree.
        View view = inflate.inflate(R.layout.view_sub_banner, this);
        bannerImage = view.findViewById(R.id.banner_image);
    }

    public final void bindBanners(ArrayList<SubBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            Logger.debug("No sub banner given");
            return;
        }
        // Only the first banner is used; any further entries in the list are ignored.
        final String url = banners.get(0).url;
        final String image = banners.get(0).image;

        // Taps are caught by the image's parent, not the image. If that parent is not a View, no
        // click listener is set.
        if (bannerImage.getParent() instanceof View) {
            ((View) bannerImage.getParent()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(url);
                }
            });
        }

        Picasso.get().load(image).into(bannerImage);

    }

    public final void onBannerClick(String url) {
        // The context must be an Activity, or this cast throws a ClassCastException before
        // anything is logged.
        AppContainer.getInstance().getUrlRouter().open(url, (Activity) getContext());

        // The log keeps only the path plus any non-empty query. For example, path /room/abc with
        // query t=1 gives "/room/abc?t=1". A parse failure leaves the empty string.
        String url_path = "";
        try {
            Uri uri = Uri.parse(url);
            url_path = uri.getPath();
            if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
                url_path += "?" + uri.getQuery();
            }
        } catch (Exception e) {
        }
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("url_path", url_path);

        Logger.sendLog(new ClickLog("", "sub_banner", params));
        BannerClickTracker.instance.onBannerClicked(position, url);

    }

    @Override
    public void setup(RoomInfo data, Object extra) {
        // Any other RoomInfo type is only written to the debug log, and the cell keeps whatever it
        // showed before.
        if (data instanceof RoomInfoSubBanner) {
            bindBanners(((RoomInfoSubBanner)data).getBanners());
        } else {
            Logger.debug(data);
        }
    }
}
