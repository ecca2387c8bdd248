/*
 * Builds a slide banner view in code and connects it to its layout. build creates the view and
 * calls onFinishInflate. onFinishInflate inflates view_slide_banner once and notifies the binder.
 * The binder calls onViewChanged, which fills bannerImage and description and attaches tap and
 * long-press handlers to rootLayout. The constructor must run injectAnnotations first, so that the
 * binder knows this view before it is notified. After build returns, setup can use both views.
 */
package jp.obtarel.showroom.feature.onlive.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideBannerView_ extends SlideBannerView implements HasViews, OnViewChangedListener {
    public boolean inflated = false;
    public final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    public SlideBannerView_(Context context) {
        super(context);
        injectAnnotations();
    }

    /**
     * A view created in code is not inflated from XML, so the framework does not call
     * onFinishInflate for it; build calls it directly to get the layout and bindings.
     */
    public static SlideBannerView build(Context context) {
        SlideBannerView_ slideBannerView_ = new SlideBannerView_(context);
        slideBannerView_.onFinishInflate();
        return slideBannerView_;
    }

    // Registers this view for injection, restoring the previously active scope afterwards.
    private void injectAnnotations() {
        OnViewChangedNotifier scOldBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(scOldBinder);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.bannerImage = (ImageView) viewFinder.internalFindViewById(R.id.banner_image);
        this.description = (TextView) viewFinder.internalFindViewById(R.id.description);
        View rootView = viewFinder.internalFindViewById(R.id.rootLayout);
        // Without a rootLayout view, neither listener is attached, and openBanner cannot be
        // reached by tapping.
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideBannerView_.this.openBanner();
                }
            });
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SlideBannerView_.this.onBannerLongPress();
                    // Returning true consumes the long press, so lifting the finger afterwards
                    // does not also fire the click and open the banner.
                    return true;
                }
            });
        }
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.view_slide_banner, this);
            this.binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
