/*
 * Binds GiftSelectionDialogView to its layout and services. The constructor's init_ swaps in this
 * instance's OnViewChangedNotifier, creates userPref, registers itself as a listener and fetches
 * jsonNetworkClient. It then restores the previous notifier so that other views are unaffected.
 * onFinishInflate inflates the layout into this view once and fires the notifier, which calls
 * onViewChanged to look up the child views and wire the click handlers; until then the view fields
 * are null. build runs both steps for views created in code.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.UserPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.apmem.tools.layouts.FlowLayout;

public final class GiftSelectionDialogView_ extends GiftSelectionDialogView implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch shows up as a
        // ClassCastException where the caller assigns the result.
        return ((T) findViewById(id));
    }

    /**
     * Keeps inflation to a single pass however often onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GiftSelectionDialogView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static GiftSelectionDialogView build(Context context, AttributeSet attrs) {
        GiftSelectionDialogView_ instance = new GiftSelectionDialogView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), 2130903247, this);
            onViewChangedNotifier_.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registration below goes to this instance's notifier only while that
        // notifier is installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        userPref = new UserPref_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        jsonNetworkClient = JsonNetworkClient_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups fill the fields that setup and setItems rely on, so setup must not be
        // called before this runs.
        titleText = ((TextView) hasViews.internalFindViewById(2131689762));
        goldText = ((TextView) hasViews.internalFindViewById(2131690122));
        goldLayout = ((LinearLayout) hasViews.internalFindViewById(2131690121));
        startVotingButton = ((Button) hasViews.internalFindViewById(2131690125));
        tutorialLayout = ((RelativeLayout) hasViews.internalFindViewById(2131690126));
        giftList = ((FlowLayout) hasViews.internalFindViewById(2131690124));
        {
            // Each handler is attached only if its view exists in the inflated layout.
            if (startVotingButton != null) {
                startVotingButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GiftSelectionDialogView_.this.startVotingButton();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(2131690123);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GiftSelectionDialogView_.this.goldBuyButton();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(2131689673);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GiftSelectionDialogView_.this.close();
                    }
                }
                );
            }
        }
    }
}
