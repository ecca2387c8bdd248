/*
 * Adds intent handling and view-change wiring to the room activity. roomId is read from the
 * "roomId" extra before super.onCreate and again whenever setIntent replaces the intent. Every
 * setContentView overload notifies this activity as a registered listener, so ensureRoomFragment
 * runs once the layout holding fragment_host exists. Builder makes the launch intent and starts it
 * from a support fragment, a framework fragment, an activity or a plain context, in that order of
 * preference.
 */
package jp.obtarel.showroom.feature.seltanix;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import jp.obtarel.showroom.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * SeltaNixActivity subclass that reads the roomId extra and sets up the room fragment once the
 * content view exists.
 */
public final class SeltaNixActivity_ extends SeltaNixActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; onCreate makes it the current notifier while injection runs, so
     * registerOnViewChangedListener attaches this activity to it.
     */
    public final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    public SeltaNixActivity_()
    {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState_) {
        // replaceNotifier returns the notifier it displaced, which is put back after
        // super.onCreate, so this notifier is current only during this activity's own setup.
        OnViewChangedNotifier viewNotifier_ = OnViewChangedNotifier.replaceNotifier(this.viewNotifier_);
        initInjection(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        // This call fires onViewChanged and so ensureRoomFragment, which is why roomId must
        // already be loaded here.
        setContentView(R.layout.activity_fan_room);
    }

    public final void initInjection(Bundle savedInstanceState_) {
        // roomId is read before super.onCreate and before any view change, so a newly built room
        // fragment gets the intent's value.
        loadRoomIdExtra();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)(findViewById(id));
    }

    public static SeltaNixActivity_.Builder builder(Context context_) {
        return (new SeltaNixActivity_.Builder(context_));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent without roomId leaves the previous value unchanged.
        loadRoomIdExtra();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ensureRoomFragment();
    }

    public final void loadRoomIdExtra() {
        Bundle args = getIntent().getExtras();
        // With no extras or no "roomId" key, roomId keeps its current value, which is 0 on a fresh
        // activity.
        if (args != null) {
            if (args.containsKey("roomId")) {
                roomId = (int) args.getInt("roomId");
            }
        }
    }

    public static class Builder extends ActivityIntentBuilder<SeltaNixActivity_.Builder> {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public Builder(Context context_) {
            super(context_, SeltaNixActivity_.class);
        }

        public SeltaNixActivity_.Builder roomId(int roomId) {
            return super.extra("roomId", roomId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A requesting fragment gets priority so the result comes back to it. A context that
            // is not an Activity cannot receive results, so it falls back to startActivity and
            // requestCode goes unused.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
