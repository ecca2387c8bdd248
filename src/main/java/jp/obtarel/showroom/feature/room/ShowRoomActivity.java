/*
 * Runs a single room screen that layers a video surface fed by a bound media player service, a
 * translucent native GL view on top of it, and a RoomFragment in the content container. Entry,
 * leave and room switching go through the integer roomState: switchRoom posts switchRoomInternal,
 * which marks the state ENTERED_REENTER, notifies the fragment, and sends a message that
 * RoomMessageHandler turns into a new fragment, a platform leave and the state DID_LEAVE_REENTER.
 * onDidLeaveRoom then either re-enters with the new room id or finishes the activity. enterRoom is
 * deferred through pendingEnter until the native side reports it has finished launching. The
 * current room id lives in RoomViewModel, and every change goes through changeRoomId so that the
 * per-room view models are cleared with it.
 */
package jp.obtarel.showroom.feature.room;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomType;
import jp.obtarel.showroom.feature.room.broadcasting.BroadcastingService;
import jp.obtarel.showroom.feature.room.broadcasting.BroadcastingService_;
import jp.obtarel.showroom.feature.room.party.PartyVideoFrontContent;
import jp.obtarel.showroom.feature.room.viewmodel.RoomViewModel;
import jp.obtarel.showroom.pref.SettingsPref;
import jp.obtarel.showroom.pref.StreamingPref;

import lib.base.app.AppContainer;
import lib.base.app.common.connection.ConnectionMonitor;
import lib.base.app.common.dialog.AlertDialogFragment;
import lib.base.app.common.dialog.AlertListener;
import lib.base.app.core.log.Logger;
import lib.base.app.core.web.WebViewDialogFactory;
import lib.base.app.core.web.WebViewDialogFragment;
import lib.base.app.data.AppSession;
import lib.base.app.data.source.remote.net.NetworkUtils;
import lib.base.app.databinding.RoomActivityBinding;
import lib.base.app.util.LifecycleTracker;
import lib.base.app.util.LoginHelper;
import lib.base.app.util.LoginHelpers;
import lib.base.app.util.MessageHandlerBase;
import lib.base.app.util.RoomNavigator;
import lib.base.app.util.service.BroadcastingServiceHolder;
import lib.base.app.view.account.LoginEvents;
import lib.base.app.view.room.BaseRoomActivity;
import lib.base.app.view.room.LinkHandler;
import lib.base.app.view.room.LiveData2;
import lib.base.app.view.room.RoomFragment;
import lib.base.app.view.room.RoomHost;
import lib.base.app.view.room.RoomLock;
import lib.base.app.view.room.RoomNoticeDialog;
import lib.base.app.view.room.RoomPage;
import lib.base.app.view.room.RoomTracker;
import lib.base.app.view.room.control.FullScreenHost;
import lib.base.app.view.room.fullscreen.FullScreenFragment;
import lib.base.app.view.room.party.video.PartyVideoController;
import lib.base.app.view.room.session.RoomPartyViewModel;
import lib.base.app.view.room.session.RoomSessionViewModel;
import lib.base.app.view.stage.RoomStateViewModel;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the video surface callback, alert listener, player service listener, room host, link
 * handler and full-screen host, so both fragments and services call back into this one activity.
 */
public class ShowRoomActivity extends BaseRoomActivity implements
        SurfaceHolder.Callback,
        AlertListener,
        MediaPlayerService.MediaPlayerServiceListener,
        RoomHost,
        LinkHandler,
        FullScreenHost,
        RoomPage.Listener {

    public SettingsPref settingsPref;
    public StreamingPref streamingPref;

    public FrameLayout shopContainer;
    public FrameLayout karaokeLayout;
    public FrameLayout overlayLayout;

    public VideoViewContainer videoViewContainer;

    public SurfaceView surfaceView;
    public Cocos2dxGLSurfaceView glSurfaceView;

    public ShopAnimationLayout shopAnimationLayout;

    /**
     * True once a RoomFragment has been added to the content container. It is saved and restored
     * with the instance state, so a recreated activity reuses the existing fragment instead of
     * adding a second one.
     */
    public boolean isDispatched;

    /**
     * Each receiver is created and registered once in onCreate, guarded by a null check, and
     * unregistered and nulled in onDestroy.
     */
    public BroadcastReceiver localeReceiver;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver alertReceiver;

    public RoomFragment currentFragment;
    public FullScreenFragment fullScreenFragment;
    public App app;
    public LoginHelper loginHelper;
    public CallbackManager callbackManager;
    /**
     * Holds the broadcasting service binding used when the user owns the room. The media player
     * binding below is used for viewers.
     */
    public BroadcastingServiceHolder<BroadcastingService_> broadcastingHolder = new BroadcastingServiceHolder<>(BroadcastingService_.class);
    /**
     * Messages from switchRoomInternal are only handled after setActivity(this) in onResume. They
     * are ignored once onDestroy sets the activity back to null.
     */
    public RoomMessageHandler mainHandler = new RoomMessageHandler();
    public Handler handler = new Handler();

    public PartyVideoFrontContent partyVideoFront;
    /**
     * Guards bindService so the media player is bound at most once. It is cleared only in
     * unbindMediaService.
     */
    public boolean serviceBound;
    public MediaPlayerService_ mediaPlayerService;
    /**
     * Set when enterRoom runs before the native side has finished launching. resumePendingEnter
     * and onResume replay the entry later.
     */
    public boolean pendingEnter = false;
    /**
     * Refers to the currently shown web dialog. It is recovered by tag in initRoom and cleared
     * when the dismiss event arrives.
     */
    public WebViewDialogFragment webViewDialog;
    public final LifecycleTracker roomLifecycle = new LifecycleTracker(this);

    public RoomViewModel roomViewModel;

    /**
     * Static handler that reaches the activity only through the settable field, so a queued
     * message does not keep a destroyed activity reachable after setActivity(null).
     */
    public static class RoomMessageHandler extends MessageHandlerBase {
        public ShowRoomActivity activity;

        public final void setActivity(ShowRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean acceptsMessage(Message msg) {
            // Every message is accepted here. Filtering by what code and arg1 happens in
            // onRoomMessage.
            return true;
        }

        @Override
        public final void onRoomMessage(Message msg) {
            ShowRoomActivity target = activity;
            // posted by switchRoomInternal once the previous room is being left
            if (target != null && msg.what == 5460545 && msg.arg1 == 1) {
                // The room id travels as an Integer in msg.obj. Replacing the fragment before the
                // platform leave means that onDidLeaveRoom, which sees DID_LEAVE_REENTER, calls
                // onRoomEntered on the new fragment.
                RoomFragment.Builder builder = RoomFragment.builder();
                builder.setRoomId((Integer) msg.obj);
                target.setRoomFragment(builder.build());

                PlatformFunctions.leaveRoom();
                target.roomState = RoomState.DID_LEAVE_REENTER;
            }
        }
    }

    /**
     * Takes one of the RoomState constants. It starts at DID_LEAVE (0), so the first
     * enterRoom(false) from initRoom is not blocked by the ENTERED_REENTER check.
     */
    public int roomState = RoomState.DID_LEAVE;

    public LiveData2 liveData = new LiveData2();
    public PartyVideoController partyController;
    public PartyVideoController.State partyState = new PartyVideoController.State();

    /**
     * Registers the video surface callback and records the entry. It then binds either the
     * broadcasting service (for the room owner) or the media player, picks or recovers the room
     * fragment, and asks to enter the room. The fragment reference must be set before enterRoom,
     * because enterRoom calls onRoomEntered on it.
     */
    public void initRoom() {
        Logger.trace();
        int roomId = getRoomId();
        surfaceView.getHolder().addCallback(this);
        RoomTracker.trackEnter(roomId);
        boolean platformSelectable = app.userHelper.isRoomOwnerOf(roomId);
        bindMediaService(platformSelectable);
        if (!isDispatched) {
            RoomFragment.Builder builder = RoomFragment.builder();
            builder.setRoomId(roomId);
            currentFragment = builder.build();

            Logger.info("Entering room:" + roomId);
            showFragment(currentFragment, null);

            isDispatched = true;
        } else {
            // On a recreated activity the platform may still be in the old room, so it is left
            // without the usual leave flag before entering again. The fragment restored by the
            // fragment manager is reused.
            PlatformFunctions.leaveRoom(false);
            currentFragment = (RoomFragment) this.getSupportFragmentManager().findFragmentById(R.id.content_container);
        }
        webViewDialog = (WebViewDialogFragment) this.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        enterRoom(false);
    }

    @Override
    public void onBackPressed() {
        // When the full-screen fragment is up, Back only closes it, then lets the room fragment
        // react through onBackKey. Nothing is popped from the room's own stack.
        if (fullScreenFragment != null) {
            hideFullScreen();
            if(currentFragment != null){
                currentFragment.onBackKey();
            }
            return;
        }
        // Counts the back stacks of both the platform and support fragment managers. With nothing
        // stacked, Back is treated as leaving the room and super.onBackPressed is never called.
        int cnt = getFragmentManager().getBackStackEntryCount() + getSupportFragmentManager().getBackStackEntryCount();
        Logger.debug("cnt = " + cnt);
        if (cnt == 0) {
            RoomTracker.trackExit(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast is checked first because app.userHelper and app.getEventBus are used throughout
        // the activity.
        if (getApplication() instanceof App) {
            app = (App) getApplication();
        } else {
            throw new IllegalStateException("Application context should be App");
        }
        loginHelper = LoginHelpers.create(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The binding is inflated before super.onCreate, but its views are only read after
        // setContentView.
        RoomActivityBinding binding = RoomActivityBinding.inflate(LayoutInflater.from(this), null, false);

        Logger.trace();
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        videoViewContainer = binding.videoContainer;
        surfaceView = videoViewContainer.getVideoView();
        karaokeLayout = binding.karaokeContainer;
        shopContainer = binding.shopContainer;

        partyVideoFront = binding.partyFront;
        overlayLayout = binding.overlayContainer;
        // mFrameLayout is inherited from the base class. Moving it into the overlay container lets
        // setOverlayVisible move it along with the overlay.
        overlayLayout.addView(mFrameLayout);

        roomViewModel = new ViewModelProvider(this)
                .get(RoomViewModel.class);

        // A saved state takes priority over the launch intent, so after recreation the room id,
        // isDispatched and liveData come from the bundle.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            readRoomIdFromIntent();
        }

        settingsPref = new SettingsPref(this);
        streamingPref= new StreamingPref(this);

        int osVersion = Build.VERSION.SDK_INT;
        ConnectionMonitor.getInstance(AppContainer.get()).addListener(this);
        app.getEventBus().register(this);

        // The platform layer is handed this activity before init and before initRoom, so native
        // calls made during entry can find it. onDestroy undoes this only if this instance is
        // still the current one.
        PlatformFunctions.setShowroomActivity(this);
        PlatformFunctions.init();

        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        if (localeReceiver == null) {
            localeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                        PlatformFunctions.onLocaleChanged();
                    }
                }
            };
            // Locale changes are passed to the native side so it can pick them up without a
            // restart.
            registerReceiver(localeReceiver, localeFilter);
        }

        callbackManager = CallbackManager.Factory.create();
        // The callback manager must exist before registration. onActivityResult forwards results
        // to it and then to loginHelper.
        loginHelper.registerCallback(callbackManager, this, loginListener);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        // The room fragment is only told the new connection state. It decides what
                        // to do, and nothing happens if there is no fragment.
                        if (currentFragment != null) {
                            currentFragment.onNetworkChanged(NetworkUtils.isConnected());
                        }
                    }
                }
            };
            registerReceiver(connectivityReceiver, networkFilter);
        }

        IntentFilter alertFilter = new IntentFilter();
        alertFilter.addAction("SHOW_ALERT_DIALOG");
        if (alertReceiver == null) {
            alertReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The alert is shown only when the local broadcast carries extras. A missing
                    // title or message is passed on as null to the builder.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                        builder.setTitle(bundle.getString("title"));
                        builder.setMessage(bundle.getString("message"));
                        builder.setPositiveLabel(R.string.L_OK);
                        builder.build().show(ShowRoomActivity.this.getSupportFragmentManager(), "alert_dialog_via_intent");
                    }
                }
            };
            // Registered with the local broadcast manager, so only broadcasts sent inside this app
            // reach it.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(alertReceiver, alertFilter);
        }

        initRoom();

        // The recording flag from the intent is applied only on API 22 and below. On newer
        // versions the window flag is left to other callers of updateRecordingFlag.
        if (osVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("is_recording_prohibited")) {
                boolean isRecordingProhibited = intent.getBooleanExtra("is_recording_prohibited", false);
                updateRecordingFlag(isRecordingProhibited);
            }
        }
    }

    /**
     * Builds the shop animation layout once. Later calls do nothing. currentFragment must be
     * non-null on the first call because its shop offset is reset to zero.
     */
    public void ensureShopLayout() {
        if (shopAnimationLayout == null) {
            shopAnimationLayout = ShopAnimationLayout_.build(Cocos2dxActivity.getContext());
            if (shopContainer != null) {
                shopContainer.addView(shopAnimationLayout);
            }
            currentFragment.setShopOffset(0.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Used both as the requested renderable type and as a required bit test in
     * EglConfigInfo.isUsable.
     */
    public int renderableType = EGL14.EGL_OPENGL_ES2_BIT;

    /**
     * setZOrderMediaOverlay places the GL view above the video SurfaceView. The translucent format
     * lets the video show through transparent GL pixels. The custom chooser asks for an alpha
     * channel to match.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView view = super.onCreateView();
        view.setZOrderMediaOverlay(true);
        view.setEGLConfigChooser(new ConfigChooser());
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurfaceView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.trace();
        // Another room activity may already have registered itself with the platform. Only the
        // current one leaves the room and unregisters, so a newer instance is not torn down.
        if (PlatformFunctions.isCurrentShowroomActivity(this)) {
            PlatformFunctions.leaveRoom(false);
            PlatformFunctions.unsetShowroomActivity(this);
        }


        if (localeReceiver != null) {
            unregisterReceiver(localeReceiver);
            localeReceiver = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        if (alertReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(alertReceiver);
            alertReceiver = null;
        }
        // Unbinding comes after the receivers are removed and before the event bus unregisters.
        // mainHandler is detached last, so later switch messages are dropped.
        unbindMediaService();
        ConnectionMonitor.getInstance(AppContainer.get()).removeListener(this);
        app.getEventBus().unregister(this);
        mainHandler.setActivity(null);
        super.onDestroy();
    }


    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        // From Lollipop the full-screen flags are applied only after the enter transition ends.
        // Older versions got layout flags in onCreate instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onPause() {
        Logger.trace();
        PlatformFunctions.clearStackTask();

        ConnectionMonitor.getInstance(AppContainer.get()).onPause(this);
        // A pause that is not the end of the activity marks the room for re-entry.
        // enterRoom(false) returns early in this state until onResume moves it back to ENTERED.
        if (!isFinishing()) {
            roomState = RoomState.ENTERED_REENTER;
        }

        roomLifecycle.pause();
        super.onPause();
        // The message handler is paused after the superclass call, and onResume resumes it, so
        // room switch messages are handled only while the activity is in the foreground.
        mainHandler.pause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        AppSession.get().onForeground();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.trace();
        restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.trace();
        super.onResume();
        ConnectionMonitor.getInstance(AppContainer.get()).onResume(this);

        roomLifecycle.resume();
        // Only a resume after a non-finishing pause does anything here. The owner replays a
        // deferred entry. A viewer rebinds the player, which binds only if serviceBound is false.
        if (roomState == RoomState.ENTERED_REENTER) {
            roomState = RoomState.ENTERED;
            if (app.userHelper.isRoomOwnerOf(getRoomId())) {
                if (pendingEnter) {
                    enterRoom(false);
                }
            } else {
                bindMediaService(false);
            }
        }
        mainHandler.setActivity(this);
        mainHandler.resume();
        Logger.screen(this.getClass().getSimpleName());

    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        Logger.trace();
        super.onSaveInstanceState(savedState);
        // These three keys are exactly what restoreState reads back. A missing roomId restores as
        // 0, which enterRoom treats as no room.
        savedState.putInt("roomId", getRoomId());
        savedState.putBoolean("isDispatched", isDispatched);
        savedState.putSerializable("liveData", liveData);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.trace();
    }

    @Override
    public void onStop() {
        Logger.trace();
        super.onStop();
    }

    @Subscribe
    public void onWebViewDialogDismissEvent(WebViewDialogFragment.WebViewDismissEvent event) {
        // Room id 0 means openLink removed the room fragment to show a web page, so closing that
        // page also leaves the screen.
        if (getRoomId() == 0) {
            onBackPressed();
        }
        webViewDialog = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (fullScreenFragment != null) {
            fullScreenFragment.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Without a room_id extra the view model keeps its current id. With one, changeRoomId clears
     * the per-room view models only if the id differs.
     */
    public final void readRoomIdFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("room_id")) {
            int roomId = intent.getIntExtra("room_id", 0);
            changeRoomId(roomId);
        }
    }

    public final void restoreState(Bundle savedState) {
        if (savedState != null) {
            changeRoomId(savedState.getInt("roomId", 0));
            isDispatched = savedState.getBoolean("isDispatched");
            // liveData is replaced by the saved object. If the key is absent, this sets it to
            // null.
            liveData = (LiveData2) savedState.getSerializable("liveData");
        }
    }

    @Override
    public BroadcastingService getBroadcastingService() {
        return broadcastingHolder.service;
    }

    public void releaseVideo() {
        videoViewContainer.release();
    }

    public MediaPlayerService_ getPlayerService() {
        return mediaPlayerService;
    }

    /**
     * Returns without change if onCreate has not yet bound the overlay. Otherwise the overlay is
     * moved on or off screen rather than hidden.
     */
    public void setOverlayVisible(boolean visible) {
        if (overlayLayout == null) {
            return;
        }
        setViewVisible(overlayLayout, visible);
    }

    public PartyVideoFrontContent getPartyVideoFront() {
        return partyVideoFront;
    }

    public LiveData2 getLiveData() {
        return liveData;
    }

    public int getRoomId() {
        return roomViewModel.getRoomId();
    }

    public ShopAnimationLayout getShopAnimationLayout() {
        return shopAnimationLayout;
    }

    /**
     * Setting the same id again is a no-op, so re-reading state during recreation does not wipe
     * view model data. A real change resets the room view model and clears the party, session and
     * state view models in this activity's scope.
     */
    public final void changeRoomId(int roomId) {
        if (getRoomId() == roomId) {
            return;
        }
        roomViewModel.setRoomId(roomId);
        roomViewModel.reset();
        ViewModelProviders.of(this)
                .get(RoomPartyViewModel.class)
                .clear();
        ViewModelProviders.of(this)
                .get(RoomSessionViewModel.class)
                .clear();
        ViewModelProviders.of(this)
                .get(RoomStateViewModel.class)
                .clear();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            Logger.debug("Service connected");
            mediaPlayerService = (MediaPlayerService_) ((MediaPlayerService.MediaPlayerBinder) binder).getService();
            mediaPlayerService.setListener(ShowRoomActivity.this);
            if (surfaceValid) {
                mediaPlayerService.setSurface(surfaceView.getHolder());
            }
            if (currentFragment != null) {
                currentFragment.onServiceReady();
            }
            if (mediaPlayerService.isInitialized()) {
                mediaPlayerService.prepare();
                mediaPlayerService.setPlaybackEnabled(true);
            } else {
                mediaPlayerService.resume();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Only the reference is dropped. serviceBound stays true, so bindMediaService does not
            // bind again.
            mediaPlayerService = null;
            Logger.error("Service Disconnected");
        }
    };

    public LoginHelper.LoginListener loginListener = new LoginHelper.LoginListener() {
        @Override
        public void onLogin() {
            // A login is published as an EmptyEvent on the app bus. The event carries no data.
            app.postEvent(new EmptyEvent());
        }
    };


    /**
     * The restricted path (room owner) binds only the broadcasting holder and never the media
     * player. For viewers the player is bound once, and serviceConnection delivers it
     * asynchronously.
     */
    public final void bindMediaService(boolean restricted) {
        Logger.debug("doBindService");
        if (restricted) {
            broadcastingHolder.bind(this);
        } else if (!serviceBound) {
            bindService(new Intent(this, MediaPlayerService_.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    public final void unbindMediaService() {
        Logger.debug("doUnbindService");
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // A broadcasting service that is still live is stopped before its binding is released.
        BroadcastingService boundService = getBroadcastingService();
        if (boundService != null && boundService.isBroadcasting()) {
            boundService.stopSelf();
        }
        broadcastingHolder.unbind(this);
    }

    /**
     * Enters the current room on the native side and applies the saved settings: battery saver,
     * sound effects (muted is the inverse of the setting), and gift and event animations. It then
     * focuses the GL view, marks the room ENTERED, and tells the fragment. Room id 0, or
     * ENTERED_REENTER without reEnter, returns with nothing changed. Example: switchRoomInternal
     * sets ENTERED_REENTER, so an enterRoom(false) before the leave finishes is ignored. Only
     * onDidLeaveRoom's enterRoom(true) passes.
     */
    public void enterRoom(boolean reEnter) {
        int roomId = getRoomId();
        if ((roomState == RoomState.ENTERED_REENTER && !reEnter) || roomId == 0) {
            return;
        }
        // Until the native app reports it has finished launching, the entry is only recorded.
        // resumePendingEnter or onResume replays it.
        if (!PlatformFunctions.isApplicationDidFinishLaunching) {
            pendingEnter = true;
            return;
        }
        pendingEnter = false;

        PlatformFunctions.enterRoom(roomId, app.userHelper.isRoomOwnerOf(roomId));
        PlatformFunctions.setBatterySaverModeEnabled(settingsPref.enableBatterySaver().get());
        PlatformFunctions.setMuted(!settingsPref.soundEffect().get());
        PlatformFunctions.setGiftAnimationEnable(settingsPref.enableGiftAnimation().get());
        PlatformFunctions.setEventAnimationEnable(settingsPref.enableEventAnimation().get());

        requestGlFocus();
        roomState = RoomState.ENTERED;
        currentFragment.onRoomEntered();
    }

    public void requestGlFocus() {
        // Focus is requested on a later turn of the main looper, after the current entry work has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                glSurfaceView.requestFocus();
            }
        });
    }

    public void setRoomFragment(RoomFragment fragment) {
        this.currentFragment = fragment;
        replaceFragment(fragment, null);
    }

    /**
     * Posting makes the switch run after the caller returns, even when the caller is running
     * inside fragment or dialog code that the switch will replace.
     */
    @Override
    public void switchRoom(int roomId, boolean notifyMessage, @RoomType.Type int type) {
        handler.post(() -> switchRoomAsync(roomId, notifyMessage, type));
    }

    private void switchRoomAsync(int roomId, boolean notifyMessage, @RoomType.Type int type) {
        switchRoomInternal(roomId, notifyMessage, type);
    }

    public void switchRoomInternal(int roomId, boolean notifyMessage, @RoomType.Type int type) {
        if (isFinishing()) {
            return;
        }
        // Runs before the leave check, so it happens even when the current fragment refuses to
        // leave.
        streamingPref.updateTypeHlsIfNeeded();
        if (currentFragment == null || currentFragment.canLeaveRoom()) {
            Logger.trace();
            Logger.info("Start switch room to " + roomId);
            // Any non-zero type is handed to the room navigator, and this activity stays as it is.
            // openLink passes -1, so a showroom room link always takes this path.
            if (type != 0) {
                RoomNavigator.Companion.openRoom(this, Integer.toString(roomId), type, notifyMessage);
                return;
            }
            if (webViewDialog != null) {
                webViewDialog.dismiss();
            }
            // Called before changeRoomId, so getRoomId in notifyRoomMessage still returns the room
            // being left.
            if (notifyMessage && roomId > 0) {
                notifyRoomMessage(roomId);
            }
            changeRoomId(roomId);
            liveData.reset();
            if (partyController != null) {
                partyController.reset();
            }
            if (currentFragment == null) {
                RoomFragment.Builder builder = RoomFragment.builder();
                builder.setRoomId(roomId);
                setRoomFragment(builder.build());
                enterRoom(false);
            } else if (currentFragment.canLeaveRoom()) {
                // Set before the posted work, so enterRoom(false) calls made before the leave
                // completes are ignored. The message sent below is matched by RoomMessageHandler
                // with arg1 set to 1 and the new room id as its object.
                roomState = RoomState.ENTERED_REENTER;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentFragment != null) {
                            currentFragment.onLeaveRoom();
                        }
                        // Ownership is checked against the new room id, which picks the
                        // broadcasting binding or the player binding for that room.
                        boolean restricted = app.userHelper.isRoomOwnerOf(roomId);
                        bindMediaService(restricted);
                        mainHandler.sendMessage(mainHandler.obtainMessage(5460545, 1, 0, Integer.valueOf(roomId)));
                    }
                });
            }
        }
    }

    @Override
    public void stopRoomService() {
        stopService();
    }

    @Override
    public void hideVirtualButton() {
    }

    public void addKaraokeTelopView(View telopView) {
        if (karaokeLayout != null) {
            karaokeLayout.addView(telopView);
        }
    }

    public void setKaraokeLayoutParams(FrameLayout.LayoutParams params) {
        if (karaokeLayout != null) {
            karaokeLayout.setLayoutParams(params);
        }
    }

    /**
     * Reads the seven attributes of one EGL config through a shared one-element array. The sizes
     * are stored in bits.
     */
    public class EglConfigInfo {
        public int redSize;
        public int greenSize;
        public int blueSize;
        public int alphaSize;
        public int depthSize;
        public int stencilSize;
        public int renderableTypeValue;

        public EglConfigInfo(EGL10 eg10, EGLDisplay display, EGLConfig eglConfig) {
            int[] value = new int[1];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_RED_SIZE, value);
            redSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_GREEN_SIZE, value);
            greenSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_BLUE_SIZE, value);
            blueSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_ALPHA_SIZE, value);
            alphaSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_DEPTH_SIZE, value);
            depthSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_STENCIL_SIZE, value);
            stencilSize = value[0];
            eg10.eglGetConfigAttrib(display, eglConfig, EGL10.EGL_RENDERABLE_TYPE, value);
            renderableTypeValue = value[0];
        }

        /**
         * Every channel, depth and stencil size must be positive. The config's renderable bits
         * must also include every bit of renderableType, so extra API bits are allowed but a
         * missing ES2 bit fails.
         */
        public boolean isUsable() {
            return (redSize > 0) && (greenSize > 0) && (blueSize > 0)
                    && (alphaSize > 0) && (depthSize > 0) && (stencilSize > 0)
                    && ((renderableTypeValue & renderableType) == renderableType);
        }

        @Override
        public String toString() {
            // Gives the six sizes in red, green, blue, alpha, depth, stencil order. Example:
            // 8,8,8,8,16,8 for the config requested first.
            return redSize + "," + greenSize + "," + blueSize + ","
                    + alphaSize + "," + depthSize + "," + stencilSize;
        }
    }

    public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {
        @Override
        public EGLConfig chooseConfig(EGL10 eg10, EGLDisplay display) {
            int[] desireAttrib = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 16,
                    EGL10.EGL_STENCIL_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, renderableType,
                    EGL10.EGL_NONE
            };
            int[] value = new int[1];

            // The first call passes a null array only to learn how many configs match. The second
            // call fills an array of that size, and the first match is used.
            eg10.eglChooseConfig(display, desireAttrib, null, 0, value);
            EGLConfig preferredEGLConfig;
            if (value[0] > 0) {
                EGLConfig[] desiredConfig = new EGLConfig[value[0]];
                eg10.eglChooseConfig(display, desireAttrib, desiredConfig, value[0], value);
                preferredEGLConfig = desiredConfig[0];
            } else {
                Logger.debug("Config for (8,8,8,8,16,8) not found");
                // With no exact match, every config on the display is scanned instead.
                preferredEGLConfig = findFallbackConfig(eg10, display);
            }

            Logger.debug("Chosen Config : " + new EglConfigInfo(eg10, display, preferredEGLConfig).toString());

            return preferredEGLConfig;
        }

        /**
         * Fetches the config count, then all configs, and folds them through pickBetter. Example:
         * usable configs with depth and red sizes 16/8, 24/5 and 24/8 give 24/8, because depth 24
         * beats 16 and red 8 beats 5 at equal depth. Returns null when a query fails or no config
         * is usable.
         */
        public EGLConfig findFallbackConfig(EGL10 eg10, EGLDisplay display) {
            int[] value = new int[1];
            if (!eg10.eglGetConfigs(display, null, 0, value)) {
                Logger.error("Could not get EGLConfigs : error(" + eg10.eglGetError() + ")");
                return null;
            }

            int num = value[0];
            EGLConfig[] configs = new EGLConfig[num];
            if (!eg10.eglGetConfigs(display, configs, num, value)) {
                Logger.error("Could not get EGLConfigs : error(" + eg10.eglGetError() + ")");
                return null;
            }

            EGLConfig preferredEGLConfig = null;
            for (int i = 0; i < num; i++) {
                preferredEGLConfig = pickBetter(preferredEGLConfig, configs[i], eg10, display);
            }

            if (preferredEGLConfig == null) {
                Logger.error("There are no valid EGLConfig");
            }
            return preferredEGLConfig;
        }

        // Prefers the larger depth size, then the larger red size; ties keep config1.
        public final EGLConfig pickBetter(EGLConfig config1, EGLConfig config2, EGL10 eg10, EGLDisplay display) {
            EglConfigInfo info2 = new EglConfigInfo(eg10, display, config2);
            if (config1 == null) {
                // The first usable config seeds the result. Unusable configs before it leave the
                // result null.
                return info2.isUsable() ? config2 : null;
            }

            EglConfigInfo info1 = new EglConfigInfo(eg10, display, config1);
            if (!info2.isUsable()) {
                return config1;
            }
            if (info1.depthSize < info2.depthSize) {
                return config2;
            } else if (info1.depthSize > info2.depthSize) {
                return config1;
            }
            if (info1.redSize > info2.redSize) {
                return config1;
            } else if (info1.redSize < info2.redSize) {
                return config2;
            }
            return config1;
        }
    }

    /**
     * The full-screen fragment replaces the whole root layout and is pushed on the back stack
     * under its tag. If it is already shown, no second one is added. The room fragment is paused
     * directly in either case.
     */
    public void showFullScreen() {
        FragmentManager fm = getSupportFragmentManager();
        boolean frontfullscreen = fm.findFragmentByTag("FullScreenFragment") != null;
        if (!frontfullscreen) {
            if (fullScreenFragment == null) {
                fullScreenFragment = new FullScreenFragment();
            }
            FragmentTransaction tr = fm.beginTransaction();
            tr.addToBackStack("FullScreenFragment");
            tr.replace(R.id.rootLayout, fullScreenFragment, "FullScreenFragment");
            tr.commit();
        }
        if (currentFragment != null) {
            currentFragment.onPause();
        }
    }

    public void hideFullScreen() {
        FragmentManager fm = getSupportFragmentManager();
        boolean frontfullscreen = fm.findFragmentByTag("FullScreenFragment") != null;
        if (frontfullscreen) {
            // Popping inclusive by tag removes the full-screen entry. The reference is cleared so
            // the next showFullScreen builds a fresh fragment, and the room fragment is resumed
            // even if nothing was popped.
            fm.popBackStack("FullScreenFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fullScreenFragment = null;
        }
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    /**
     * A null tag clears the whole support back stack and replaces without a back stack entry. A
     * tag pushes the replacement on the stack. Nothing happens once finishing, and reordering is
     * turned off for this transaction.
     */
    public void replaceFragment(final Fragment fragment, String tag) {
        Logger.debug("toFragment : " + fragment.getClass().getName() + " as " + tag);
        if (isFinishing()) {
            return;
        }
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction tr = fragmentManager.beginTransaction();
        if (tag != null) {
            tr.addToBackStack(tag);
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        tr.setReorderingAllowed(false);
        tr.replace(R.id.content_container, fragment, tag);
        tr.commit();
    }

    /**
     * Same back stack rule as replaceFragment, but the fragment is added on top of the container
     * instead of replacing it. Tagged fragments get the popup animations.
     */
    @Override
    public void showFragment(final Fragment fragment, String tag) {
        Logger.debug("toFragment : " + fragment.getClass().getName() + " as " + tag);
        if (isFinishing()) {
            return;
        }
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction tr = fragmentManager.beginTransaction();
        if (tag != null) {
            tr.setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit, R.anim.abc_popup_enter, R.anim.abc_popup_exit);
            tr.addToBackStack(tag);
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        tr.add(R.id.content_container, fragment, tag);
        tr.commit();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.debug("Room surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.debug("Room surfaceCreated");
        if (isFinishing()) {
            return;
        }

        Logger.debug("VideoTest:surfaceCreated");
        Surface surface = surfaceHolder.getSurface();
        // surfaceValid stays false for a null or invalid surface, so neither serviceConnection nor
        // attachSurface hands it to the player.
        if (surface == null || !surface.isValid()) {
            Logger.error("Could not get valid surface");
            return;
        }

        Logger.debug("Get valid surface (Holder:" + System.identityHashCode(surfaceHolder) + ")");
        surfaceValid = true;
        if (mediaPlayerService != null) {
            mediaPlayerService.setSurface(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.debug("Room surfaceDestroyed");
        // The player is detached here, so it stops drawing to a surface that is gone.
        surfaceValid = false;
        if (mediaPlayerService != null) {
            mediaPlayerService.setSurface(null);
        }
    }

    /**
     * The three gesture handlers send input to the full-screen fragment while it is visible and to
     * the room fragment otherwise. Nothing happens if neither exists.
     */
    @Override
    public void handleSwipe() {
        if (fullScreenFragment != null && fullScreenFragment.isVisible()) {
            fullScreenFragment.onSwipe();
        } else if (currentFragment != null) {
            currentFragment.onSwipe();
        }
    }

    @Override
    public void handleBack() {
        if (fullScreenFragment != null && fullScreenFragment.isVisible()) {
            fullScreenFragment.onBackPressed();
        } else if (currentFragment != null) {
            currentFragment.goBack();
        }
    }

    @Override
    public void handleForward() {
        if (fullScreenFragment != null && fullScreenFragment.isVisible()) {
            fullScreenFragment.onForward();
        } else if (currentFragment != null) {
            currentFragment.onForward();
        }
    }

    public void resumePendingEnter() {
        if (pendingEnter) {
            enterRoom(false);
        }
    }

    public void attachSurface() {
        // Re-sends the surface only when the player is bound, the view exists, and surfaceCreated
        // has marked the surface valid.
        if (mediaPlayerService != null && surfaceView != null && surfaceValid) {
            mediaPlayerService.setSurface(surfaceView.getHolder());
        }
    }

    public void attachVideoView(ViewGroup layout) {
        videoViewContainer.attach(layout);
    }

    @Override
    public void leaveRoom() {
        // The room lock is released before anything else. With a fragment, the platform leave
        // starts only if the fragment allows it, and onDidLeaveRoom finishes the rest. Without
        // one, the activity finishes at once.
        RoomLock.releaseLock();
        if (currentFragment != null) {
            if (currentFragment.canLeaveRoom()) {
                RoomTracker.trackLeave();
                PlatformFunctions.leaveRoom();
            }
        } else {
            RoomTracker.trackLeave();
            finish();
        }
    }

    public void onDidLeaveRoom() {
        Logger.debug("onDidLeaveRoom");

        // Any state other than DID_LEAVE_REENTER is a real exit: the fragment leaves, the player
        // service is stopped, and the activity finishes. In the switch case the new room is
        // entered with reEnter true, and the player resumes.
        if (roomState != RoomState.DID_LEAVE_REENTER) {
            if (currentFragment != null) {
                currentFragment.onLeaveRoom();
            }
            stopService();
            Logger.debug("will leave really");
            finish();
        } else {
            Logger.debug("will reenter");
            enterRoom(true);
            if (mediaPlayerService != null) {
                mediaPlayerService.resume();
            }
        }
    }

    @Override
    public void openUrl(String url) {
        openUrlWithManager(url, getSupportFragmentManager());
    }


    public void openUrlWithManager(String url, FragmentManager fragmentManager) {
        openLink(url, fragmentManager, false);
    }

    /**
     * Playback is stopped and muted before the notice dialog opens. Closing the dialog opens the
     * fallback URL as a replacement, or leaves the room if that URL is empty.
     */
    public void reopenWithFragment(String fragment, String publicLiveUrl) {
        stopVideoPlayback();
        openFragmentFromUrl(fragment, publicLiveUrl);
    }

    public final void openFragmentFromUrl(String fragmentUrl, String fallbackUrl) {
        if (TextUtils.isEmpty(fragmentUrl)) {
            return;
        }
        RoomNoticeDialog dialog = RoomNoticeDialog.create(fragmentUrl);
        dialog.setOnClose(() -> {
            openRoomLink(fallbackUrl);
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Stops the player through its application-wide instance, not the bound reference, so it also
     * works when the binding has already been dropped.
     */
    public final void stopService() {
        Logger.debug("stopService");
        MediaPlayerService_.getInstance(getApplication()).stop();
    }

    public final void stopVideoPlayback() {
        if (mediaPlayerService != null) {
            this.mediaPlayerService.stopPlayback(null, true);
            this.mediaPlayerService.setMuted(true);
        }
    }

    private void openRoomLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            openLink(url, getSupportFragmentManager(), true);
        } else {
            leaveRoom();
        }
    }

    public void openLink(String linkUrl, final FragmentManager fragmentManager, boolean replace) {
        Logger.trace();

        Uri uri = Uri.parse(linkUrl);
        // A room link whose room_id is not an int opens nothing. Links without a scheme go to the
        // router.
        if ("showroom".equals(uri.getScheme())) {
            if ("/room".equals(uri.getPath())) {
                String value = uri.getQueryParameter("room_id");
                int roomId;
                try {
                    roomId = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    Logger.error("Invalid room_id: " + value);
                    return;
                }
                // notifyMessage is the inverse of replace, so a link opened in place of the room
                // is not also counted as a room message.
                switchRoom(roomId, !replace, -1);
                return;
            }
        } else if (NetworkUtils.isWebUrl(uri)) {
            Logger.info("open url with replacing=" + replace);
            final String url = linkUrl;
            // The dialog is built and shown on mainHandler. When replace is set, the room fragment
            // is removed and the room id set to 0, and the later dismiss event turns that into a
            // Back press.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebViewDialogFactory.Builder builder = WebViewDialogFactory.create();
                    builder.setUrl(url);
                    builder.setCloseable(true);
                    webViewDialog = builder.build();
                    webViewDialog.show(fragmentManager, "WebViewDialogFragment");
                }
            });
            if (replace) {
                FragmentTransaction tr = this.getSupportFragmentManager().beginTransaction();
                tr.remove(currentFragment);
                tr.commit();
                currentFragment = null;
                changeRoomId(0);
            }
            return;
        }
        // Any other scheme, including showroom links that are not /room, goes to the app link
        // router. A replacing open also records an exit from this room.
        AppContainer.get().getLinkRouter().open(linkUrl, this);
        if (replace) {
            RoomTracker.trackExit(this);
        }
    }

    /**
     * Screenshots and recording are blocked only for viewers of a room that prohibits them. The
     * room owner's window is always left unsecured.
     */
    public void updateRecordingFlag(boolean isRecordingProhibited) {
        boolean isRestricted = app.userHelper.isRoomOwnerOf(getRoomId());
        if(isRecordingProhibited && !isRestricted){
            setSecureFlag();
        }else{
            clearSecureFlag();
        }
    }

    public final void clearSecureFlag(){
        if(this.getWindow() != null){
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    public final void setSecureFlag(){
        if(this.getWindow() != null){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back and Escape act on key release and are consumed, so onBackPressed runs once per
        // press. Every other key and action goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                onBackPressed();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void notifyRoomMessage(int roomId) {
        // The 0 is passed to the tracker unchanged.
        RoomTracker.trackMessage(this.getRoomId(), roomId, 0);

    }

    /**
     * The non-short-circuit |= makes both the GL view and the room fragment receive every event.
     * The result is true if either one consumed it.
     */
    public boolean dispatchTouch(MotionEvent event) {
        boolean intercept = false;
        intercept |= glSurfaceView.onTouchEvent(event);
        if (currentFragment != null) {
            intercept |= currentFragment.onTouchEvent(event);
        }
        return intercept;
    }

    public static class EmptyEvent {
    }

    /**
     * Written by the surface callbacks and read by serviceConnection and attachSurface, so the
     * player gets a surface only after one is known to be valid.
     */
    public boolean surfaceValid = false;

    /**
     * The four states: DID_LEAVE at start, ENTERED after enterRoom, ENTERED_REENTER after a
     * non-finishing pause or a started switch, and DID_LEAVE_REENTER while a switch waits for the
     * platform leave.
     */
    public class RoomState {
        public static final int ENTERED = 2;
        public static final int ENTERED_REENTER = 3;
        public static final int DID_LEAVE = 0;
        public static final int DID_LEAVE_REENTER = 1;
    }

    /**
     * Hides by moving the view 10000 pixels to the right instead of changing its visibility, so
     * the view keeps its layout and children. Showing moves it back to x 0.
     */
    public final void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setX(0);
        } else {
            view.setX(10000);
        }
    }

    @Subscribe
    public void receiveLoginChangeEvent(LoginEvents.LoginChangeEvent event) {
        // Both the user helper and the event must report a login before an open web dialog
        // reloads. Logout events are ignored.
        if (app.userHelper.isLoggedIn() && event.loggedIn) {
            if (webViewDialog != null) {
                webViewDialog.reloadOnLogin();
            }
        }
    }

    public PartyVideoController getPartyController() {
        // The controller is created on first use. It is given the state object held by this
        // activity, so the state belongs to the activity rather than to the controller.
        if (partyController == null) {
            partyController = new PartyVideoController(partyState);
        }
        return partyController;
    }

    public VideoViewContainer getVideoContainer() {
        return videoViewContainer;
    }

    public void detachVideoView(ViewGroup layout) {
        videoViewContainer.detach(layout);
    }
}
