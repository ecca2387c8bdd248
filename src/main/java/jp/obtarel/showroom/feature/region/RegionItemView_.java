/*
 * Builds a RegionItemView's content. The first onFinishInflate inflates the region-item layout
 * into this view, then notifies viewNotifier, whose registered listener is this view, so
 * onViewChanged fills displayNameView and flagImageView. A row created with build already has its
 * children bound.
 */
package jp.obtarel.showroom.feature.region;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegionItemView_ extends RegionItemView implements OnViewChangedListener, HasViews {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RegionItemView_(Context context) {
        super(context);
        init();
    }

    /**
     * A view made in code is never inflated from XML, so onFinishInflate is called here by hand to
     * inflate and bind the children before bind is used.
     */
    public static RegionItemView build(Context context) {
        RegionItemView_ instance = new RegionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Makes this view's notifier the current one just long enough to register this as its
        // listener, then restores the previous one.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews resolver) {
        displayNameView = (CheckedTextView) resolver.internalFindViewById(R.id.display_name_view);
        flagImageView = (ImageView) resolver.internalFindViewById(R.id.flag_image_view);
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag stops a later call from inflating the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_region_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public RegionItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

}
