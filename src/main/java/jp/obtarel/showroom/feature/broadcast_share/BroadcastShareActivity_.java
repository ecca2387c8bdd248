/*
 * Adds view binding, helper injection and intent extra handling to BroadcastShareActivity. During
 * onCreate, init_ registers the activity as a listener, obtains the four helpers and reads the
 * params extra, and then the layout is set. Every setContentView call makes onViewChangedNotifier_
 * call onViewChanged. That method looks up the views, attaches click listeners that forward to the
 * base class's button methods, and then calls afterViews. The static intent methods are the entry
 * point for launching it.
 */
package jp.obtarel.showroom.feature.broadcast_share;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.helper.DispatchHelper_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BroadcastShareActivity_
    extends BroadcastShareActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * The cast is unchecked, so the caller's expected type is not verified here. A view of another
     * class fails with ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * Extra key shared with the intent builder's params method and with injectExtras_.
     */
    public final static String PARAMS_EXTRA = "params";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The value returned here goes back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so the swap spans only
        // init_ and the superclass setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored, but the overrides below notify
        // onViewChangedNotifier_ directly. View binding and afterViews therefore happen here,
        // after init_ has set up the helpers and params.
        setContentView(2130903065);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        helper = BasicHelper_.getInstance_(this);
        activityHelper = BasicActivityHelper_.getInstance_(this);
        dialogHelper = DialogHelper_.getInstance_(this);
        dispatchHelper = DispatchHelper_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after the superclass has installed the views, so the lookups in
     * onViewChanged find them. Calling setContentView again rebinds every field and runs
     * afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static BroadcastShareActivity_$IntentBuilder_ intent(Context context) {
        return new BroadcastShareActivity_$IntentBuilder_(context);
    }

    public static BroadcastShareActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new BroadcastShareActivity_$IntentBuilder_(fragment);
    }

    public static BroadcastShareActivity_$IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BroadcastShareActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when android.os.Build.VERSION.SDK_INT is below 5: a first back press (repeat count 0) calls onBackPressed, and
        // super still receives the event.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A field stays null when the layout has no view with that id, and the null checks keep
     * listener setup from failing on it. afterViews runs last, so it sees all the bound fields.
     */
    public void onViewChanged(HasViews hasViews) {
        shareImageParentView=((RelativeLayout) hasViews.internalFindViewById(2131689607));
        cameraPreviewContainer=((FrameLayout) hasViews.internalFindViewById(2131689606));
        shareButton=((Button) hasViews.internalFindViewById(2131689611));
        startLiveButton=((Button) hasViews.internalFindViewById(2131689612));
        skipTextView=((TextView) hasViews.internalFindViewById(2131689614));
        retakeButton=((Button) hasViews.internalFindViewById(2131689609));
        skipButton=((TextView) hasViews.internalFindViewById(2131689613));
        shareImageView=((ImageView) hasViews.internalFindViewById(2131689608));
        timerImageView=((ImageView) hasViews.internalFindViewById(2131689610));
        if (retakeButton!= null) {
            retakeButton.setOnClickListener(new BroadcastShareActivity_$1(this));
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new BroadcastShareActivity_$2(this));
        }
        if (startLiveButton!= null) {
            startLiveButton.setOnClickListener(new BroadcastShareActivity_$3(this));
        }
        if (skipButton!= null) {
            skipButton.setOnClickListener(new BroadcastShareActivity_$4(this));
        }
        afterViews();
    }

    /**
     * Leaves params unchanged when there are no extras or the key is absent.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PARAMS_EXTRA)) {
                params = ((HashMap<String,String> ) extras_.getSerializable(PARAMS_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so params follows the new intent. Per injectExtras_, an intent without
     * the key keeps the previous map.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

}
