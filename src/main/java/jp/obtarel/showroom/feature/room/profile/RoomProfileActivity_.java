/*
 * Concrete launchable form of the profile activity: it reads the roomId and roomName extras, binds
 * the toolbar, and maps the home button to Back. onCreate registers this activity with its own
 * notifier and loads extras before the base onCreate adds the fragment. Only after that does it
 * set the layout. Setting the layout fires the notifier, and onViewChanged then finds the toolbar
 * and calls setupActionBar. IntentBuilder writes its extras under the same keys that loadExtras
 * reads, so it is how callers pass the room to this screen.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.BasicActivityHelper_;
import jp.obtarel.showroom.helper.BasicHelper_;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomProfileActivity_ extends RoomProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view listener; each setContentView overload fires it, so the
     * toolbar is bound again whenever the content changes.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public RoomProfileActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside init_ lands on it, then
        // restores the previous notifier so later registrations go elsewhere.
        OnViewChangedNotifier oldViewNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldViewNotifier);
        // Runs after super.onCreate has queued the fragment for R.id.container; the fragment
        // transaction is committed later on the main thread, by which time this layout with the
        // container exists.
        setContentView(R.layout.activity_room_profile);
    }

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        helper = BasicHelper_.getInstance_(this);
        activityHelper = BasicActivityHelper_.getInstance_(this);
        loadExtras();
    }

    /**
     * A missing bundle or key leaves the field as it was, which at first is 0 for roomId and null
     * for roomName.
     */
    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("roomId")) {
                roomId = extras.getInt("roomId");
            }
            if (extras.containsKey("roomName")) {
                roomName = extras.getString("roomName");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through handleBackPressed, so it pops a pushed fragment first and
            // finishes the activity only when none is left.
            return handleBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewChanged(HasViews views) {
        toolbar =((Toolbar) views.internalFindViewById(R.id.toolbar));
        setupActionBar();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads the extras so a new intent updates roomId and roomName; the toolbar title set
        // earlier is not rebuilt here.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * For example, builder(context).setRoomId(42).setRoomName(name) stores both values under the
     * keys that loadExtras reads on arrival.
     */
    public static RoomProfileActivity_.IntentBuilder builder(Context context) {
        return new RoomProfileActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder< RoomProfileActivity_.IntentBuilder >
    {

        public Fragment fragment;
        public androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, RoomProfileActivity_.class);
        }

        public RoomProfileActivity_.IntentBuilder setRoomId(int roomId) {
            super.extra("roomId", roomId);
            return this;
        }

        public RoomProfileActivity_.IntentBuilder setRoomName(String roomName) {
            super.extra("roomName", roomName);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is tied to the builder's context, not to the fragment that may
            // have started the activity.
            org.androidannotations.api.builder.PostActivityStarter activityCallResult  = new org.androidannotations.api.builder.PostActivityStarter(this.context);
            return activityCallResult;
        }
    }

}
