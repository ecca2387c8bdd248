/*
 * Extends VRRoomActivity with its setup wiring. Creation injects the streaming preference, the
 * app, the network client and the room id extra, then inflating the layout fires onViewChanged,
 * which finds every view, attaches two click handlers and finally calls onAfterViews. The class
 * also offers intent builders, re-reads extras when the intent is replaced, exposes @Subscribe
 * entry points that defer to the parent, and moves setCurrentCoord and notifyFirstFrameAvailable
 * onto the main thread through a Handler. Order matters: the injected fields are set before
 * super.onCreate, and the view fields exist only after setContentView.
 */
package jp.obtarel.showroom.feature.vr360;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.google.vrtoolkit.cardboard.CardboardView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftButton$GoldUpdatedEvent;
import jp.obtarel.showroom.feature.room.GiftButton$ThrowGiftEvent;
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView;
import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.feature.vr360.view.VR360Radar;
import jp.obtarel.showroom.feature.vr360.view.VRPopUpView;
import jp.obtarel.showroom.feature.vr360.view.VRViewerFooterView;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.VRStreamingQualityPref_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VRRoomActivity_ extends VRRoomActivity implements HasViews, OnViewChangedListener {
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to the caller's type is unchecked, so a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    /**
     * This key is shared by the intent builder's roomId and by injectExtras_, so both sides must
     * use this constant.
     */
    public static final String ROOM_ID_EXTRA = "roomId";
    private Handler handler_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public VRRoomActivity_() {
        this.onViewChangedNotifier_ = new OnViewChangedNotifier();
        // The handler is bound to the main looper, so posted work runs on the UI thread whichever
        // thread posts it.
        this.handler_ = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only around init_ and super.onCreate, so the
        // listener registration in init_ lands on it. The previous notifier is restored straight
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the preference, app, network client and roomId are
        // already set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the override below, which fires onViewChanged. Until this
        // line every view field is still null.
        setContentView(R.layout.activity_vr_room);
    }

    private void init_(Bundle savedInstanceState) {
        this.streamingQualityPref = new VRStreamingQualityPref_(this);
        // Registration is what lets notifyViewChanged reach onViewChanged on this activity.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.app = App_.getInstance();
        this.jsonNetworkClient = JsonNetworkClient_.getInstance_(this);
        // Extras are read once during creation, and setIntent reads them again whenever the intent
        // is replaced.
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each of the three setContentView variants notifies, so onViewChanged, and with it
        // onAfterViews, runs again on every call.
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(Context context) {
        return new VRRoomActivity_$IntentBuilder_(context);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new VRRoomActivity_$IntentBuilder_(fragment);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new VRRoomActivity_$IntentBuilder_(supportFragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when android.os.Build.VERSION.SDK_INT is below 5 is a first, non-repeated back key (code 4) turned into
        // onBackPressed. The event still goes on to super either way.
        if (android.os.Build.VERSION.SDK_INT < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any id missing from the inflated layout leaves its field null. The field is assigned anyway,
     * so a later layout without a view overwrites an earlier reference with null.
     */
    public void onViewChanged(HasViews hasViews) {
        this.liveViewerNum = (TextView) hasViews.internalFindViewById(R.id.live_viewer_num);
        this.commentLogButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.button_comment_log);
        this.footerBarVR = hasViews.internalFindViewById(R.id.footer_bar_vr);
        this.commentLogButton2 = (RoomFooterButton) hasViews.internalFindViewById(R.id.button_comment_log2);
        this.hiddenFooterBar = hasViews.internalFindViewById(R.id.hidden_footer_bar);
        this.footerView = (VRViewerFooterView) hasViews.internalFindViewById(R.id.vr_viewer_footer_view);
        this.welcomeBoard = hasViews.internalFindViewById(R.id.welcome_board);
        this.goggleModeImage = (ImageView) hasViews.internalFindViewById(R.id.goggle_mode_image);
        this.vrSwitcher = hasViews.internalFindViewById(R.id.vr_switcher);
        this.vrRaderButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.button_3);
        this.vrModeButton = (RoomFooterButton) hasViews.internalFindViewById(R.id.button_2);
        this.radar = (VR360Radar) hasViews.internalFindViewById(R.id.radar);
        this.debugText = (TextView) hasViews.internalFindViewById(R.id.debug_text);
        this.footerBarVRMore = hasViews.internalFindViewById(R.id.footer_bar_vr_more);
        this.blankArea = (AbsoluteLayout) hasViews.internalFindViewById(R.id.blank_area);
        this.normalModeImage = (ImageView) hasViews.internalFindViewById(R.id.normal_mode_image);
        this.cardboardView = (CardboardView) hasViews.internalFindViewById(R.id.cardboard_view);
        this.toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        this.commentInput = (FrameLayout) hasViews.internalFindViewById(R.id.comment_input);
        this.tapView = hasViews.internalFindViewById(R.id.tap_view);
        this.uiLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.ui_layout);
        this.commentLog = (ListView) hasViews.internalFindViewById(R.id.comment_log);
        this.roomName = (TextView) hasViews.internalFindViewById(R.id.room_name);
        this.commentPopUp = (VRPopUpView) hasViews.internalFindViewById(R.id.pop_up_view);
        this.thrownGifts = (AbsoluteLayout) hasViews.internalFindViewById(R.id.thrown_gifts);
        // Click handlers are attached only when their views exist, which lets layouts without a
        // tap view or normal-mode footer inflate without error.
        if (this.tapView != null) {
            this.tapView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VRRoomActivity_.this.tapView();
                }
            });
        }
        View view_normal_mode_footer = hasViews.internalFindViewById(R.id.view_normal_mode_footer);
        if (view_normal_mode_footer != null) {
            view_normal_mode_footer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VRRoomActivity_.this.closeVRSwitcher();
                }
            });
        }
        // onAfterViews runs last, once every field above is assigned and both handlers are set.
        onAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // For example, an intent built with roomId(42) carries 42 under "roomId" and sets
        // this.roomId to 42. With no extras or no such key, roomId keeps its current value.
        if (extras_ != null && extras_.containsKey(ROOM_ID_EXTRA)) {
            this.roomId = extras_.getInt(ROOM_ID_EXTRA);
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after the parent stores the new intent makes roomId follow the newest intent.
        injectExtras_();
    }

    @Subscribe
    public void onGiftSelected(GiftSelectionDialogView.GiftSelectionEvent event) {
        super.onGiftSelected(event);
    }

    @Subscribe
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

    @Subscribe
    public void onGoldUpdateEvent(GiftButton$GoldUpdatedEvent event) {
        super.onGoldUpdateEvent(event);
    }

    @Subscribe
    public void onGiftThrown(GiftButton$ThrowGiftEvent event) {
        super.onGiftThrown(event);
    }

    /**
     * theta and phi are captured by the posted Runnable, so a caller on any thread returns at
     * once. The parent's setCurrentCoord then runs later on the main thread, in posting order.
     */
    public void setCurrentCoord(final int theta, final int phi) {
        this.handler_.post(new Runnable() {
            public void run() {
                VRRoomActivity_.super.setCurrentCoord(theta, phi);
            }
        });
    }

    /**
     * This uses the same hand-off, so the parent's notifyFirstFrameAvailable runs on the main
     * thread after this method has returned.
     */
    public void notifyFirstFrameAvailable() {
        this.handler_.post(new Runnable() {
            public void run() {
                VRRoomActivity_.super.notifyFirstFrameAvailable();
            }
        });
    }
}
