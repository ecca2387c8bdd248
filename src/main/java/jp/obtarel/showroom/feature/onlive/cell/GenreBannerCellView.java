/*
 * Displays one genre banner image and reports clicks and window attachment to a BannerListener. A
 * caller stores the position and listener with the setters and passes the banner to bind. bind
 * keeps the banner and calls loadBanner, which wires the click handler and requests the image with
 * Coil. When the view later attaches to a window, the stored banner and position go to
 * onBannerAttached.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import coil.request.ImageRequest;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.GenreBanner;

import coil.Coil;

public class GenreBannerCellView extends FrameLayout {
    final ImageView bannerImage;
    BannerListener listener;
    /**
     * Stays -1 until setPosition is called, and the listener receives that -1 otherwise.
     */
    int position = -1;
    GenreBanner banner;

    public GenreBannerCellView(final Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns this view, so the lookup
        // below searches the inflated children.
        View v = inflater.inflate(R.layout.view_sub_banner, this);
        bannerImage = (ImageView) v.findViewById(R.id.banner_image);
    }

    public void bind(GenreBanner banner) {
        this.banner = banner;
        loadBanner(banner);
    }

    public final void loadBanner(final GenreBanner banner) {
        // getParent returns a ViewParent, which need not be a View, so the click handler is set
        // only when the parent is one.
        if (bannerImage.getParent() instanceof View) {
            ((View)bannerImage.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener and position are read at click time, but the banner is the one
                    // captured when loadBanner ran.
                    if (listener != null) {
                        listener.onBannerClick(position, banner);
                    }
                }
            });
        }

        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext())
                .data(banner.getImageUrl())
                .target(bannerImage)
                .build());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing is reported until both a banner and a listener are set, so setting them after
        // attachment sends no event for that attach.
        if (banner != null && listener != null) {
            listener.onBannerAttached(position, banner);
        }
    }

    /**
     * Stores the banner without loading its image or touching the click handler, unlike bind.
     */
    public void setGenreBanner(GenreBanner banner) {
        this.banner = banner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void onBannerClick(int position, GenreBanner banner);
        void onBannerAttached(int position, GenreBanner banner);
    }
}
