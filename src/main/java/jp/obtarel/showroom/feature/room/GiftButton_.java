/*
 * Builds GiftButton's content when it is inflated from XML. The first onFinishInflate inflates the
 * gift-button layout into this view, and the notifier then calls onViewChanged. That fills the
 * child view fields, hooks the root view's click, long-click and touch events to GiftButton's
 * handlers, and fills the count text. Until then those fields are null.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtarel.showroom.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GiftButton_ extends GiftButton implements OnViewChangedListener, HasViews {

    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public GiftButton_(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Registration happens while this view's notifier is the current one, so it lands on
        // viewNotifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews resolver) {
        mGiftContainer = (ViewGroup) resolver.internalFindViewById(R.id.gift_button_container);
        mRootView = (ViewGroup) resolver.internalFindViewById(R.id.gift_button_root);
        mGaugeView = (ImageView) resolver.internalFindViewById(R.id.gift_gauge);
        mGiftIconView = (GiftImageView) resolver.internalFindViewById(R.id.gift_icon);
        mCountText = (TextView) resolver.internalFindViewById(R.id.gift_count_text);
        {
            // Each listener is attached only if the layout holds a root view with that id.
            final View view = mRootView;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GiftButton_.this.onGiftClicked();
                    }
                });
            }
        }
        {
            final View view = mRootView;
            if (view != null) {
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        GiftButton_.this.onGiftLongClicked();
                        // Returning true consumes the long press, so the ordinary click doesn't
                        // also send on release.
                        return true;
                    }
                });
            }
        }
        {
            final View view = mRootView;
            if (view != null) {
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return GiftButton_.this.onGiftTouch(view, event);
                    }
                });
            }
        }
        // Runs last, after mCountText is bound, so the count label is filled right away.
        refresh();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeat call can't inflate the layout a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.gift_button, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
