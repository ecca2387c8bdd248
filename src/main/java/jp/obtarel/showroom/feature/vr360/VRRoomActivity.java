/*
 * Hosts a 360-degree live room in a Cardboard stereo view: the live stream is decoded into an
 * external OES texture and drawn as a sphere, with a welcome cube, gifting animations and, in VR
 * mode, a comment pop-up drawn over it. A VRRoomState holds the room as Rx subjects. prepareState
 * builds it and newProjection binds those subjects to the views; releaseState tears both down, so
 * the two calls must alternate, as onResume and onPause make them do. The renderer callbacks run
 * on the GL thread and share the volatile texture fields with other threads; they are rebuilt when
 * the surface is created or first changed after a resume. Each frame, head tracking writes the
 * current polar angle into the state, which moves the radar and the gift bar and pans sound
 * effects, while footer buttons, bus events and menu items push values back into the state.
 */
package jp.obtarel.showroom.feature.vr360;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.Toolbar;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayer;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureSurfaceHolder;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTextureRenderer;
import com.obtarel.showroom.flvplayback.impl.util.Ref;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Viewport;

import com.google.vrtoolkit.cardboard.HeadTransform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.billing.ShowGoldActivity;
import jp.obtarel.showroom.feature.room.FollowEffect;
import jp.obtarel.showroom.feature.room.FollowEffect_;
import jp.obtarel.showroom.feature.room.GiftButton$GoldUpdatedEvent;
import jp.obtarel.showroom.feature.room.GiftButton$ThrowGiftEvent;
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView;
import jp.obtarel.showroom.feature.room.IRoomActivity;
import jp.obtarel.showroom.feature.room.IUrlOpener;
import jp.obtarel.showroom.feature.room.RoomFooterButton;
import jp.obtarel.showroom.feature.room.RoomFooterView;
import jp.obtarel.showroom.feature.room.ViewerFooterViewBase;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.feature.user.UserBaseFragment;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.feature.vr360.model.VR360Comment;
import jp.obtarel.showroom.feature.vr360.model.VR360Gifting;
import jp.obtarel.showroom.feature.vr360.util.ListDiff;
import jp.obtarel.showroom.feature.vr360.util.OrbitalEyeMovingTracker;
import jp.obtarel.showroom.feature.vr360.util.RxUtil;
import jp.obtarel.showroom.feature.vr360.util.SetUtil;
import jp.obtarel.showroom.feature.vr360.util.TypedListAdapter;
import jp.obtarel.showroom.feature.vr360.util.VR360SphereRenderer;
import jp.obtarel.showroom.feature.vr360.util.VR360WelcomeCubeRenderer;
import jp.obtarel.showroom.feature.vr360.util.VRAnimator;
import jp.obtarel.showroom.feature.vr360.view.VR360Radar;
import jp.obtarel.showroom.feature.vr360.view.VRChatView;
import jp.obtarel.showroom.feature.vr360.view.VRChatView_;
import jp.obtarel.showroom.feature.vr360.view.VRGiftSelectionDialogFragment;
import jp.obtarel.showroom.feature.vr360.view.VRGiftSelectionDialogFragment_;
import jp.obtarel.showroom.feature.vr360.view.VRGiftView;
import jp.obtarel.showroom.feature.vr360.view.VRPopUpView;
import jp.obtarel.showroom.feature.vr360.view.VRRoomCommentDialogFragment;
import jp.obtarel.showroom.feature.vr360.view.VRRoomCommentDialogFragment_;
import jp.obtarel.showroom.feature.vr360.view.VRUserDialogFragment_;
import jp.obtarel.showroom.feature.vr360.view.VRViewerFooterView;
import jp.obtarel.showroom.feature.vr360.view.animation.GiftingAnimation;
import jp.obtarel.showroom.feature.vr360.view.animation.GiftingAnimation$Input;
import jp.obtarel.showroom.feature.vr360.view.animation.LidAnimation;
import jp.obtarel.showroom.helper.DialogHelper_;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.helper.DispatchHelper_;
import jp.obtarel.showroom.helper.RoomActivityHelper;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse;
import jp.obtarel.showroom.data.source.remote.net.value.RecommendedLiveComment;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.RoomMapping;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.net.value.StreamingEndpoint;
import jp.obtarel.showroom.net.value.StreamingUrlList;
import jp.obtarel.showroom.pref.VRStreamingQualityPref_;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.DateTimeUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.SROperationUtil;
import jp.obtarel.showroom.util.SoundEffectPlayer;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.view.WebViewLegacyDialogFragment;
import jp.obtarel.showroom.view.WebViewLegacyDialogFragment_;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import com.google.vrtoolkit.cardboard.Eye;

/**
 * runs VR mode Showroom. It is able to render 3d objects (e.g, WelcomeCube etc.)
 */
public class VRRoomActivity extends CardboardActivity
        implements DialogInterface.OnDismissListener, Toolbar.OnMenuItemClickListener, LiveStreamPlayer.Callback,
        CardboardView.StereoRenderer, IRoomActivity, IUrlOpener,
        RoomFooterView.ButtonPressedListener, VRRoomCommentDialogFragment.Callback {

    /**
     * Room id used for the state, for dispatching and for room history; onAfterViews throws if it
     * is still 0.
     */
    int roomId;

    /**
     * Holds whether the user chose a streaming quality and that quality's id; selectStreamEndpoint
     * reads it and saveSelectedStreamingEndpoint writes it.
     */
    protected VRStreamingQualityPref_ streamingQualityPref;

    protected App app;

    /**
     * Near and far clip planes for every eye's perspective; the comment quad placed at z = -10
     * lies between them.
     */
    private static final float Z_NEAR = 0.1f;
    private static final float Z_FAR = 100f;
    private static final float CAMERA_Z = 0.01f;
    /**
     * View matrix for every draw, built once: the eye is 0.01 units along +z from the origin,
     * looks at the origin, and has +y as up. onDrawEye multiplies each eye's view by it.
     */
    static final float[] camera;

    static {
        camera = new float[16];

        Matrix.setLookAtM(camera, 0, 0.0f, 0.0f, CAMERA_Z, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
    }

    /**
     * One fade length, 1500 ms, for both the welcome cube and the welcome board, so the two fade
     * together.
     */
    private static final long WELCOME_CUBE_FADE_DURATION = 1500L;
    /**
     * Upper bound passed to insertMerge for the views in the gift bar.
     */
    private static final int MAX_GIFT_AT_ONCE = 50;

    RelativeLayout uiLayout;
    CardboardView cardboardView;
    TextView roomName;
    TextView liveViewerNum;
    View welcomeBoard;

    View footerBarVR;
    View footerBarVRMore;
    View tapView;
    VRViewerFooterView footerView;
    Toolbar toolbar;

    TextView debugText;
    VR360Radar radar;
    ListView commentLog;
    FrameLayout commentInput;
    View vrSwitcher;
    RoomFooterButton vrModeButton;
    RoomFooterButton vrRaderButton;
    RoomFooterButton commentLogButton;
    RoomFooterButton commentLogButton2;

    ImageView goggleModeImage;
    ImageView normalModeImage;

    private WebViewLegacyDialogFragment webViewDialogFragment;

    VRPopUpView commentPopUp;
    /**
     * Volatile because the GL thread creates and clears it while other threads read it, as in
     * applyVRMode and the comment frame callback.
     */
    private volatile EglViewRenderer commentPopUpViewRenderer;

    AbsoluteLayout thrownGifts;
    VRGiftSelectionDialogFragment giftSelectionDialog;
    AbsoluteLayout blankArea;
    View hiddenFooterBar;

    /**
     * Room state; it is null from releaseState until the next prepareState, so callbacks that can
     * arrive in between check it for null first.
     */
    VRRoomState state;

    protected JsonNetworkClient jsonNetworkClient;

    private FollowEffect followEffect;

    private VR360WelcomeCubeRenderer welcomeCubeRenderer;

    /** renderer renders VR image */
    private VR360SphereRenderer vr360;

    /**
     * Video texture, volatile for the same reason as commentPopUpViewRenderer: it is replaced on
     * the GL thread and read by the frame callback.
     */
    private volatile ExternalOESTexture texture;
    private volatile ExternalOESTextureRenderer texRenderer;

    /**
     * Turns each frame's head-view matrix into the theta and phi that onNewFrame stores as the
     * current polar.
     */
    private OrbitalEyeMovingTracker tracker = new OrbitalEyeMovingTracker();

    /**
     * Subscriptions made by newProjection; prepareState refuses to run while this is set, and
     * releaseState unsubscribes and clears it.
     */
    private CompositeSubscription subscription;

    /**
     * A BehaviorSubject, so liveStreamPlayer.setDisplay gets the latest surface holder even when
     * the GL surface was made before newProjection subscribed; null is pushed before the texture
     * goes away.
     */
    private final BehaviorSubject<SurfaceHolder> surfaceHolder = BehaviorSubject.create();

    /**
     * Draws registered 3D animations (the lid and gift throws) inside onDrawEye and is released
     * with the renderer.
     */
    private final VRAnimator animator = new VRAnimator();

    /**
     * Cache of gifting animations keyed by gift id; createGiftingAnimation fills it and
     * onRendererShutdown releases and empties it.
     */
    private HashMap<Integer, GiftingAnimation> giftAnimations = new HashMap<>();

    /**
     * Sound ids from soundEffectPlayer; -1 until onResume loads the sounds and again after onPause
     * releases the player.
     */
    int soundOnGiftFailed = -1;
    private int soundOnGiftThrown = -1;

    private SoundEffectPlayer soundEffectPlayer;

    /**
     * Plays the sound at full volume on both channels.
     */
    final void playSE(int se) { playSE(se, 1.0f, 1.0f); }

    /**
     * Does nothing between onPause and the next onResume, when the player is null.
     */
    private void playSE(int se, float ldb, float rdb) {
        if (soundEffectPlayer != null) {
            soundEffectPlayer.play(se, ldb, rdb);
        }
    }

    /**
     * Pans a sound toward the object's direction relative to where the viewer looks. For a
     * difference of 0 degrees both channels get 0.5; at 90 the left gets 0.5 and the right 0; at
     * 270 the left gets 0 and the right 0.5; at 180 both get 0, so sounds behind the viewer are
     * silent. Sine and cosine repeat every 360 degrees, so the result does not depend on how
     * mod360 wraps the angle.
     */
    private void playSE(int se, Polar objectPolar) {
        final double rOffset = Math.toRadians(Polar.mod360(objectPolar.theta - state.getCurrentPolar().theta));
        final double bmVolume = (1 + Math.cos(rOffset))/2;
        final double lrBalance = Math.sin(rOffset);
        final float ldb = (float)((1 + lrBalance) * 0.5 * bmVolume);
        final float rdb = (float)((1 - lrBalance) * 0.5 * bmVolume);

        playSE(se, ldb, rdb);
    }

    // FIXME: なんか増えすぎ
    @SuppressWarnings("ConstantConditions")
    private CompositeSubscription newProjection() {
        // Each block below subscribes a view or player to state subjects; the composite is
        // returned to prepareState and dropped in releaseState, which stops all of these bindings
        // at once.
        final CompositeSubscription subscription = new CompositeSubscription();

        {
            // the welcome cube is shown while the video is loading or no live is on air
            subscription.add(RxUtil.forsome(
                    state.isVideoLoading.distinctUntilChanged(),
                    state.isOnLive.map(VRRoomActivity::negate)
                   ).subscribe(setWelcomeCubeHidden));
        }

        {
            // fade out the welcome board once the video is loaded
            subscription.add(state.isVideoLoading.distinctUntilChanged().flatMap(showWelcomeBoard, 1).subscribe());
        }

        {
            // initialize footerView entity.
            subscription.add(
                    Observable.combineLatest(
                            state.selectableGifts,
                            RxUtil.forUI(RxUtil.ignoreNull(state.roomProfile)),
                            RxUtil.forUI(RxUtil.ignoreNull(state.currentUser)),
                            RxUtil.forUI(RxUtil.ignoreNull(state.currentLive)),
                            this::updateFooterWithGifts
                    )
                            .subscribe()
            );
        }

        {
            // set static entities.
            subscription.add(state.roomProfile.subscribe(this::setRoomTitle));
        }

        {
            // Follow button
            subscription.add(RxUtil.forUI(state.isUserFollowing).subscribe(this::setToolbarIconMarkAsFollowing));
            // distinctUntilChanged with skip(1) keeps the follow state present at subscription
            // from playing the effect; only a later change, such as a tap on the follow item,
            // plays it.
            subscription.add(RxUtil.forUI(state.isUserFollowing).distinctUntilChanged().skip(1).subscribe(this::showFollowEffect));
        }


        {
            // Every head movement repositions the radar and the gift bar.
            subscription.add(state.currentPolar.subscribe(this::onPolarChanged));

            // sync comment log buttons
            subscription.add(state.isCommentShown.subscribe(commentLogButton::setSelected));
            subscription.add(state.isCommentShown.subscribe(commentLogButton2::setSelected));

            // The second comment-log button only flips isCommentShown; both buttons then take
            // their selected state from the subscriptions above.
            commentLogButton2.setOnClickListener(this::toggleCommentShown);

            // The radar slides in from 250 dp to the left. connectViewModel also wires the radar
            // button to isRadarShown for as long as this stays subscribed, and switchMap drops a
            // running slide when a new value comes in.
            subscription.add(
                    RxUtil.forall(
                            state.isVRModeEnabled.map(VRRoomActivity::negate),
                            state.isOnLive,
                            connectViewModel(vrRaderButton, state.isRadarShown)
                            )
                            .distinctUntilChanged()
                            .switchMap(setVisibilityTo(radar, UiUtil.newPointInDp(-250,0)))
                            .subscribe()
            );


            // update comment log
            subscription.add(
                    RxUtil.forall(
                            state.isCommentShown,
                            state.isVRModeEnabled.map(VRRoomActivity::negate),
                            state.isOnLive
                            )
                            .switchMap(setVisibilityTo(commentLog, UiUtil.newPointInDp(250,0)))
                            .subscribe()
            );


            // update commentPopUp
            subscription.add(
                    RxUtil.forall(
                            state.isCommentShown,
                            state.isVRModeEnabled
                            )
                            .subscribe(setVisibilityTo(commentPopUp))
            );

            // any change of the VR mode closes the switcher
            subscription.add(
                    Observable.merge(
                            state.isVRModeEnabled.map(x -> false),
                            state.isVRSwitcherShown
                            )
                            .subscribe(setVisibilityTo(vrSwitcher))
            );

            subscription.add(state.isVRModeEnabled.distinctUntilChanged().subscribe(this::applyVRMode));
        }

        {
            // flatMap with a limit of 1 runs the footer swaps one at a time, so a quick VR on and
            // off still plays both in order.
            subscription.add(state.isVRModeEnabled.distinctUntilChanged().flatMap(this::toggleFooterVisibility, 1).subscribe());
        }

        {
            // play gifting animations
            subscription.add(
                    RxUtil.zipBind(
                            RxUtil.forUI(state.lastGifting),
                            this::loadGiftingAnimation,
                            (g, a) -> playGiftingAnimation(g, a)
                    ).subscribe()
            );
            // Every gifting, own throws included, is also marked on the radar.
            subscription.add(RxUtil.forUI(state.lastGifting).subscribe(radar::addGifting));
        }

        {
            subscription.add(state.commentsInVision.subscribe(this::updateComments));
            subscription.add(state.exhibitsInVision.subscribe(this::updateGiftBar));
        }

        {
            // The gift bar slides in from 100 dp below, and its show and hide runs are queued one
            // after another.
            subscription.add(
                    state.isExhibitsShown
                            .flatMap(setVisibilityTo(thrownGifts, UiUtil.newPointInDp(0,100)), 1)
                            .subscribe()
            );
        }

        {
            // A true value shows the bar; handleInstantFooterBar later pushes false, which
            // distinctUntilChanged lets through as the hide.
            subscription.add(state.isInstantFooterBarShown.distinctUntilChanged().flatMap(this::handleInstantFooterBar, 1).subscribe());
        }


        subscription.add(state.currentUser.subscribe(this::setFooterUser));

        // Endpoints pass through activeWhile with isVideoLoadable, which acceptNetworkWarning, or
        // onResume once the warning has been accepted, sets to true; each endpoint goes to the
        // player as its endpoint form.
        subscription.add(
                        RxUtil.activeWhile(state.isVideoLoadable, state.selectedStreamEndpoint)
                        .map(StreamingEndpoint::toEndpoint)
                        .subscribe(liveStreamPlayer::setEndpoint)
                        );
        subscription.add(surfaceHolder.subscribe(liveStreamPlayer::setDisplay));

        subscription.add(state.selectableStreamEndpoints.subscribe(this::selectStreamEndpoint));
        subscription.add(state.selectedGiftId.subscribe(this::setFooterGift));

        // setOnLive changes views and the menu, so its values are delivered on the main thread.
        subscription.add(RxUtil.forUI(state.isOnLive).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(this::setOnLive));

        subscription.add(RxUtil.forUI(state.currentLive).subscribe(this::redispatchIfNotLive));
        subscription.add(state.viewerCount.subscribe(this::setViewerCountText));


        // The menu item for entering the mapped normal room depends on both a room mapping being
        // loaded and the live flag.
        subscription.add(RxUtil.forall(
                state.roomMapping.map(mapping -> mapping != null),
                state.isOnLive
                ).subscribe(this::setUpgradeMenuVisible));

        return subscription;
    }

    /**
     * A true value from the combined stream (loading, or not live) clears the hidden flag, so the
     * cube fades in; false fades it out.
     */
    private final Action1<Boolean> setWelcomeCubeHidden = (Boolean show) -> welcomeCubeRenderer.setHidden(!show, WELCOME_CUBE_FADE_DURATION);

    /**
     * Each change first makes the board fully visible and opaque. While loading, nothing else
     * happens; once loading ends, the board's alpha runs from 1 to 0 over 1500 ms and the board is
     * set to GONE when that observable completes.
     */
    private final Func1<Boolean, Observable<Boolean>> showWelcomeBoard = (Boolean isLoading) -> {
        welcomeBoard.setVisibility(View.VISIBLE);
        welcomeBoard.setAlpha(1f);
        if (isLoading) {
            return Observable.empty();
        }

        ObjectAnimator animator = ObjectAnimator .ofFloat(welcomeBoard, "alpha", 1f, 0f)
                .setDuration(WELCOME_CUBE_FADE_DURATION);
        return RxUtil.start(animator)
                     .doOnCompleted(this::hideWelcomeBoard);
    };

    final void hideWelcomeBoard() { welcomeBoard.setVisibility(View.GONE); }

    /**
     * Pushes profile, user and live into the footer each time any of them or the gift list
     * changes. If the footer has no gift yet, it picks the visible gift with the lowest order_no:
     * for gifts with order_no 3 (hidden), 5 and 2 it picks the one with 2. With no visible gift it
     * sets null. The returned 0 only gives combineLatest a value; the subscriber ignores it.
     */
    private final Integer updateFooterWithGifts(List<Gift> gifts, RoomProfile roomProfile, LiveCurrentUser user, LiveInfo live) {
        footerView.setRoomProfile(roomProfile);
        // Passing virtuallyConsumedGold keeps gold that an ongoing combo has spent out of the
        // shown balance.
        footerView.setCurrentUser(user, virtuallyConsumedGold);
        footerView.setLiveInfo(live);

        if (footerView.getCurrentGift() == null) {
            Gift gift = null;
            int min = Integer.MAX_VALUE;
            for (Gift g : gifts) {
                if (!g.is_hidden && g.order_no < min) {
                    min = g.order_no;
                    gift = g;
                }
            }
            footerView.setCurrentGift(gift);
        }
        return 0;
    }

    final void setRoomTitle(RoomProfile profile) {
        roomName.setText(profile.main_name);
    }

    /**
     * Called for each new polar; updateGiftBar(null) only moves the existing gift views to the new
     * angle, without merging.
     */
    final void onPolarChanged(/** not nullable */ Polar current) {
        // update radar
        if (radar != null) {
            radar.setAngle(current.theta);
        }
        updateGiftBar(null);
    }

    final void toggleCommentShown(View button) {
        // The new value is the inverse of the button's current selection; the button itself is
        // then updated through isCommentShown.
        state.isCommentShown.onNext(!button.isSelected());
    }

    private static Boolean negate(Boolean x) {
        return !x;
    }

    /**
     * Auto-hiding of the pop-up is only changed while its GL renderer exists; the Cardboard view
     * switches between split-eye and single rendering on every call.
     */
    final void applyVRMode(Boolean isVRMode) {
        if (commentPopUpViewRenderer != null) {
            commentPopUp.setAutoHidingEnabled(isVRMode);
        }
        cardboardView.setVRModeEnabled(isVRMode);
    }


    // FIXME: 設定でautohide切れる実装にした方が良いかも。

    private Observable toggleFooterVisibility(Boolean isVRMode) {

        // hide footer
        return Observable.merge(
                setVisibilityTo(footerView, UiUtil.newPointInDp(0, 100)).call(!isVRMode),
                setVisibilityTo(thrownGifts, UiUtil.newPointInDp(0, 200)).call(!isVRMode),
                setVisibilityTo(footerBarVR, UiUtil.newPointInDp(0, 100)).call(isVRMode)
        );
    }

    /**
     * Plays the throw sound panned toward the gifting, then registers the gift animation scaled by
     * gift.scale / 100 (a scale of 150 gives 1.5) at the gifting's polar. A gift id missing from
     * the state's list gives an empty result, so nothing plays.
     */
    final Object playGiftingAnimation(VR360Gifting gifting, GiftingAnimation offensiveAnimation) {
        Gift gift = state.findGiftById(gifting.giftId);
        if (gift == null) {
            return Observable.empty();
        }

        playSE(soundOnGiftThrown, gifting.polar);

        return animator.register(offensiveAnimation,
                new GiftingAnimation$Input(
                        gift.scale / 100f,
                        gifting.polar
                ),
                () -> emitExhibit(gift, gifting)
        );
    }

    /**
     * Gifts flagged is_delete_from_stage are not added as exhibits, so they never reach the gift
     * bar.
     */
    final void emitExhibit(Gift gift, VR360Gifting gifting) {
        if (!gift.is_delete_from_stage) {
            state.lastExhibit.onNext(gifting);
        }
    }


    /**
     * Showing the bar starts a 5000 ms timer whose false value is written back into
     * isInstantFooterBarShown, which hides the bar again; hiding returns at once.
     */
    private final Observable handleInstantFooterBar(boolean isRoomVisible) {
        toggleVRFooter(isRoomVisible);
        if (!isRoomVisible) {
            return Observable.empty();
        } else {
            // hides the bar again by the value emitted on timeout
            BehaviorSubject<Boolean> visible = state.isInstantFooterBarShown;
            return RxUtil.timeout(false, 5000L).doOnNext(visible::onNext);
        }
    }

    /**
     * Slides by the height of footerBarVR over 300 ms. Opening brings hiddenFooterBar up from
     * below and slides footerBarVRMore down while fading it out; closing does the reverse. Each
     * view is made VISIBLE before it slides in, and the one sliding out gets the end listener.
     */
    private void toggleVRFooter(boolean isOpen) {
        final float deltaY = footerBarVR.getHeight();
        final ObjectAnimator animator1;
        final ObjectAnimator animator2;
        if (isOpen) {
            hiddenFooterBar.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(hiddenFooterBar, "translationY", deltaY, 0);
            animator2 = ObjectAnimator.ofPropertyValuesHolder(footerBarVRMore,
                    PropertyValuesHolder.ofFloat("translationY", 0, deltaY),
                    PropertyValuesHolder.ofFloat("alpha", 1, 0)
            );
            animator2.addListener(new VRRoomActivity$SetGoneOnEnd(footerBarVRMore));
        } else {
            footerBarVRMore.setVisibility(View.VISIBLE);
            animator1 = ObjectAnimator.ofFloat(hiddenFooterBar, "translationY", 0, deltaY);
            animator2 = ObjectAnimator.ofPropertyValuesHolder(footerBarVRMore,
                    PropertyValuesHolder.ofFloat("translationY", deltaY, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0, 1)
            );
            animator1.addListener(new VRRoomActivity$SetGoneOnEnd(hiddenFooterBar));
        }

        animator1.setDuration(300)
                 .start();
        animator2.setDuration(300)
                .start();
    }

    /**
     * Adapter for the comment log; view reuse means an existing row only gets a new model.
     */
    private TypedListAdapter<VR360Comment, VRChatView> visibleComments = new TypedListAdapter<VR360Comment, VRChatView>(this, VRChatView.class) {
        @Override
        protected VRChatView getView(VR360Comment item, VRChatView view) {
            // A new row gets the click callback once, when it is built.
            if (view == null) {
                view = VRChatView_.build(context);
                view.setCallback(VRRoomActivity.this::onCommentClick);
            }
            view.setModel(item);
            return view;
        }
    };

    /**
     * Merges the diff into the log, newest first, then shows the newest comment in the pop-up or
     * hides the pop-up when the log is empty. The current polar is passed unless the diff is
     * modified and its first insert is the comment now shown, in which case null is passed.
     */
    final void updateComments(ListDiff<VR360Comment> diff) {
        visibleComments.updateBy(strategy -> {
            mergeVisibleComments(diff, strategy);
        });

        if (visibleComments.getCount() == 0) {
            commentPopUp.hide(state.getCurrentPolar());
            return;
        }

        final VR360Comment comment = visibleComments.getItem(0);

        commentPopUp.show(comment, 
                (!diff.modified || diff.inserts.size() <= 0 || diff.inserts.get(0) != comment) ? state.getCurrentPolar() : null);

    }

    /**
     * Upper bound on comment rows kept in the adapter, passed to insertMerge.
     */
    private static int MAX_VISIBLE_COMMENTS_AT_ONCE = 100;
    /**
     * Removes first, then inserts, both ordered by the negated compareTo, so the data list stays
     * sorted in reverse of VR360Comment's natural order.
     */
    private final static void mergeVisibleComments(ListDiff diff, List data) {
        // newest first
        ListDiff.Comparator2<VR360Comment, VR360Comment> cmp = (x, y) -> -x.compareTo(y);

        ListDiff.deleteMerge(data, diff.removes, cmp, null);
        ListDiff.insertMerge(data, diff.inserts, cmp, (VR360Comment x) -> x, MAX_VISIBLE_COMMENTS_AT_ONCE);
    }

    /**
     * Merges exhibit changes into the gift bar's views when a diff is given, then repositions
     * every view from its gifting's angle relative to the current view angle.
     */
    final void updateGiftBar(/* nullable */ ListDiff<VR360Gifting> diff) {
        final List<VRGiftView> exhibits = SetUtil.asList(thrownGifts);
        if (diff != null) {
            ListDiff.Comparator2<VRGiftView, VR360Gifting> cmp = (x, y) -> x.getModel().compareTo(y);
            ListDiff.deleteMerge(exhibits, diff.removes, cmp, null);
            ListDiff.insertMerge(exhibits, diff.inserts, cmp, (x) -> newGiftView(x, diff.modified), MAX_GIFT_AT_ONCE);
        }


        // The width of thrownGifts is read at call time; before layout it is 0, which places every
        // view at minus half its own width plus the angle offset.
        int currentPolarTheta = state.getCurrentPolar().theta;
        final int w = thrownGifts.getWidth();

        for (VRGiftView v : exhibits) {
            final int origin = (w - v.getWidth()) / 2;
            final int increment = (w + v.getWidth())/2;
            int theta = v.getModel().polar.theta;

            // Maps the angle difference to screen x. The distance is linear, and 45 degrees moves
            // the view by one increment. With w = 1000 and a 100 px view, origin = 450 and
            // increment = 550. A difference of 0 centres it at 450, +45 gives 1000 (just past the
            // right edge), and -45 gives -100 (just past the left edge). The difference of the
            // two theta values is wrapped into the range -180 to 180 degrees first.
            final int thetaDiff = (((theta - currentPolarTheta) % 360) + 540) % 360 - 180;
            v.setX(origin + ((int)(((double)thetaDiff/45.0) * increment)));
        }
    }

    /**
     * Needs the bitmap that createGiftingAnimation stored for this gift id; if none was stored it
     * throws IllegalStateException. profileVisible is the diff's modified flag.
     */
    private VRGiftView newGiftView(VR360Gifting gifting, boolean profileVisible) {
        Ref<Bitmap> bitmap = giftBitmapData.get(gifting.giftId);
        if (bitmap == null) { throw new IllegalStateException("bug? (x_x)"); }

        VRGiftView view = new VRGiftView(this);
        view.setModel(gifting);
        view.setGiftImage(bitmap.get(), profileVisible);

        return view;
    }

    final void setFooterUser(LiveCurrentUser user) {
        footerView.setCurrentUser(user, virtuallyConsumedGold);
    }

    /**
     * Uses the endpoint the user chose before when that id is still in the list; otherwise, or if
     * the user never chose, the list's default endpoint is selected.
     */
    final void selectStreamEndpoint(StreamingUrlList list) {
        StreamingEndpoint endpoint = null;
        if (streamingQualityPref.isIntentionallySelectedByUser().get()) {
            endpoint = list.findStreamingUrlById(streamingQualityPref.streamingId().get());
        }
        state.selectedStreamEndpoint.onNext(endpoint == null ? list.getDefaultStreamingUrl() : endpoint);
    }

    final void setFooterGift(Integer giftId) {
        footerView.setCurrentGift(state.findGiftById(giftId));
    }

    final void redispatchIfNotLive(LiveInfo live) {
        // live_type 0 is opened as a normal room
        if (live.live_type == 0) {
            // The room id is passed as a string, and false is passed as the last argument.
            DispatchHelper_.getInstance_(this).dispatchRoom(this, "" + roomId, DispatchHelper.RoomType.NORMAL, false);
        }
    }

    final void setViewerCountText(Integer count) {
        liveViewerNum.setText(String.valueOf(count));
    }

    final void setUpgradeMenuVisible(Boolean visible) {
        toolbar.getMenu().findItem(R.id.menu_item_enter_v1).setVisible(visible);
    }

    /**
     * Going live starts playback, shows the streaming and billing items and turns VR mode back on
     * once if the saved state had it on. Going off stops playback, shows the next-live text, hides
     * those items, leaves VR mode, and drops any saved state, so a later live does not restore VR
     * mode.
     */
    final void setOnLive(boolean onLive) {
        if (onLive) {
            liveStreamPlayer.play();
            footerView.setFooterState(ViewerFooterViewBase.FooterState.OnLive);
            footerView.setNextLive("");
            toolbar.getMenu().findItem(R.id.menu_item_streaming).setVisible(true);
            toolbar.getMenu().findItem(R.id.menu_item_billing).setVisible(true);
            if (savedState != null && savedState.isVRModeEnabled) {
                savedState = null;
                state.isVRModeEnabled.onNext(true);
            }
        } else {
            liveStreamPlayer.stop();
            footerView.setFooterState(ViewerFooterViewBase.FooterState.OffLive);
            footerView.setNextLive(CommonUtil.str(R.string.room_no_live_text,
                                                  formatNextLiveTime(state.getNextLiveAt())));
            toolbar.getMenu().findItem(R.id.menu_item_streaming).setVisible(false);
            toolbar.getMenu().findItem(R.id.menu_item_billing).setVisible(false);

            if (state.isVRModeEnabled.getValue()) {
                state.isVRModeEnabled.onNext(false);
            }

            savedState = null;
        }
    }

    /**
     * nextLiveAt is in seconds and is multiplied into milliseconds (60 becomes 60000); 0 or less
     * gives the no-next-live text.
     */
    private static String formatNextLiveTime(long nextLiveAt) {
        return nextLiveAt > 0
                ? DateTimeUtil.formatDateTime(nextLiveAt * 1000L)
                : CommonUtil.str(R.string.room_no_next_live_text);
    }

    /**
     * Created in onAfterViews, stopped in releaseState, released in onDestroy; this activity is
     * its callback.
     */
    private LiveStreamPlayer liveStreamPlayer;

    /**
     * Only the first onResume shows the network warning; later resumes rely on
     * hasShownNetworkWarningDialog.
     */
    private boolean isFirstTime = true;
    private boolean hasShownNetworkWarningDialog;

    /**
     * Atomic because the frame callback sets it while onLoadingBegan and continuesToRetry read or
     * reset it; compareAndSet lets exactly one frame per loading run report the first frame.
     */
    private final AtomicBoolean hasReceivedFirstFrame = new AtomicBoolean(false);

    /** 接続失敗した回数。成功したら 0 に戻す。 */
    private int continualFailureCount = 0;
    /**
     * Makes the lower-quality offer appear at most once per activity.
     */
    private boolean hasShownChangeQualityRecommendationDialog;

    /**
     * Snapshot taken by releaseState and given to the next state in prepareState; setOnLive uses
     * it to restore VR mode and clears it.
     */
    private VRRoomState.SavedState savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.currentLog();
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window is forced to full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Replaces any existing player before making a new one, so a repeated call does not leave two
     * players open. It sets up the comment adapter, the animated mode images, the Cardboard
     * renderer and the toolbar, and registers the lid animation without a callback.
     */
    public void onAfterViews() {
        RoomActivityHelper.afterViews(roomId);

        if (liveStreamPlayer != null) {
            liveStreamPlayer.release();
            liveStreamPlayer = null;
        }
        liveStreamPlayer = new LiveStreamPlayer(this);
        liveStreamPlayer.setCallback(this);

        // The player is already created when this check throws.
        if (roomId == 0) {
            throw new IllegalStateException("The mandatory parameter 'roomId' is not specified!");
        }

        commentLog.setAdapter(visibleComments);

        setupAnimation();

        setupCardboard();
        setupToolbar();

        animator.register(new LidAnimation(BitmapFactory.decodeResource(getResources(), R.drawable.dummy_lid)), null);
    }

    /**
     * Set by onResume and cleared by the first onSurfaceChanged after it, so GL resources are
     * rebuilt once per resume.
     */
    private boolean isJustAfterOnResume;

    @Override
    protected void onResume() {
        Logger.currentLog();

        // Set before super.onResume, which resumes the Cardboard view and can lead to
        // onSurfaceChanged.
        isJustAfterOnResume = true;

        super.onResume();

        // The cube renderer and sound player survive onRendererShutdown and onPause only as null,
        // so both are rebuilt here when missing.
        if (welcomeCubeRenderer == null) {
            welcomeCubeRenderer = VR360WelcomeCubeRenderer.newInstanceByTime(this);
        }

        if (soundEffectPlayer == null) {
            soundEffectPlayer = new SoundEffectPlayer();
            soundOnGiftThrown = soundEffectPlayer.loadFromAssets("se_it01_07.ogg");
            soundOnGiftFailed = soundEffectPlayer.loadFromAssets("se_miss.ogg");
         }

        prepareState();

        // Once the warning has been accepted, each new state is allowed to load video right away;
        // on the first resume, loading waits for the answer.
        if (hasShownNetworkWarningDialog) {
            state.isVideoLoadable.onNext(true);
        } else if (isFirstTime){
            showNetworkWarningDialog();
        }
        if (isFirstTime) {
            isFirstTime = false;
        }


        footerView.setListeners(viewerFooterEventListener, this);
        // Bus registration is paired with the unregister in onPause.
        app.getBus().register(this);


        // Before KitKat, a change in system UI visibility has the hide-navigation flag cleared at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener((int vis) -> {
                // keep the navigation bar from being hidden
                clearHideNavigationFlag(decorView, vis);
            });
        }

    }

    /**
     * Keeps every other flag from vis and clears only SYSTEM_UI_FLAG_HIDE_NAVIGATION.
     */
    private static void clearHideNavigationFlag(View decorView, int vis) {
        int visibility = vis & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(visibility);
    }

    // TODO: app の言語設定に従う
    private void showNetworkWarningDialog() {
        // Not cancelable, so the user must either accept, which lets video load, or decline, which
        // leaves the room.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131231197);
        builder.setMessage(CommonUtil.str(R.string.vr_network_warning_dialog_message));
        builder.setPositiveButton(CommonUtil.str(R.string.AlertYes), this::acceptNetworkWarning);
        builder.setNegativeButton(CommonUtil.str(R.string.AlertNo), this::declineNetworkWarning);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * state can be null if the activity paused while the dialog was open; the flag still lets the
     * next onResume start loading.
     */
    final void acceptNetworkWarning(DialogInterface dialog, int which) {
        hasShownNetworkWarningDialog = true;
        if (state != null) {
            state.isVideoLoadable.onNext(true);
        }
    }

    final void declineNetworkWarning(DialogInterface dialog, int which) {
        leaveRoom();
    }

    /**
     * Undoes onResume: releases the sounds, tears down state and subscriptions, detaches the
     * footer listeners and leaves the bus.
     */
    @Override
    protected void onPause() {
        Logger.currentLog();
        super.onPause();

        if (soundEffectPlayer != null) {
            soundEffectPlayer.release();
            soundOnGiftThrown = soundOnGiftFailed = -1;
            soundEffectPlayer = null;
        }

        releaseState();

        footerView.setListeners(null, null);
        app.getBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        Logger.currentLog();

        // Releases every gift bitmap reference kept by createGiftingAnimation, then the player.
        if (!giftBitmapData.isEmpty()) {
            Ref.releaseAll(giftBitmapData.values());
            giftBitmapData.clear();
        }

        if (liveStreamPlayer != null) {
            liveStreamPlayer.release();
            liveStreamPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the renderer thread each frame: a 4x4 head-view matrix goes to the tracker, and its
     * angles become the state's current polar.
     */
    @Override
    public void onNewFrame(HeadTransform headTransform) {
        float[] eyea = new float[16];
        headTransform.getHeadView(eyea,0);

        tracker.update(eyea);

        this.setCurrentCoord(tracker.getTheta(), tracker.getPhi());
    }

    void setCurrentCoord(int theta, int phi) {
        // Skipped while there is no state; the phi and the third component of the polar are 0 as
        // built here.
        if (state != null) { state.setCurrentPolar(new Polar(theta, phi, 0)); }
    }

    /**
     * Clears colour and depth, builds model-view as eye view times camera, and draws the sphere,
     * the welcome cube, the animations and, in VR mode only, the front comment, in that order.
     */
    @Override
    public void onDrawEye(com.google.vrtoolkit.cardboard.Eye eye) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        float[] mv = new float[16];

        float[] perspective = eye.getPerspective(Z_NEAR, Z_FAR);

        Matrix.multiplyMM(mv, 0, eye.getEyeView(), 0, VRRoomActivity.camera , 0);

        drawHemisphere(mv, perspective);
        drawWelcomeCube(mv, perspective);
        drawAnimations(mv, perspective);
        if (cardboardView.getVRMode()) {
            drawFrontComment(perspective);
        }
    }

    private void drawWelcomeCube(float[] mv, float[] perspective) {
        if (welcomeCubeRenderer != null) {
            welcomeCubeRenderer .render(mv, perspective);
        }
    }

    /**
     * The sphere renderer is made lazily on the GL thread; nothing is drawn until a video texture
     * exists.
     */
    private void drawHemisphere(float[] mv, float[] perspective) {
        float[] vp = new float[16];
        Matrix.multiplyMM(vp, 0, perspective, 0, mv, 0);

        if (texture != null) {
            if (vr360 == null) { vr360 = new VR360SphereRenderer(); }
            vr360.drawOnCurrent(vp, texture);
        }
    }

    private void drawAnimations(float[] mv, float[] perspective) {
        animator.render(mv, perspective);
    }

    /**
     * Places a quad 10 units ahead and scales it 7 times in x and y. It is built from the camera
     * and perspective only, without the eye's view, so it stays in front of the viewer however the
     * head turns.
     */
    private void drawFrontComment(float[] perspective) {
        if (commentPopUpViewRenderer == null) { return; }

        float[] rotation = new float[16];
        Matrix.setIdentityM(rotation, 0);
        Matrix.translateM(rotation, 0, 0, 0, -10.0f);
        Matrix.scaleM(rotation, 0, 7f, 7f, 1f);

        float[] commentMVP = new float[16];
        VRAnimator.joinMVP(commentMVP, camera, perspective, rotation);

        if (texRenderer == null) {
            texRenderer = new ExternalOESTextureRenderer();
            texRenderer.setClearsBackground(false);
        }

        // The renderer is still created when comments are hidden; only the draw depends on
        // isCommentShown.
        if (state != null && state.isCommentShown.getValue()) {
            texRenderer.drawOnCurrent(commentPopUpViewRenderer.getTexture(), commentMVP);
        }
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
    }

    /**
     * Only the first call after a resume rebuilds the texture resources, by releasing and then
     * preparing them.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        // recreate the surface-bound resources once after resuming
        if (isJustAfterOnResume) {
            isJustAfterOnResume = false;
            releaseDeviceLostSensibleGLResources();
            prepareDeviceLostSensibleGLResources();
        }
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        prepareDeviceLostSensibleGLResources();
    }

    /**
     * Frame callbacks can arrive on any thread, so the texture update is queued onto the GL
     * thread. Textures with id 0 are skipped, and runtime errors are logged rather than thrown on
     * the render thread. The first video frame after each onLoadingBegan reports that loading has
     * ended.
     */
    private void updateImage(ExternalOESTexture t, boolean isVideo) {

        getCardboardView().queueEvent(() -> {
            try {
                if (t.getTextureID() != 0) {
                    t.updateImage();
                }
            } catch(RuntimeException e) {
                Logger.errorf(e);
            }
        });

        if (isVideo && hasReceivedFirstFrame.compareAndSet(false, true)) {
            notifyFirstFrameAvailable();
        }
    }

    /**
     * Ends the loading state and resets the consecutive failure count that continuesToRetry uses.
     */
    protected void notifyFirstFrameAvailable() {
        if (state != null) {
            state.isVideoLoading.onNext(false);
        }
        continualFailureCount = 0;
    }

    /**
     * Must run on the GL thread with a current context. It makes the video texture and hands its
     * surface to the player through surfaceHolder, then makes a 600 by 600 view renderer that the
     * comment pop-up draws into, and posts an invalidate so the pop-up draws its first frame into
     * it.
     */
    private void prepareDeviceLostSensibleGLResources() {
        texture = new ExternalOESTexture();
        texture.prepareOnCurrent();

        texture.getSurfaceTexture().setOnFrameAvailableListener(this::onVideoTextureFrame);
        surfaceHolder.onNext(new EglTextureSurfaceHolder(texture.getSurfaceTexture()));

        commentPopUpViewRenderer = new EglViewRenderer(600, 600);
        commentPopUpViewRenderer.getTexture().getSurfaceTexture().setOnFrameAvailableListener(this::onCommentTextureFrame);
        commentPopUp.setDisplay(commentPopUpViewRenderer.getSurfaceHolder());
        commentPopUp.post(this::invalidateCommentPopUp);
    }

    final void onVideoTextureFrame(SurfaceTexture surfaceTexture) { updateImage(texture, true); }

    final void onCommentTextureFrame(SurfaceTexture surfaceTexture) { updateImage(commentPopUpViewRenderer.getTexture(), false); }

    final void invalidateCommentPopUp() { commentPopUp.invalidate(); }

    /**
     * Emits a null holder first, so the player drops its display before the texture behind it is
     * released; then it detaches the pop-up and releases its renderer.
     */
    private void releaseDeviceLostSensibleGLResources() {
        surfaceHolder.onNext(null);
        if (texture != null) {
            texture.release();
            texture = null;
        }
        if (commentPopUp != null) {
            commentPopUp.setDisplay(null);
        }
        if (commentPopUpViewRenderer != null) {
            commentPopUpViewRenderer.release();
            commentPopUpViewRenderer = null;
        }
    }

    /**
     * Releases everything that belongs to the GL context: textures, renderers, the cube, cached
     * gift animations and the animator. The cube and the animation cache are rebuilt lazily
     * afterwards.
     */
    @Override
    public void onRendererShutdown() {
        releaseDeviceLostSensibleGLResources();

        if (texRenderer != null) {
            texRenderer.release();
            texRenderer = null;
        }
        if (vr360 != null) {
            vr360.release();
            vr360 = null;
        }
        if (welcomeCubeRenderer != null) {
            welcomeCubeRenderer.release();
            welcomeCubeRenderer = null;
        }

        if (!giftAnimations.isEmpty()) {
            for (GiftingAnimation a : giftAnimations.values()) {
                a.release();
            }

            giftAnimations.clear();
        }

        if (animator != null) { animator.release(); }
    }

    /**
     * A new loading run: the welcome cube and board return, and the next video frame counts again
     * as the first.
     */
    @Override
    public void onLoadingBegan(LiveStreamPlayer player) {
        if (state != null) {
            state.isVideoLoading.onNext(true);
        }
        hasReceivedFirstFrame.set(false);
    }

    @Override
    public void onLoadingEnded(LiveStreamPlayer player, Throwable e) {
    }

    @Override
    public void onVideoSizeChanged(LiveStreamPlayer player, Size size) {
    }

    @Override
    public void onPlaybackFailed(LiveStreamPlayer player, Throwable e) {
    }

    /**
     * Accepting switches the state to the lower-quality endpoint and saves it as the user's
     * choice; declining leaves the room. The dialog cannot be cancelled.
     */
    private void showChangeQualityRecommendationDialog(StreamingEndpoint alternative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131231192);
        builder.setMessage(2131231193);
        builder.setPositiveButton(2131231185, (dialog, which) -> {
            if (state != null) {
                state.selectedStreamEndpoint.onNext(alternative);
            }
            saveSelectedStreamingEndpoint(alternative);
        });
        builder.setNegativeButton(CommonUtil.str(R.string.AlertNo), (dialog, which) -> leaveRoom());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Failures are counted only while no frame has arrived. On the third, if a lower-quality
     * stream exists, the offer is shown once and retrying stops: failures 1 and 2 return true, and
     * the third returns false. Without an alternative, retrying goes on and the count keeps
     * growing.
     */
    @Override
    public boolean continuesToRetry(LiveStreamPlayer player, Throwable e) {
        boolean retry = true;
        if (!hasReceivedFirstFrame.get()) {
            continualFailureCount++;
        }
        // after repeated failures, offer a lower quality stream once
        if (!hasShownChangeQualityRecommendationDialog && continualFailureCount >= 3) {
            StreamingEndpoint alternative = getLowQualityAlternative();
            if (alternative != null) {
                hasShownChangeQualityRecommendationDialog = true;
                showChangeQualityRecommendationDialog(alternative);
                retry = false;
            }
        }
        return retry;
    }

    /**
     * Null when no stream list is loaded yet; otherwise the list picks an alternative to the
     * selected endpoint.
     */
    private StreamingEndpoint getLowQualityAlternative() {
        StreamingUrlList streamingUrlList = state.selectableStreamEndpoints.getValue();
        return streamingUrlList != null
                ? streamingUrlList.getLowQualityAlternative(state.selectedStreamEndpoint.getValue())
                : null;
    }

    @Override
    public Polar getPolar() {
        return state.getCurrentPolar();
    }

    @Override
    public void onPostComment(Comment comment) {
        // A posted comment is pushed into the state at once, with -1 as the first argument to
        // VR360Comment.from.
        state.lastComment.onNext(VR360Comment.from(-1, comment));
    }

    /**
     * Both mode images must hold AnimationDrawables; the cast fails otherwise. Each frame
     * animation is bound to its view and started.
     */
    private void setupAnimation() {
        List<ImageView> il = Arrays.asList(goggleModeImage, normalModeImage);

        for (ImageView i : il) {
            AnimationDrawable anm = (AnimationDrawable) i.getDrawable();
            anm.setCallback(i);
            anm.setVisible(true, true);
            anm.start();
        }
    }

    /**
     * Registers this activity as the stereo renderer, hides the settings button and routes system
     * UI and trigger events to the two handlers below.
     */
    private void setupCardboard() {
        setCardboardView(cardboardView);
        cardboardView.setRenderer(this);
        cardboardView.setSettingsButtonEnabled(false);

        cardboardView.setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
        cardboardView.setOnCardboardTriggerListener(this::onCardboardTrigger);
    }

    /**
     * With the navigation bar hidden, the comment log sits at 0; otherwise it is shifted left by
     * the value getNavBarHeight returns.
     */
    final void onSystemUiVisibilityChanged(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0){
            commentLog.setTranslationX(0);
        } else {
            commentLog.setTranslationX(-UiUtil.getNavBarHeight(this));
        }
    }

    /**
     * The Cardboard trigger sends a gift only in VR mode.
     */
    final void onCardboardTrigger() {
        if (cardboardView.getVRMode()) {
            footerView.doGifting();
        }
    }

    private void setupToolbar() {

        toolbar.setNavigationIcon(R.drawable.icn_head_arr_l);
        toolbar.setNavigationOnClickListener(this::finishActivity);
        toolbar.inflateMenu(R.menu.menu_room);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.getMenu().setGroupVisible(R.id.room, true);
        toolbar.getMenu().findItem(R.id.menu_item_follow).setVisible(true);
        toolbar.getMenu().findItem(R.id.menu_item_reload_contents).setVisible(true);
        toolbar.setPopupTheme(R.style.menuViewOverlay);
        toolbar.setOverflowIcon(ResourcesCompat.getDrawable(getResources(),
                R.drawable.icn_head_more,
                getTheme()));
    }

    final void finishActivity(View button) { finish(); }

    final void setToolbarIconMarkAsFollowing(boolean isFollowing) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_item_follow);
        item.setIcon(isFollowing ? R.drawable.icn_head_heart_on : R.drawable.icn_head_heart_off);
        item.setTitle(isFollowing ? R.string.room_follow_added : R.string.room_follow_not_added);
    }

    /**
     * The effect view is added centred in uiLayout the first time it is needed and reused after
     * that.
     */
    final void showFollowEffect(boolean isCurrentlyFollowing) {
        if (followEffect == null) {
            followEffect = FollowEffect_.create(this);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            uiLayout.addView(followEffect, p);
        }
        followEffect.playEffect(isCurrentlyFollowing);
    }


    /**
     * Marks the current endpoint by matching ids: for ids 10, 20 and 30 with 20 selected, item 1
     * is checked. Without a match item 0 is checked, and without a list no dialog opens.
     */
    private void showQualitySelectionDialog() {
        StreamingUrlList streamingUrlList = state.selectableStreamEndpoints.getValue();
        if (streamingUrlList == null) { return; }

        List<StreamingEndpoint> options = streamingUrlList.streaming_url_list;
        StreamingEndpoint currentOption = state.selectedStreamEndpoint.getValue();
        int checked = 0;

        List<String> optionLabels = new ArrayList<>();
        int i = 0;
        for (StreamingEndpoint option : options) {
            if (currentOption != null && option.getId() == currentOption.getId()) {
                checked = i;
            }
            optionLabels.add(option.getLabel());
            i++;
        }

        DialogHelper_.getInstance_(this)
                .showSelectionDialog(this, CommonUtil.str(R.string.menu_item_streaming),
                        optionLabels.toArray(new String[0]),
                        checked, (x, which) -> selectQualityAt(options, x, which));
    }

    /**
     * Saves the choice before pushing it, so selectStreamEndpoint picks the same endpoint when the
     * list reloads.
     */
    final void selectQualityAt(List<StreamingEndpoint> options, DialogInterface dialog, int which) {
        StreamingEndpoint option = options.get(which);
        saveSelectedStreamingEndpoint(option);

        state.selectedStreamEndpoint.onNext(option);

        dialog.dismiss();
    }

    private void saveSelectedStreamingEndpoint(StreamingEndpoint option) {
        // Both the flag and the id are saved; selectStreamEndpoint uses the id only when the flag
        // is true.
        streamingQualityPref.isIntentionallySelectedByUser().put(true);
        streamingQualityPref.streamingId().put(option.getId());
    }

    public void showVRSwitcher(View button) {
        state.isVRSwitcherShown.onNext(true);
    }

    public void closeVRSwitcher() {
        state.isVRSwitcherShown.onNext(false);
    }

    final void showVRWarnings() {
        WebViewLegacyDialogFragment f = WebViewLegacyDialogFragment_.builder()
                .url(ServerConfig.getServerURL() + "/s/vr_warnings")
                .showArrowAsCloseButton(false)
                .build();
        f.show(getSupportFragmentManager(), "WebViewDialogLegacyFragment");
    }

    /**
     * The message is the warning, a newline and a space, then the read-more text, which is made
     * clickable. With a 10-character warning and a 4-character link text, the span covers
     * characters 12 to 16. The link only works once the message view has LinkMovementMethod, and
     * that view is looked up after show.
     */
    public void onEnterVRModeClicked(View button) {
        final AlertDialog[] hack = new AlertDialog[]{null};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String warning = CommonUtil.str(R.string.vr_warnings);
        String readMore = CommonUtil.str(R.string.vr_warnings_more);
        SpannableString message = new SpannableString(warning + "\n " + readMore);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showVRWarnings();
            }
        }, ("\n ").length() + warning.length(),
                ("\n ").length() + warning.length() + readMore.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(message);
        builder.setTitle(CommonUtil.str(2131231206));
        builder.setPositiveButton(CommonUtil.str(R.string.vr_enable_explicitly), this::enableVRMode);
        builder.setNegativeButton(CommonUtil.str(R.string.AlertCancel), null);
        builder.setCancelable(true);
        AlertDialog ad = builder.create();
        ad.show();
        hack[0] = ad;
        ((TextView)ad.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    final void enableVRMode(DialogInterface dialog, int which) {
        state.isVRModeEnabled.onNext(true);
    }

    public void onLeaveVRModeClicked(View button) {
        state.isVRModeEnabled.onNext(false);
    }

    public void showInstantFooterBar(View button) {
        state.isInstantFooterBarShown.onNext(true);
    }

    /**
     * A local throw is pushed straight into lastGifting at the current view angle, with -1 as its
     * first argument; without a loaded user nothing is thrown.
     */
    public void throwGift(int giftId) {
        LiveCurrentUser currentUser = state.currentUser.getValue();
        if (currentUser != null) {
            state.lastGifting.onNext(new VR360Gifting(-1, currentUser.user_id, giftId, state.getCurrentPolar(), currentUser.name));
        }
    }

    /**
     * Bus event from the gift picker; the id reaches the footer through selectedGiftId and
     * setFooterGift.
     */
    @Subscribe
    public void onGiftSelected(GiftSelectionDialogView.GiftSelectionEvent evt) {
        state.selectedGiftId.onNext(evt.giftId);
    }

    @Subscribe
    public void receiveLoginChangeEvent(UserBaseFragment.LoginChangeEvent loginChangeEvent) {
        if (UserHelper_.getInstance_(App_.getInstance()).isUserLoggedIn()) {
            // TODO: fire something?
        }
    }

    // Event Listener
    // -----------------------------------------------------------
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items that act return true; the follow item without a loaded profile and the enter-room
        // item fall through to false.
        switch (item.getItemId()) {
        case R.id.menu_item_follow:
            RoomProfile roomProfile = state.roomProfile.getValue();
            if (roomProfile != null) {
                SROperationUtil.toggleFollow(this, state.getRoomId(), roomProfile.main_name, state.isUserFollowing.getValue(), new SROperationUtil.FollowChangeListener() {
                    @Override
                    public void onFollowChanged(boolean isFollow) {
                        state.isUserFollowing.onNext(isFollow);
                    }
                }, /* skipOnlyOnLoginFlag */ false);
                return true;
            }
            break;
        case R.id.menu_item_reload_contents:
            reload();
            return true;
        case R.id.menu_item_enter_v1:
            RoomMapping mapping = state.roomMapping.getValue();
            if (mapping != null) {
                DispatchHelper_.getInstance_(this).dispatchRoom(this, "" + mapping.normal_room_id, DispatchHelper.RoomType.NORMAL);
            }
            break;
        case R.id.menu_item_streaming:
            showQualitySelectionDialog();
            return true;
        case R.id.menu_item_billing:
            if (isUserLoggedInOrShowDialog()) {
                ShowGoldActivity.start(this);
            }
            return true;
        }
        return false;
    }

    /**
     * Passes through releaseState, so the saved state carries VR mode and the rest into the new
     * state.
     */
    private void reload() {
        releaseState();
        prepareState();
    }

    /**
     * Must follow a releaseState or the first start; it throws if a state or subscription is still
     * set. The radar reads the new state's received comments, and newProjection runs last, after
     * any saved state has been restored.
     */
    private void prepareState() {
        if (state != null) { throw new IllegalStateException("(*_*)bug?"); }
        state = new VRRoomState(roomId, new VRRoomInfoLoader(jsonNetworkClient, roomId));
        radar.setCommentDataSource(state.getReceivedComments());

        if (savedState != null) {
            state.setSavedState(savedState);
        }

        if (subscription != null) { throw new IllegalStateException("(*_*)bug?"); }
        subscription = newProjection();
    }

    /**
     * Unsubscribes before releasing the state, so no binding reacts to the teardown. Clearing the
     * comments empties the log and hides the pop-up, and the snapshot is taken before release.
     */
    private void releaseState() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        liveStreamPlayer.stop();
        if (state != null) {
            updateComments(ListDiff.<VR360Comment>clear());
            savedState = state.getSavedState();

            state.release();
            state = null;
        }
        radar.setCommentDataSource(null);
    }

    /**
     * Tapping one's own comment does nothing; any other opens that user's dialog.
     */
    public void onCommentClick(VR360Comment comment) {
        if (comment.userId != UserHelper_.getInstance_(this).getCurrentUserId()) {
            VRUserDialogFragment_.builder()
                    .roomId(roomId)
                    .userId((int) comment.userId)
                    .userName(comment.name)
                    .build()
                    .show(getSupportFragmentManager(), "VRUserDialogFragment");
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the framework fragment manager's back stack: with no entries, the room helper
        // handles back; otherwise a fragment is popped.
        if (this.getFragmentManager().getBackStackEntryCount() == 0) {
            RoomActivityHelper.backRoom(this);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public void switchRoom(int roomId, boolean backAvailable, DispatchHelper.RoomType roomType) {
        DispatchHelper_.getInstance_(this).dispatchRoom(this, Integer.toString(roomId), roomType, backAvailable);
    }

    @Override
    public void leaveRoom() {
        finish();
    }

    @Override
    public void recordRoomHistory(int nextRoomId) {
        RoomActivityHelper.recordRoomHistory(roomId, nextRoomId, DispatchHelper.RoomType.VR360);
    }

    private static void setVisibilityAll(int v ,View... views) {
        for (View view : views) { view.setVisibility(v); }
    }

    /**
     * Instant version: true shows and false sets GONE on every given view.
     */
    private static Action1<Boolean> setVisibilityTo(View... views) { return v -> setVisibilityAll(v ? View.VISIBLE : View.GONE, views); }

    /**
     * Animated version for one view: the returned function gives an observable that runs the slide
     * when subscribed.
     */
    private static Func1<Boolean, Observable<Boolean>> setVisibilityTo(final View view, final Point translation) {
        return v -> animateVisibility(view, translation, v);
    }

    /**
     * Showing makes the view visible on subscribe and slides it from the offset to 0 over 300 ms;
     * hiding slides it from 0 to the offset over 350 ms and sets it GONE when the animation emits
     * true.
     */
    static Observable animateVisibility(View view, Point translation, Boolean v) {
        if (v) {
            ObjectAnimator anm = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationX", translation.x, 0),
                    PropertyValuesHolder.ofFloat("translationY", translation.y, 0)
            );
            anm.setDuration(300)
               .setInterpolator(new LinearOutSlowInInterpolator());
            return RxUtil.start(anm).doOnSubscribe(() -> makeVisible(view));
        } else {
            ObjectAnimator anm = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("translationX", 0, translation.x),
                    PropertyValuesHolder.ofFloat("translationY", 0, translation.y)
            );
            anm.setDuration(350)
               .setInterpolator(new FastOutSlowInInterpolator());
            return RxUtil.start(anm).doOnNext(flag -> hideWhenTrue(view, flag));
        }
    }

    static void makeVisible(View view) { view.setVisibility(View.VISIBLE); }

    static void hideWhenTrue(View view, Boolean flag) {
        if (flag) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the button and the subject linked only while subscribed: each value sets the button's
     * selection, subscribing attaches the click handler and unsubscribing removes it.
     */
    private static Observable<Boolean> connectViewModel(@NonNull final RoomFooterButton b, @NonNull final BehaviorSubject<Boolean> m) {
        return m.doOnNext(selected -> syncButtonSelected(b, selected))
                .doOnSubscribe(() -> bindButtonClick(b, m))
                .doOnUnsubscribe(() -> unbindButtonClick(b));
    }

    static void syncButtonSelected(RoomFooterButton b, Boolean selected) {
        // Only changes the selection when it differs, so repeated equal values do not re-select.
        if (b.isSelected() != selected) {
            b.setSelected(selected);
        }
    }

    static void bindButtonClick(final RoomFooterButton b, final BehaviorSubject m) {
        b.setOnClickListener(bv -> toggleButtonAndSubject(b, m, bv));
    }

    /**
     * A click writes the inverse of the button's selection into the subject when it differs from
     * the current value; the button changes only when that value comes back through
     * syncButtonSelected.
     */
    static void toggleButtonAndSubject(RoomFooterButton b, BehaviorSubject m, View bv) {
        boolean selected = !b.isSelected();
        boolean value = (Boolean) m.getValue();
        if (value != selected) {
            m.onNext(selected);
        }
    }

    static void unbindButtonClick(RoomFooterButton b) {
        b.setOnClickListener(null);
    }

    /**
     * When logged out, opens the login and sign-up screen and returns false, so the caller does
     * not go on.
     */
    final boolean isUserLoggedInOrShowDialog() {
        if (UserHelper_.getInstance_(App_.getInstance()).isUserLoggedIn()) {
            return true;
        } else {
            LoginAndSignUpActivity_.intentBuilder(this).start();
            return false;
        }
    }

    /**
     * The footer shows gold minus the amount a running combo has virtually spent; the latest event
     * value replaces the previous one.
     */
    @Subscribe
    public void onGoldUpdateEvent(GiftButton$GoldUpdatedEvent e) {
        if (virtuallyConsumedGold != e.virtuallyConsumingGold) {
            virtuallyConsumedGold = e.virtuallyConsumingGold;
        }
        if (footerView != null) {
            footerView.setGold(virtuallyConsumedGold);
        }
    }

    /**
     * Gold counted as spent by the running combo; 0 when no combo runs, and onComboEnd posts 0 to
     * reset it.
     */
    private int virtuallyConsumedGold = 0;

    /**
     * Same update as onGoldUpdateEvent, plus the avatar jump for a throw.
     */
    @Subscribe
    public void onGiftThrown(GiftButton$ThrowGiftEvent e) {
        if (virtuallyConsumedGold != e.virtuallyConsumingGold) {
            virtuallyConsumedGold = e.virtuallyConsumingGold;
        }
        if (footerView != null) {
            footerView.setGold(virtuallyConsumedGold);
            footerView.playAvatarJump();
        }
    }

    protected ViewerFooterViewBase.FooterListener viewerFooterEventListener = new ViewerFooterViewBase.FooterListener() {

        @Override
        public void onCommentInputClick() {
            LiveCurrentUser user = state == null ? null : state.currentUser.getValue();
            LiveInfo live = state == null ? null : state.currentLive.getValue();
            // Needs both the user and the live loaded; otherwise the tap is ignored.
            if (user == null || live == null) { return; }
            VRRoomCommentDialogFragment_.builder()
                    .userName(user.name).gold(user.gold).level(user.fan_level).avatarId(user.avatar_id).liveId(live.live_id)
                    .build()
                    .show(getFragmentManager(), "VRRoomCommentDialogFragment");
        }

        @Override
        public void onComboStarted(jp.obtarel.showroom.data.source.remote.net.value.Gift gift, int pendingCount) {
            // The gift flies into the VR space at once; its gold counts as consumed until the
            // combo is sent.
            throwGift(gift.gift_id);
            // The combo's value is point times pending count: 10 points for 5 pending gives 50.
            app.post(new GiftButton$ThrowGiftEvent(gift.point * pendingCount));
        }

        @Override
        public void onComboEnd() {
            // Resets the virtually consumed gold to 0 through the bus.
            app.post(new GiftButton$GoldUpdatedEvent(0));
        }

        @Override
        public void onGiftSent() {
            // sent when the gold is insufficient
            playSE(soundOnGiftFailed);
        }

        @Override
        public void onUserChanged(jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser user) {
            footerView.setCurrentUser(user, virtuallyConsumedGold);
        }

        @Override public void onGifted(GiftingResponse gift) {}
        @Override public void onGiftSelected(jp.obtarel.showroom.data.source.remote.net.value.Gift sent, boolean activatedByButton) {}
        @Override public void onReset() {}
        // A tap with no gift to send (none picked, or the picked free gift run out) opens the gift picker.
        @Override public void onInterrupted() { showGiftSelectionDialog(); }
        @Override public void onGiftStart() {}
        @Override public void onRecommendedCommentClick(RecommendedLiveComment comment) {}
        @Override public void onAvatarClick() {}
        @Override public void onRecommendCloseClick() {}
    };

    /**
     * The gift picker, one at a time; the gift picked there becomes the footer's (onGiftSelected).
     */
    final void showGiftSelectionDialog() {
        LiveCurrentUser currentUser = state == null ? null : state.currentUser.getValue();
        // A new picker is built only when none is showing, from a copy of the selectable gifts and
        // the user's own gifts.
        if (currentUser != null && (giftSelectionDialog == null || !giftSelectionDialog.isVisible())) {
            giftSelectionDialog = VRGiftSelectionDialogFragment_.builder().gifts(new ArrayList<>(state.selectableGifts.getValue())).userGifts(currentUser.userGifts).build();
            giftSelectionDialog.show(getFragmentManager(), "gift_selection_dialog");
        }
    }

    /**
     * Flips the pressed button's selection. Id 3 also writes the new value into isCommentShown, id
     * 7 opens the VR switcher and leaves the button unchanged, and other ids only flip. With no
     * state nothing changes.
     */
    @Override
    public void onButtonPressed(View b, int id) {
        boolean isSelected = !b.isSelected();

        if (state == null) {
            return;
        }

        switch (id) {
            case 3:
                state.isCommentShown.onNext(isSelected);
                break;
            case 7:
                state.isVRSwitcherShown.onNext(true);
                return;
        }

        b.setSelected(isSelected);
    }

    @Override
    public void openURL(String urlStr) {
        Uri uri = Uri.parse(urlStr);

        // The custom scheme and URIs that don't match, relative ones included, go to the router;
        // matching ones open in the web view dialog.
        if ("showroom".equals(uri.getScheme()) || !NetworkUtil.isShowroomUri(uri)) {
            App_.getInstance().getRouter().open(urlStr, this);
        } else {
            webViewDialogFragment = WebViewLegacyDialogFragment_.builder().url(urlStr).hideStatusBar(true).build();
            webViewDialogFragment.show(getSupportFragmentManager(), "WebViewLegacyDialogFragment");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The web view dialog reference is cleared when a dismiss is reported.
        webViewDialogFragment = null;
    }


    /**
     * Bitmap references keyed by gift id, stored when a gifting animation is made; newGiftView
     * reads them and onDestroy releases them.
     */
    private HashMap<Integer, Ref<Bitmap>> giftBitmapData = new HashMap<>();

    /**
     * A cached animation is reused; otherwise the gift image is loaded through Picasso and an
     * animation is built from it. A gift id missing from the state gives an empty observable, so
     * nothing is played.
     */
    final Observable<GiftingAnimation> loadGiftingAnimation(VR360Gifting gifting) {
        GiftingAnimation anm = giftAnimations.get(gifting.giftId);
        if (anm != null) { return Observable.just(anm); }

        Gift gift = state.findGiftById(gifting.giftId);
        return gift == null
                ? Observable.empty()
                : RxUtil.getBitmap(Picasso.get(),
                    Uri.parse(gift.image)).map(x -> createGiftingAnimation(gifting, x));
    }

    /**
     * Stores both the bitmap and the animation under the gift id, so later gifts of the same kind
     * skip the load and newGiftView can find the bitmap.
     */
    final GiftingAnimation createGiftingAnimation(VR360Gifting gifting, Ref<Bitmap> bitmapData) {
        GiftingAnimation anm = new GiftingAnimation(bitmapData);
        giftBitmapData.put(gifting.giftId, bitmapData);
        giftAnimations .put(gifting.giftId, anm);
        return anm;
    }

    /**
     * Opens or closes the footer when it exists.
     */
    public void tapView() {
        if (footerView != null) {
            footerView.toggleOpenClose();
        }
    }
}
