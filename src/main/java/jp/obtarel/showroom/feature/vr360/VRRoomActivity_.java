package jp.obtarel.showroom.feature.vr360;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.c.i;
import com.google.vrtoolkit.cardboard.CardboardView;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftButton$GoldUpdatedEvent;
import jp.obtarel.showroom.feature.room.GiftButton$ThrowGiftEvent;
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView$GiftSelectionEvent;
import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.user.UserBaseFragment$LoginChangeEvent;
import jp.obtarel.showroom.feature.vr360.view.VR360Radar;
import jp.obtarel.showroom.feature.vr360.view.VRPopUpView;
import jp.obtarel.showroom.feature.vr360.view.VRViewerFooterView;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.VRStreamingQualityPref_;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.b_2;
import org.androidannotations.api.c.c;
import org.androidannotations.api.d;

/**
 * Subclass that fills in the base activity's pref, app, network client, roomId and views. Start it
 * through intent(...) so this setup runs.
 */
public final class VRRoomActivity_ extends VRRoomActivity implements a_2, b_2 {
    /**
     * Key for the room id extra; the builder's roomId() and injectExtras_ must use the same
     * string.
     */
    public static final String ROOM_ID_EXTRA = "roomId";
    private Handler handler_;
    private final c onViewChangedNotifier_;

    public VRRoomActivity_() {
        this.onViewChangedNotifier_ = new c();
        // Bound to the main looper, so anything posted here runs on the UI thread whichever thread
        // posts it.
        this.handler_ = new Handler(Looper.getMainLooper());
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ and the base onCreate run with this activity's notifier swapped in. The previous
        // notifier is restored before the layout is set.
        c previousNotifier = c.a(this.onViewChangedNotifier_);
        // Runs before super.onCreate, so the pref, app, network client and roomId are already set
        // while the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
        // The layout is set only after the base onCreate. This class's setContentView overrides
        // then hand the activity to the notifier.
        setContentView(R.layout.activity_vr_room);
    }

    private void init_(Bundle savedInstanceState) {
        this.streamingQualityPref = new VRStreamingQualityPref_(this);
        c.a((b_2) this);
        this.app = App_.getInstance();
        this.jsonNetworkClient = JsonNetworkClient_.getInstance_(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.a((a_2) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.a((a_2) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.a((a_2) this);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(Context context) {
        return new VRRoomActivity_$IntentBuilder_(context);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new VRRoomActivity_$IntentBuilder_(fragment);
    }

    public static VRRoomActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VRRoomActivity_$IntentBuilder_(supportFragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when d.a() is below 5 is a first, non-repeated back key (code 4) turned into
        // onBackPressed. The event still goes on to super either way.
        if (d.a() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(a_2 hasViews) {
        this.liveViewerNum = (TextView) hasViews.findViewById(R.id.live_viewer_num);
        this.commentLogButton = (RoomFooterButton) hasViews.findViewById(R.id.button_comment_log);
        this.footerBarVR = hasViews.findViewById(R.id.footer_bar_vr);
        this.commentLogButton2 = (RoomFooterButton) hasViews.findViewById(R.id.button_comment_log2);
        this.hiddenFooterBar = hasViews.findViewById(R.id.hidden_footer_bar);
        this.footerView = (VRViewerFooterView) hasViews.findViewById(R.id.vr_viewer_footer_view);
        this.welcomeBoard = hasViews.findViewById(R.id.welcome_board);
        this.goggleModeImage = (ImageView) hasViews.findViewById(R.id.goggle_mode_image);
        this.vrSwitcher = hasViews.findViewById(R.id.vr_switcher);
        this.vrRaderButton = (RoomFooterButton) hasViews.findViewById(R.id.button_3);
        this.vrModeButton = (RoomFooterButton) hasViews.findViewById(R.id.button_2);
        this.radar = (VR360Radar) hasViews.findViewById(R.id.radar);
        this.debugText = (TextView) hasViews.findViewById(R.id.debug_text);
        this.footerBarVRMore = hasViews.findViewById(R.id.footer_bar_vr_more);
        this.blankArea = (AbsoluteLayout) hasViews.findViewById(R.id.blank_area);
        this.normalModeImage = (ImageView) hasViews.findViewById(R.id.normal_mode_image);
        this.cardboardView = (CardboardView) hasViews.findViewById(R.id.cardboard_view);
        this.toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        this.commentInput = (FrameLayout) hasViews.findViewById(R.id.comment_input);
        this.tapView = hasViews.findViewById(R.id.tap_view);
        this.uiLayout = (RelativeLayout) hasViews.findViewById(R.id.ui_layout);
        this.commentLog = (ListView) hasViews.findViewById(R.id.comment_log);
        this.roomName = (TextView) hasViews.findViewById(R.id.room_name);
        this.commentPopUp = (VRPopUpView) hasViews.findViewById(R.id.pop_up_view);
        this.thrownGifts = (AbsoluteLayout) hasViews.findViewById(R.id.thrown_gifts);
        // Each listener is attached only if its view exists in the layout. A missing id leaves
        // that view with no click handler.
        if (this.tapView != null) {
            this.tapView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VRRoomActivity_.this.tapView();
                }
            });
        }
        View view_normal_mode_footer = hasViews.findViewById(R.id.view_normal_mode_footer);
        if (view_normal_mode_footer != null) {
            view_normal_mode_footer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    VRRoomActivity_.this.closeVRSwitcher();
                }
            });
        }
        // Runs last, after every field is bound and both listeners are attached.
        onAfterViews();
    }

    private void injectExtras_() {
        // roomId keeps its previous value when there are no extras or no roomId key.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey(ROOM_ID_EXTRA)) {
            this.roomId = extras_.getInt(ROOM_ID_EXTRA);
        }
    }

    public void setIntent(Intent newIntent) {
        // Re-reads the extras, so roomId follows the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * These annotated overrides only forward the event to the base class handler.
     */
    @i
    public void onGiftSelected(GiftSelectionDialogView$GiftSelectionEvent event) {
        super.onGiftSelected(event);
    }

    @i
    public void receiveLoginChangeEvent(UserBaseFragment$LoginChangeEvent event) {
        super.receiveLoginChangeEvent(event);
    }

    @i
    public void onGoldUpdateEvent(GiftButton$GoldUpdatedEvent event) {
        super.onGoldUpdateEvent(event);
    }

    @i
    public void onGiftThrown(GiftButton$ThrowGiftEvent event) {
        super.onGiftThrown(event);
    }

    public void setCurrentCoord(final int theta, final int phi) {
        // Returns at once. The base method runs later on the main thread, in posting order,
        // whichever thread called it.
        this.handler_.post(new Runnable() {
            public void run() {
                VRRoomActivity_.super.setCurrentCoord(theta, phi);
            }
        });
    }

    public void notifyFirstFrameAvailable() {
        // Deferred to the main thread like setCurrentCoord, so the base handler never runs on the
        // caller's thread.
        this.handler_.post(new Runnable() {
            public void run() {
                VRRoomActivity_.super.notifyFirstFrameAvailable();
            }
        });
    }
}
