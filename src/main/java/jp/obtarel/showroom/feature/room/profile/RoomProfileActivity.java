/*
 * Hosts the room profile screen: it puts RoomProfileFragment_ into R.id.container and hands the
 * current RoomProfile to each registered ProfileListener. A ProfileProvider supplies the profile
 * through setProfileProvider, and requestRefresh queues message 1000 on the handler. The static
 * ActivityHandler then calls dispatchRefresh, which delivers the profile to every listener in the
 * list. addListener stores the listener and posts its first delivery through the same handler.
 * onPause clears the handler queue, so queued refreshes and first deliveries are dropped while the
 * screen is paused.
 */
package jp.obtarel.showroom.feature.room.profile;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseActionBarActivity;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

import app.di2.DeepLinkResolver;
import app.navigation2.MainShellLinks;
import app.navigation2.NavigationHost;
import app.navigation2.Navigator;
import core.client.app.tracking.AppTracker;
import app.common.core.feature.room.profile.ProfileListener;
import app.common.core.feature.room.profile.ProfileProvider;
import app.common.core.feature.room.profile.ProfileView;
import androidx.core.content.ContextCompat;

/**
 * プロフィール
 */
public class RoomProfileActivity extends BaseActionBarActivity implements ProfileView, NavigationHost {

    /**
     * Filled from the intent extras by RoomProfileActivity_.loadExtras; a null roomName makes the
     * toolbar title fall back to the generic profile string.
     */
    public int roomId;
    public String roomName;

    public Toolbar toolbar;

    /**
     * Each listener added here is called by deliverToListeners on every refresh that finds a
     * profile.
     */
    public ArrayList<ProfileListener> listeners = new ArrayList<>();

    /**
     * Stays null until setProfileProvider runs; while it is null, both delivery methods return
     * without calling any listener.
     */
    public ProfileProvider profileProvider = null;

    /**
     * Created in onCreate; requestRefresh and addListener use it, so calling either of them before
     * onCreate throws a NullPointerException.
     */
    public Handler handler;

    /**
     * The profile's web page opens its links in MainActivity.
     */
    @Override
    public DeepLinkResolver getRouter() {
        return MainShellLinks.INSTANCE.getRouter();
    }

    @Override
    public Navigator getNavigator() {
        return MainShellLinks.INSTANCE.getNavigator();
    }

    /**
     * Static with a weak reference, so a queued message does not keep the activity alive; a
     * message that arrives after the activity is gone or finishing is ignored.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<RoomProfileActivity> reference;
        public ActivityHandler(WeakReference<RoomProfileActivity> reference) {
            this.reference = reference;
        }

        @Override
        public void handleMessage(Message msg) {
            RoomProfileActivity activity = reference.get();
            if(activity == null || activity.isFinishing()) {
                return;
            }

            // 1000: profile refresh request
            if(msg.what == 1000) {
                dispatchRefresh(activity);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    public void setupActionBar() {
        // Needs toolbar to be bound already; onViewChanged in RoomProfileActivity_ assigns it just
        // before calling this method.
        toolbar.setBackground(ContextCompat.getDrawable(this, R.color.color_primary));

        setupToolBar((roomName != null) ? roomName : getString(R.string.L_PROFILE), toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Adds on top of the current fragment instead of replacing it and pushes a back-stack entry
     * named by tag, so Back or the home button removes it again.
     */
    public void addSupportFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        // 4097: fragment open transition
        transaction.setTransition(4097);
        transaction.commit();
    }

    @Override
    public void showFragmentWithoutTransition(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Always reports the event as handled; Back pops the last added fragment, or finishes the
     * activity when the back stack is empty, as it is for the first fragment from onCreate.
     */
    public boolean handleBackPressed() {
        onBackPressed();
        return true;
    }

    public static void dispatchProfile(RoomProfileActivity activity, ProfileListener listener) {
        activity.deliverProfile(listener);
    }

    public static void dispatchRefresh(RoomProfileActivity activity) {
        activity.deliverToListeners();
    }

    /**
     * If a refresh is already queued, this listener is skipped here; the queued refresh will still
     * reach it, because addListener adds it to the list before posting this call.
     */
    public final void deliverProfile(ProfileListener listener) {
        if(handler.hasMessages(1000)) {
            return;
        }
        if(profileProvider == null) {
            return;
        }

        RoomProfile roomProfile = profileProvider.getRoomProfile();
        if(roomProfile != null) {
            listener.onProfileUpdated(roomProfile);
        }
    }

    /**
     * Fetches the profile once for the null check and again for each listener; when the profile is
     * null, no listener is called.
     */
    public final void deliverToListeners() {
        if(profileProvider == null) {
            return;
        }
        if(profileProvider.getRoomProfile() != null) {
            for(ProfileListener listener : listeners) {
                listener.onProfileUpdated(profileProvider.getRoomProfile());
            }
        }
    }

    @Override
    public void setProfileProvider(ProfileProvider provider) {
        profileProvider = provider;
    }

    @Override
    public void requestRefresh() {
        // Each call queues its own message, so three calls before the looper runs give every
        // listener three deliveries.
        handler.sendEmptyMessage(1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(new WeakReference<>(this));
        AppTracker.init(this);
        // The profile screen goes into the container once; a recreated activity keeps its own.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new RoomProfileFragment_()).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears pending refreshes and the first deliveries posted by addListener; a listener
        // added just before a pause gets no profile until the next requestRefresh.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addListener(final ProfileListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        // Posted rather than called directly, so the first delivery runs after the current work on
        // the handler's thread and can still be skipped by deliverProfile when a refresh is
        // pending.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchProfile(RoomProfileActivity.this, listener);
            }
        });
    }
}
