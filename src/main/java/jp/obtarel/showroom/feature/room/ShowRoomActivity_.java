/*
 * Extends ShowRoomActivity with the code that fills its fields: the app and SNS helper singletons,
 * the room id from the launch intent, any saved state, and the video and GL views. onCreate
 * registers this activity on its own notifier and injects the fields before the base onCreate
 * runs, then sets the room_view layout. Each setContentView variant notifies that notifier, which
 * calls onViewChanged to bind the views and run afterViews. Static intent methods return a builder
 * for launching the activity. focusGLSurfaceView and switchRoom are queued on the main thread
 * instead of running at once.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineManager$Timeline;
import jp.obtarel.showroom.feature.user.UserBaseFragment$LoginChangeEvent;
import jp.obtarel.showroom.helper.DispatchHelper.RoomType;
import jp.obtarel.showroom.helper.SnsHelper_;
import jp.obtarel.showroom.view.WebViewDialogFragment$WebViewDialogDismissEvent;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowRoomActivity_ extends ShowRoomActivity
    implements HasViews, OnViewChangedListener
{
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }


    /**
     * This is the intent extra key, which is separate from the "roomId" key used for saved state.
     */
    public final static String ROOM_ID_EXTRA = "room_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Runnables posted here run on the UI thread after the current message finishes, in the order
     * they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, bracketing the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because this override notifies onViewChangedNotifier_ directly, views are bound and
        // afterViews runs only after the base onCreate has returned.
        setContentView(R.layout.room_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = App_.getInstance();
        snsHelper = SnsHelper_.getInstance_(this);
        injectExtras_();
        // State is restored after the extras are injected, so a saved room id wins over the
        // intent's. For example, with 5 in the intent and 7 in the saved state, roomId ends up 7.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static ShowRoomActivity_$IntentBuilder_ intent(Context context) {
        return new ShowRoomActivity_$IntentBuilder_(context);
    }

    public static ShowRoomActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ShowRoomActivity_$IntentBuilder_(fragment);
    }

    public static ShowRoomActivity_$IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ShowRoomActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls onBackPressed only when android.os.Build.VERSION.SDK_INT is below 5 and this is the first, non-repeated back
        // press. The key still goes to super in every case.
        if ((android.os.Build.VERSION.SDK_INT< 5)&&(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, that field is null, and afterViews runs anyway.
        frameLayoutForVideo = ((View) hasViews.internalFindViewById(R.id.frameLayoutForVideo));
        frameLayoutForGL = ((FrameLayout) hasViews.internalFindViewById(R.id.frameLayoutForGL));
        videoView = ((SurfaceView) hasViews.internalFindViewById(R.id.movie_surface));
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // When there are no extras or no room_id key, roomId keeps the value it already had.
        if (extras_ != null) {
            if (extras_.containsKey(ROOM_ID_EXTRA)) {
                roomId = extras_.getInt(ROOM_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent that carries room_id replaces roomId. Without that key, the old value
        // stays.
        injectExtras_();
    }

    @Override
    @Subscribe
    public void onWebViewDialogDismissEvent(WebViewDialogFragment$WebViewDialogDismissEvent event) {
        super.onWebViewDialogDismissEvent(event);
    }

    @Override
    @Subscribe
    public void receiveLoginChangeEvent(UserBaseFragment$LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones restoreSavedInstanceState_ reads back, and the timeline
        // and liveData values are stored through Java serialization.
        savedInstanceState.putSerializable("timeline", timeline);
        savedInstanceState.putSerializable("liveData", liveData);
        savedInstanceState.putBoolean("isDispatched", isDispatched);
        savedInstanceState.putInt("roomId", roomId);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means there is no saved state, so the fields keep their defaults and any
        // values injected from the intent.
        if (savedInstanceState == null) {
            return ;
        }
        timeline = ((TimelineManager$Timeline) savedInstanceState.getSerializable("timeline"));
        liveData = ((LiveData) savedInstanceState.getSerializable("liveData"));
        isDispatched = savedInstanceState.getBoolean("isDispatched");
        roomId = savedInstanceState.getInt("roomId");
    }

    @Override
    public void focusGLSurfaceView() {
        // The base focusGLSurfaceView runs later on the main thread, not before this method
        // returns. Calling it through ShowRoomActivity_.super stops it from posting itself again.
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                ShowRoomActivity_.super.focusGLSurfaceView();
            }

        }
        );
    }

    @Override
    public void switchRoom(final int roomId, final boolean storeHistory, final RoomType type) {
        // The arguments are final so that the Runnable can capture them. The switch happens after
        // the current message, and several calls run in the order they were made.
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                ShowRoomActivity_.super.switchRoom(roomId, storeHistory, type);
            }

        }
        );
    }

}
