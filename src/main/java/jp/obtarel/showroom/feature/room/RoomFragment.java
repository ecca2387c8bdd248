/*
 * Runs a live room screen for both the room's owner and its viewers. onAfterViews decides the
 * role, builds the toolbar and menu, and starts loading. Live info is fetched alone first. A batch
 * request then gathers the rest, and handleApiResponse applies it. Responses wait in
 * pausedApiResponseHandling until onEnterRoom has marked the scene ready and the fragment is
 * resumed. The first full load builds the owner or viewer footer, connects to the broadcast server
 * and starts 30-second polling. After that, server messages arriving through msgListener, bus
 * events and dialog results update liveData, the timeline, the footers and PlatformFunctions. The
 * lifecycle methods pause and resume the connection, polling and playback, and reload tears
 * everything down and starts from live info again.
 */
package jp.obtarel.showroom.feature.room;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import com.squareup.picasso.Target;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePresetsResponse;
import jp.obtarel.showroom.feature.onlive.cell.RoomListOnLiveCellView;
import jp.obtarel.showroom.feature.room.broadcasting.BroadcastingService;
import jp.obtarel.showroom.feature.room.broadcasting.IBroadcastingServiceHolder;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment;
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment_;
import jp.obtarel.showroom.feature.room.menu.landscape.FanRankingWindow;
import jp.obtarel.showroom.feature.room.menu.landscape.TimelineWindow;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineManager;
import jp.obtarel.showroom.feature.room.performance.BradaruDialogFragment;
import jp.obtarel.showroom.feature.room.performance.BradaruDialogFragment_;
import jp.obtarel.showroom.feature.room.performance.PerformanceType;
import jp.obtarel.showroom.feature.user.LoginAndSignUpActivity_;
import jp.obtarel.showroom.feature.vr360.model.Polar;
import jp.obtarel.showroom.net.value.Lottery;
import jp.obtarel.showroom.feature.room.syneTo.SyneToActivity_;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.helper.UserHelper;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.media.PictureHandler;
import jp.obtarel.showroom.net.BCSVRConnection;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.NetworkClient_;
import jp.obtarel.showroom.net.value.BatchRequestInfo;
import jp.obtarel.showroom.net.value.BatchRequestResponse;
import jp.obtarel.showroom.net.value.BradaruTexts;
import jp.obtarel.showroom.net.value.Comment;
import jp.obtarel.showroom.net.value.CommentLog;
import jp.obtarel.showroom.net.value.CurrentPerformanceTime;
import jp.obtarel.showroom.net.value.Event;
import jp.obtarel.showroom.net.value.EventAndSupport;
import jp.obtarel.showroom.net.value.EventPolling;
import jp.obtarel.showroom.net.value.Gift;
import jp.obtarel.showroom.net.value.GiftList;
import jp.obtarel.showroom.net.value.GiftLog;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.LiveReportCategoryList;
import jp.obtarel.showroom.net.value.OnLives;
import jp.obtarel.showroom.net.value.OriginEndpoint;
import jp.obtarel.showroom.net.value.Polling;
import jp.obtarel.showroom.net.value.PushedLives;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.net.value.RoomSettings;
import jp.obtarel.showroom.net.value.StageGiftList;
import jp.obtarel.showroom.net.value.StageUserList;
import jp.obtarel.showroom.net.value.StreamingEndpoint;
import jp.obtarel.showroom.net.value.StreamingUrlList;
import jp.obtarel.showroom.net.value.SummaryRanking;
import jp.obtarel.showroom.net.value.Support;
import jp.obtarel.showroom.net.value.ThrownGift;
import jp.obtarel.showroom.net.value.VotingResult;
import jp.obtarel.showroom.pref.Pref_;
import jp.obtarel.showroom.pref.SettingsPref_;
import jp.obtarel.showroom.pref.StreamingQualityPref_;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.recorder.encoder.MediaEncoderPref;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.DateTimeUtil;
import jp.obtarel.showroom.util.DebugUtil;
import jp.obtarel.showroom.util.ImageFileCache;
import jp.obtarel.showroom.util.ImageFileCache_;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.LongSoundEffectPlayer;
import jp.obtarel.showroom.util.MemoryInfoDumper;
import jp.obtarel.showroom.util.SRUtil;
import jp.obtarel.showroom.util.SoundEffectPlayer;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.logger.log.LiveViewBackgroundLog;
import jp.obtarel.showroom.util.logger.log.LiveViewEndLog;
import jp.obtarel.showroom.util.logger.log.LiveViewForegroundLog;
import jp.obtarel.showroom.util.logger.log.LiveViewStartLog;
import jp.obtarel.showroom.util.logger.log.SettingLog;
import jp.obtarel.showroom.util.logger.log.ViewLog;
import jp.obtarel.showroom.view.ShareDialogFragment_;
import jp.obtarel.showroom.view.WebViewDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the video size listener lets the media player report each new stream size straight
 * to this fragment, which stores it and re-runs the video layout through syncRoomSize with the
 * last known zoom.
 */
public class RoomFragment extends BaseFragment implements MediaPlayer.OnVideoSizeChangedListener {

    public static final String NAME = "room";

    /**
     * SRApi callback whose failures go to JsonNetworkClient.handleError, as NextLiveCallback does.
     */
    abstract class HttpCallback<T> implements retrofit.Callback<T> {
        /**
         * Subclasses receive only the parsed body; the Retrofit response object that success also
         * gets is dropped, so status codes and headers are not available to callers.
         */
        public abstract void onSuccess(T result);

        @Override
        public void success(T result, retrofit.client.Response response) {
            onSuccess(result);
        }

        @Override
        public void failure(retrofit.RetrofitError error) {
            // A failed request never reaches onSuccess, so each caller's success code runs only
            // with a real result and the fragment's state stays as it was when a call fails.
            jsonNetworkClient.handleError(error);
        }
    }

    /**
     * Posted on the app bus when a live starts or ends, from the owner footer's start and end
     * callbacks and from a viewer's live-finished message. It carries the profile's onlive flag
     * and start time as they stand at posting time.
     */
    public static class LiveStateChangedEvent {
        public boolean isOnLive;
        public long startedAt;

        /**
         * Package-private, so only code in this package builds these events; subscribers elsewhere
         * only read the two public fields.
         */
        LiveStateChangedEvent(final boolean onLive, final long startedAt) {
            this.isOnLive = onLive;
            this.startedAt = startedAt;
        }
    }

    /**
     * Length of the screen's shorter side in logical units. _syncRoomSize divides the real shorter
     * side in pixels by this to get the pixel scale; a 1080 by 1920 screen gives 1080 / 320 =
     * 3.375.
     */
    protected static final float LOGICAL_SCREEN_SIZE_SHORT = 320;
    /**
     * This offset and the video constants below are in the same logical units; _syncRoomSize
     * multiplies them by the zoom and then by the pixel scale, so they keep their proportions on
     * any screen.
     */
    protected static final float CANVAS_Y_OFFSET = 36;
    /**
     * Largest box the video may take. The doubled stream size is scaled down to fit within 440 by
     * 248, and these values also stand in for a stream size of zero, before the player has
     * reported one.
     */
    protected static final float VIDEO_VIEW_WIDTH = 440;
    protected static final float VIDEO_VIEW_HEIGHT = 248;
    protected static final float VIDEO_VIEW_Y_OFFSET = 32;
    /**
     * Width of the logical canvas the video is centred on: the left edge before zoom is (960 -
     * video width) / 2, which is 260 for a 440-wide video.
     */
    protected static final float CANVAS_WIDTH = 960;

    /**
     * Each entry of a batch request carries one of these IDs, and handleApiResponse switches on
     * them to cast the response to its type, so an ID must stay paired with the request builder
     * whose response class matches its case.
     */
    protected static final int REQUEST_ID_ROOM_PROFILE = 0;
    protected static final int REQUEST_ID_GIFT_LIST = 1;
    protected static final int REQUEST_ID_STREAMING_URL = 2;
    protected static final int REQUEST_ID_AVATAR_SERVER_SETTINGS = 3;
    protected static final int REQUEST_ID_STAGE_USER_LIST = 4;
    protected static final int REQUEST_ID_CURRENT_USER = 5;
    protected static final int REQUEST_ID_TELOP = 6;
    protected static final int REQUEST_ID_EVENT_AND_SUPPORT = 7;
    protected static final int REQUEST_ID_GIFT_LOG = 8;
    protected static final int REQUEST_ID_ONLIVES = 9;
    protected static final int REQUEST_ID_POLLING = 10;
    protected static final int REQUEST_ID_SERVICE_SETTINGS = 11;
    protected static final int REQUEST_ID_COMMENT_LOG = 12;
    protected static final int REQUEST_ID_STAGE_GIFT_LIST = 13;
    protected static final int REQUEST_ID_VOTING_RESULT = 14;
    protected static final int REQUEST_ID_SUMMARY_RANKING = 15;
    protected static final int REQUEST_ID_LIVE_REPORT_CATEGORY_LIST = 16;
    protected static final int REQUEST_ID_ORIGIN_ENDPOINT = 17;
    protected static final int REQUEST_ID_EVENT_POLLING = 18;
    protected static final int REQUEST_ID_LIVE_INFO = 19;
    protected static final int REQUEST_ID_CURRENT_PERFORMANCE_TIME = 20;
    protected static final int REQUEST_ID_ROOM_SETTINGS = 21;
    protected static final int REQUEST_ID_BRADARU_TEXTS = 22;

    /**
     * A polling timer first fires 30 seconds after startPolling and then every 30 seconds until
     * stopPolling cancels it.
     */
    protected static final int POLLING_DELAY = 30 * 1000;
    protected static final int POLLING_INTERVAL = 30 * 1000;

    /**
     * Target request codes given to child dialogs. onActivityResult dispatches on them and then
     * reads the dialog's "type" extra to learn which event the dialog reported.
     */
    protected static final int REQUEST_CODE_DIALOG_COMMENT = 1;
    protected static final int REQUEST_CODE_DIALOG_OTHER_LIVES = 2;
    protected static final int REQUEST_CODE_DIALOG_FOLLOW_RECOMMEND = 3;
    protected static final int REQUEST_CODE_DIALOG_VOTING_RESULT = 4;
    protected static final int REQUEST_CODE_DIALOG_VOTING_NUM_SELECTION = 5;
    protected static final int REQUEST_CODE_DIALOG_PERFORMANCE_START = 6;
    protected static final int REQUEST_CODE_DIALOG_BRAVO_RESULT = 7;

    /**
     * Codes for activities started for a result while the owner picks, photographs or crops an
     * image for radio mode; their outcome is judged by resultCode rather than a "type" extra.
     */
    protected static final int REQUEST_CODE_TAKE_PHOTO = 8;
    protected static final int REQUEST_CODE_PICK_RADIO_IMAGE_FROM_PRESET = 9;
    protected static final int REQUEST_CODE_CROP_IMAGE_FOR_RADIO = 10;
    protected static final int REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE = 11;

    /**
     * Permission request codes answered in onRequestPermissionsResult. Only 101 carries on after a
     * denial, because the room must still load; the other two stop with a lack-of-permission
     * dialog.
     */
    protected static final int REQUEST_CODE_PERMISSIONS_CAMERA_AND_AUDIO = 101;
    protected static final int REQUEST_CODE_TAKE_PHOTO_PERMISSIONS = 102;
    protected static final int REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE_PERMISSIONS = 103;

    /**
     * Throws rather than returning null when the host is not an IBroadcastingServiceHolder, and
     * also when the fragment is detached, since a null activity fails the instanceof test. The
     * holder itself may still hand back null, which onChangeBitrate and startRadioMode check.
     */
    BroadcastingService getBroadcastingService() {
        FragmentActivity parentActivity = getActivity();
        if (!(parentActivity instanceof IBroadcastingServiceHolder)) {
            throw new IllegalStateException(
                    "Parent activity on which RoomFragment runs must be of IBroadcastingServiceHolder.");
        }

        return ((IBroadcastingServiceHolder) parentActivity).getBroadcastingService();
    }

    /**
     * Room being shown. Every request builder and BCSVR-related call reads it, and onDestroy
     * resets it to 0.
     */
    protected
    int roomId;
    /**
     * Set in onAfterViews from whether the logged-in user owns roomId. It chooses the owner
     * footer, origin endpoint and room settings requests over the viewer footer, streaming URLs,
     * report categories and other-lives requests.
     */
    protected
    boolean isOwner;
    protected
    DialogHelper dialogHelper;
    protected
    JsonNetworkClient jsonNetworkClient;
    protected
    UserHelper userHelper;
    protected
    UserPref_ userPref;
    protected
    Pref_ pref;
    protected
    SettingsPref_ settingsPref;
    /**
     * Remembers the stream ID a viewer last picked; setStreamingUrlList honours it only while
     * isIntentionallySelectedByUser is true, and showQualitySelectionDialog sets both.
     */
    protected
    StreamingQualityPref_ streamingQualityPref;
    protected
    ImageFileCache imageFileCache;
    protected
    App app;
    protected
    NotificationManager notificationManager;
    FrameLayout roomMenuContainer;
    FrameLayout rightWindowContainer;
    FrameLayout.LayoutParams rightWindowLayoutParams;
    /**
     * Child menu fragment found in or added to R.id.room_menu by onAfterViews. setProfile,
     * updateLayout, setOnLives and other setters call it without a null check, so they must only
     * run after onAfterViews.
     */
    private RoomMenuFragment roomMenu;
    FrameLayout room;
    TextView roomName;
    TextView liveViewerNum;
    /**
     * At most one footer is built, on the first error-free handleApiResponse, chosen by isOwner.
     * Both stay null before that, which is why nearly every use checks for null first.
     */
    OwnerFooterView ownerFooterView;
    ViewerFooterView viewerFooterView;
    FrameLayout footerContainer;
    RelativeLayout headerContents;
    Space headerContentLeftSpace;
    Toolbar toolbar;
    CardView votingLabel;
    TextView votingLabelText;
    ProgressBar videoLoadingIndicator;
    /**
     * Current show or hide animation of the voting label. It is cancelled before a new one starts
     * so that two animations never drive the label's alpha at once.
     */
    Animator votingLabelAnimator;
    /**
     * Pending auto-hide for a result label. It is removed whenever the label is shown again, so an
     * old timer can never hide a newer label.
     */
    private Runnable votingLabelHideRunnable;
    private ObjectAnimator menuAnimator;
    TextView videoQualityText;
    TimelineManager timelineManager;
    /**
     * Landscape windows. Each may be null, so the lifecycle and close methods check before they
     * start, stop or hide one.
     */
    TimelineWindow timelineWindow;
    TimelineWindow commentLogWindow;
    TimelineWindow specialGiftWindow;
    FanRankingWindow rankingWindow;
    /**
     * User info from the last current-user response. It stays null until the first batch is
     * applied, and setCurrentUser replaces the whole object.
     */
    protected
    LiveCurrentUser currentUser;
    /**
     * Latest live info. loadInitialData sets it before any batch request, and a poll compares its
     * voting and status fields with fresh live info to decide whether to reload.
     */
    LiveInfo liveInfo;
    private BradaruDialogFragment bravoResultDialogFragment;
    /**
     * Endpoint last handed to the player, or null after playback was cleared. It preselects the
     * quality dialog and supplies the stream ID for the start and end view logs.
     */
    StreamingEndpoint currentStreamingUrl;
    RoomProfile profile;
    /**
     * Live state shared with ShowRoomActivity. Request building, the footers and the platform
     * bridge all read from it, and reload resets it.
     */
    LiveData liveData;
    SummaryRanking summaryRanking;
    private FollowEffect followEffect;
    private GiftSelectionDialogFragment giftSelectionDialogFragment;
    private OtherLiveDialogFragment otherLiveDialogFragment;
    private VotingResultDialogFragment mVotingResultDialogFragment;
    private VotingResult votingResult;
    /**
     * Set in onPause so that the next startPolling polls at once with profile and live info
     * included, picking up changes that happened while the screen was paused.
     */
    private boolean needReloadLiveInfo = false;
    /**
     * Gift set offered by the gift selection dialog: the normal master, the bravo master, or a
     * subset built for a vote. updateCurrentGiftList chooses it.
     */
    private HashMap<Integer, Gift> currentGiftMaster;
    /**
     * The three maps are keyed by gift_id and rebuilt together by setGiftList from the list's
     * normal, voting and bravo_time arrays.
     */
    private HashMap<Integer, Gift> normalGiftMaster = new HashMap<>();
    private HashMap<Integer, Gift> votingGiftMaster = new HashMap<>();
    private HashMap<Integer, Gift> bravoGiftMaster = new HashMap<>();
    /**
     * Voting gifts in ascending order_no; its first n entries form the gift set when a vote offers
     * n gifts.
     */
    private List<Gift> sortedVotingGiftMaster = new ArrayList<>();
    /**
     * Set by onDidLeaveRoom so that onPause neither starts background playback nor sends a
     * background view log for a room being left; onAfterViews clears it.
     */
    private boolean mIsLeavingRoom = false;
    /**
     * Set by onEnterRoom. Until then batch responses are parked in pausedApiResponseHandling
     * instead of being applied.
     */
    boolean isCocosRoomReady = false;
    /**
     * Holds only the newest parked handler; a later batch response replaces an earlier one that
     * has not run yet.
     */
    Runnable pausedApiResponseHandling = null;
    /**
     * Starts as undefined so that the first configuration change always counts as an orientation
     * change.
     */
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int lastRotation = 0;
    boolean isPortrait = true;
    WebView youtubeWebView;
    View frameLayoutForVideoFront;
    /**
     * Set once the first full load has built the footer; startPolling does nothing before then,
     * and several view logs require it.
     */
    private boolean isInitialized = false;
    private Timer pollingTimer;
    private GiftList giftList = null;
    private boolean isJoinedEventChanged = false;
    private StreamingUrlList streamingUrlList;
    private ProgressDialog progressDialog;
    private Handler handler;
    /**
     * Set by startBCServer, so onResume re-adds the listener and resumes the connection only after
     * one has been opened.
     */
    protected boolean isBcsvrStarted;
    /**
     * Time of the last reload. A batch response to a request sent before this moment is dropped.
     */
    long reloadTime = 0;
    /**
     * Gold spent locally as reported by gift button events. It is handed to the viewer footer with
     * each user update and gold change.
     */
    private int virtuallyConsumedGold = 0;
    private OriginEndpoint originEndpoint;
    /**
     * Last stream size the player reported; zero until then, which makes _syncRoomSize use the
     * default box size.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Last positive zoom and its offsets passed to syncRoomSize, reused whenever it is called with
     * zoom 0.
     */
    private float mLastOffsetX = 0;
    private float mLastOffsetY = 0;
    private float mLastZoom = 0;
    boolean isMenuVisible = true;
    /**
     * Created in onResume and released in onPause, so it exists only while the fragment is
     * resumed. soundOnPerformanceStarted holds the ID of its loaded sound, or -1 once released.
     */
    private SoundEffectPlayer soundEffectPlayer;
    private int soundOnPerformanceStarted = -1;
    private LongSoundEffectPlayer performanceTimeJinglePlayer;
    /**
     * Crop aspect ratio for radio images, 16 by 9.
     */
    private final int RADIO_IMAGE_ASPECT_X = 16;
    private final int RADIO_IMAGE_ASPECT_Y = 9;
    LiveReportCategoryList liveReportCategoryList;
    /**
     * Strong references to pending Picasso targets. Picasso keeps targets weakly, so without this
     * list a load could be collected before its callback runs. Each target removes itself when it
     * finishes or fails.
     */
    List<Target> picassoTargets = new ArrayList<>();

    /**
     * Registered with BCSVRConnection only after startBCServer and while resumed. onPause, reload
     * and the owner's live-end callback remove it, so messages stop arriving while the screen is
     * hidden.
     */
    protected BCSVRConnection.MsgListener msgListener = new BCSVRConnection.MsgListener() {
        /**
         * The server sends each message as JSON whose "t" is one of BCSVRConnection's TYPE_ codes;
         * it goes to the handler of that type. Other types are ignored.
         */
        @Override
        public void onMessageReceived(final String raw) {
            // A message that is not valid JSON is logged and dropped, so one bad frame does not
            // stop later messages.
            final JSONObject json;
            try {
                json = new JSONObject(raw);
            } catch (JSONException e) {
                Logger.errorf(e);
                return;
            }
            // optInt gives 0 for a missing or non-numeric "t", and that value goes to the default
            // branch and is ignored unless some TYPE_ code equals 0.
            switch (json.optInt("t")) {
                case BCSVRConnection.TYPE_COMMENT: onReceiveComment(json, raw); break;
                case BCSVRConnection.TYPE_GIFT: onReceiveGift(json, raw); break;
                case BCSVRConnection.TYPE_GIFT_LOG: onReceiveGiftLog(json, raw); break;
                case BCSVRConnection.TYPE_LIVE_FINISHED: onLiveFinished(json, raw); break;
                case BCSVRConnection.TYPE_SUPPORT_GAUGE: onChangeSupportGauge(json, raw); break;
                case BCSVRConnection.TYPE_TELOP_SHOW: onReceiveTelop(json, raw); break;
                case BCSVRConnection.TYPE_TELOP_HIDE: onFinishTelop(json, raw); break;
                case BCSVRConnection.TYPE_VOTING_START: onStartVoting(json, raw); break;
                case BCSVRConnection.TYPE_VOTING_END: onEndVoting(json, raw); break;
                case BCSVRConnection.TYPE_PERFORMANCE_TIME_START: onStartPerformanceTime(json, raw); break;
                case BCSVRConnection.TYPE_BRAVO_TIME_START: onStartBravoTime(json, raw); break;
                case BCSVRConnection.TYPE_BRAVO_TIME_END: onFinishBravoTime(json, raw); break;
                case BCSVRConnection.TYPE_BRAVO_TIME_RESULT: onReceiveBravoTimeResult(json, raw); break;
                case BCSVRConnection.TYPE_BRADARU_MESSAGE: onReceiveBradaruMessage(json, raw); break;
                case BCSVRConnection.TYPE_PUSH_LIVE_WINDOW: onReceivePushLiveWindow(json, raw); break;
                case BCSVRConnection.TYPE_URL_CHANGED: onStreamingUrlChanged(json, raw); break;
                default: break;
            }
        }

        // These wrappers forward to the fragment method of the same or matching name; the dispatch
        // above calls them rather than the fragment methods directly.
        public void onReceiveComment(final JSONObject json, final String raw) {
            RoomFragment.this.onReceiveComment(json, raw);
        }

        public void onReceiveGift(final JSONObject json, final String raw) {
            RoomFragment.this.onReceiveGift(json, raw);
        }

        public void onReceiveGiftLog(final JSONObject json, final String raw) {
            RoomFragment.this.onReceiveGiftLog(json, raw);
        }

        public void onLiveFinished(final JSONObject json, final String raw) {
            RoomFragment.this.onLiveFinished(json, raw);
        }

        // Support gauge messages are handled by updateSupportGauge.
        public void onChangeSupportGauge(final JSONObject json, final String raw) {
            RoomFragment.this.updateSupportGauge(json, raw);
        }

        public void onReceiveTelop(final JSONObject json, final String raw) {
            RoomFragment.this.showTelop(json, raw);
        }

        public void onFinishTelop(final JSONObject json, final String raw) {
            RoomFragment.this.hideTelop(json, raw);
        }

        public void onStartVoting(final JSONObject json, final String raw) {
            RoomFragment.this.onStartVoting(json, raw);
        }

        public void onEndVoting(final JSONObject json, final String raw) {
            RoomFragment.this.onEndVoting(json, raw);
        }

        public void onStartPerformanceTime(final JSONObject json, final String raw) {
            RoomFragment.this.onStartPerformanceTime(json, raw);
        }

        public void onStartBravoTime(final JSONObject json, final String raw) {
            RoomFragment.this.onStartBravoTime(json, raw);
        }

        public void onFinishBravoTime(final JSONObject json, final String raw) {
            RoomFragment.this.onEndBravoTime(json, raw);
        }

        public void onReceiveBravoTimeResult(final JSONObject json, final String raw) {
            RoomFragment.this.onReceiveBravoTimeResult(json, raw);
        }

        public void onReceiveBradaruMessage(final JSONObject json, final String raw) {
            RoomFragment.this.onReceiveBradaruMessage(json, raw);
        }

        public void onReceivePushLiveWindow(final JSONObject json, final String raw) {
            RoomFragment.this.onReceivePushLiveWindow(json, raw);
        }

        public void onStreamingUrlChanged(final JSONObject json, final String raw) {
            RoomFragment.this.onStreamingUrlChanged(json, raw);
        }
    };

    /**
     * Shared by both footers: they ask whether any landscape window is open and can close them
     * all.
     */
    protected RoomFooterView.OnFooterButtonPressedListener footerEventListener = new RoomFooterView.OnFooterButtonPressedListener() {
        @Override
        public boolean isAnyWindowOpening() {
            return RoomFragment.this.isAnyWindowOpening();
        }

        @Override
        public void onCloseAllWindow() {
            closeAllWindow();
        }
    };

    /**
     * Callbacks from the viewer footer. Gift actions go to PlatformFunctions, and dialogs are
     * opened through this fragment.
     */
    protected ViewerFooterViewBase.ViewerFooterEventListener viewerFooterEventListener = new ViewerFooterViewBase.ViewerFooterEventListener() {
        @Override
        public void onShowGiftSelectionDialog() {
            showGiftSelectionDialog();
        }

        // This room has no polar position to report, so the footer always gets null.
        @Override
        public Polar getPolar() {
            return null;
        }

        @Override
        public void onAllFreeGiftRunOut() {
            dialogHelper.showInsufficientGift(getActivity());
        }

        @Override
        public void onGiftingFailed() {
            PlatformFunctions.onThrowGiftFailed();
        }

        @Override
        public void onLevelUp() {
            PlatformFunctions.showLevelUpEffect();
        }

        // Logged-out users are sent to login instead. The dialog is built from currentUser and
        // liveInfo, so it relies on both being loaded. Its target code 1 equals
        // REQUEST_CODE_DIALOG_COMMENT, whose result onActivityResult sends to the platform and
        // adds to the timeline.
        @Override
        public void openCommentInput() {
            if (!userHelper.isUserLoggedIn()) {
                LoginAndSignUpActivity_.intentBuilder(getActivity()).start();
            }
            else {
                final RoomCommentDialogFragment build = RoomCommentDialogFragment_.builder().userName(currentUser.name).avatarId(currentUser.avatar_id).level(currentUser.fan_level).gold(currentUser.gold).liveId(liveInfo.live_id).build();
                build.setTargetFragment(RoomFragment.this, 1);
                build.show(getChildFragmentManager(), "comment_dialog");
            }
        }

        @Override
        public void settleTemporaryGifts() {
            PlatformFunctions.settleTemporaryGifts();
        }

        @Override
        public void clearTemporaryGifts() {
            PlatformFunctions.clearTemporaryGifts();
        }

        @Override
        public void showGiftSelectionDialog() {
            RoomFragment.this.showGiftSelectionDialog();
        }

        @Override
        public void showLotteryDialog(final Lottery lottery) {
            // The lottery dialog is shown only when the host is ShowRoomActivity, which is passed
            // as two of its arguments; any other host gets nothing.
            if (getActivity() instanceof ShowRoomActivity) {
                final ShowRoomActivity showRoomActivity = (ShowRoomActivity) getActivity();
                dialogHelper.showLotteryDialog(showRoomActivity, showRoomActivity, lottery.conf.banner_img_url, lottery.conf.lottery_url);
            }
        }

        @Override
        public void throwGift(final int giftId, final boolean isFree) {
            PlatformFunctions.onTapGiftButton(giftId, isFree);
        }
    };

    /**
     * Callbacks from the owner footer for broadcasting, radio mode, voting and performance
     * controls.
     */
    protected OwnerFooterView.OwnerFooterEventListener ownerFooterEventListener = new OwnerFooterView.OwnerFooterEventListener() {
        @Override
        public boolean isPortrait() {
            return isPortrait;
        }

        @Override
        public void onEndPerformance() {
            if (ownerFooterView != null) {
                ownerFooterView.updateWelriVelButtonState();
            }
        }

        @Override
        public void onShowVotingNumSelectionDialog() {
            showVotingNumSelectionDialog();
        }

        @Override
        public void onShowRadioModeConfirmDialog() {
            RoomFragment.this.showRadioModeConfirmDialog();
        }

        @Override
        public void onShowSyneToDialog() {
            RoomFragment.this.showSyneToDialog();
        }

        @Override
        public void onChangeBitrate() {
            RoomFragment.this.onChangeBitrate();
        }

        @Override
        public void updateToolbarMenu() {
            updateToolbarVisibility();
        }

        @Override
        public void setTelopText(String telop) {
            RoomFragment.this.setTelopText(telop);
        }

        @Override
        public BroadcastingService getBroadcastingService() {
            return RoomFragment.this.getBroadcastingService();
        }

        @Override
        public void onRadioOffMenuSelected() {
            setCameraSwitchVisible(true);
        }

        // Stops listening to the broadcast server before posting the state event. The event reads
        // the profile as last loaded, so its onlive flag is whatever the latest profile fetch
        // returned.
        @Override
        public void onLiveEnded() {
            BCSVRConnection.removeRoomMsgListener(msgListener);
            BCSVRConnection.safePauseBroadcastServer();
            app.post(new LiveStateChangedEvent(profile.is_onlive, profile.current_live_started_at));
        }

        // Connects with liveInfo's host, port and key and hides any YouTube view before announcing
        // that the live has started.
        @Override
        public void onLiveStarted() {
            startBCServer(liveInfo);
            stopYouTube();
            app.post(new LiveStateChangedEvent(profile.is_onlive, profile.current_live_started_at));
        }

        @Override
        public void onUserWantsRadioMode() {
            RoomFragment.this.showRadioModeConfirmDialog();
        }

        @Override
        public void onImageSelect() {
            RoomFragment.this.showSyneToDialog();
        }

        @Override
        public void onUserWantsVideoMode() {
            // The yes button leads to onVideoModeConfirmed; the no button is given no handler.
            dialogHelper.showYesNoDialog(getActivity(), CommonUtil.str(2131230864), CommonUtil.str(2131230863), this::onVideoModeConfirmed, null, false);
        }

        // Turns radio mode off and shows the camera switch again, since startRadioMode hides it.
        final void onVideoModeConfirmed(final DialogInterface dialog, final int which) {
            ownerFooterView.setRadioEnabled(false);
            setCameraSwitchVisible(true);
        }

        @Override
        public void showVotingNumSelectionDialog() {
            RoomFragment.this.showVotingNumSelectionDialog();
        }

        @Override
        public void startPerformanceTime(final int performanceType) {
            // Builds the start confirmation for the chosen performance type. Target code 6 equals
            // REQUEST_CODE_DIALOG_PERFORMANCE_START, so a positive answer reaches
            // ownerFooterView.startPerformance through onActivityResult.
            final BradaruDialogFragment dialogFragment = BradaruDialogFragment_.builder().performanceType(performanceType).title(CommonUtil.str(2131231008, PerformanceType.getTypeName(performanceType))).description(PerformanceType.getPerformanceStartDescription(performanceType)).description2(CommonUtil.str(2131231007)).positiveButtonText(CommonUtil.str(2131231129)).negativeButtonText(CommonUtil.str(2131230825)).build();
            dialogFragment.setTargetFragment(RoomFragment.this, 6);
            dialogFragment.show(getChildFragmentManager(), "PERFORMANCE_START_DIALOG");
        }
    };


    public int getRoomId() {
        return roomId;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Called from onVideoSizeChanged. A zero width or height makes _syncRoomSize fall back to the
     * default 440 by 248 box.
     */
    public void setVideoWidth(int videoWidth) {
        this.mVideoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
    }

    /**
     * Runs once views are bound. It decides the role, prepares toolbar, menu and video layout, and
     * then starts loading; for owners loading waits for the camera and microphone permission
     * answer.
     */
    void onAfterViews() {
        Logger.infof("Room onAfterViews");

        // isOwner must be known before the toolbar, the menu builder and the requests are set up,
        // since all of them branch on it.
        isOwner = UserHelper_.getInstance_(App_.getInstance()).isOwnRoom(roomId);

        setupToolbar();
        setupOverlayContent();

        ShowRoomActivity activity = (ShowRoomActivity) getActivity();

        // liveData and timelineManager belong to ShowRoomActivity, so this fragment reads and
        // writes state that the activity also holds.
        liveData = activity.getLiveData();
        timelineManager = activity.getTimelineManager();

        // Registers this fragment with the platform bridge; onDestroy unregisters it.
        PlatformFunctions.setRoomFragment(this);
        mIsLeavingRoom = false;

        Logger.infof("Entering room: " + MemoryInfoDumper.getNativeHeapInfo());
        Logger.infof("Entering room: " + MemoryInfoDumper.getVMHeapInfo());

        activity.setOverlayVisible(true);

        // All zeros replays the last saved zoom; before any positive zoom has arrived it returns
        // without laying anything out.
        syncRoomSize(0, 0, 0);

        // Viewers get a configured YouTube view. If the room is off air and its profile has a
        // YouTube ID, that video plays in place of the stream.
        if (!isOwner) {
            initYoutubeView();

            // youtube IDが設定されていればそちらを再生する.
            String youtubeId = null;
            if (liveData.getProfile() != null && !liveData.getProfile().is_onlive) {
                youtubeId = liveData.getProfile().youtube_id;
            }
            if (youtubeId != null && !youtubeId.isEmpty()) {
                playYouTube(youtubeId);
            }

            videoQualityText.setVisibility(View.GONE);

        } else {
            videoQualityText.setVisibility(View.VISIBLE);
        }

        // Close dialogs left over from a previous instance
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (frag instanceof DialogFragment) {
                    ((DialogFragment) frag).dismiss();
                }
            }
        }

        // Reuses a menu fragment the child fragment manager restored and creates one only when
        // none exists, so recreating the fragment does not stack menus.
        roomMenu = (RoomMenuFragment_) getChildFragmentManager().findFragmentById(R.id.room_menu);

        if (roomMenu == null) {
            roomMenu = RoomMenuFragment_.builder()
                    .isOwner(isOwner)
                    .build();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.room_menu, roomMenu)
                    .commit();
        }

        // Handler bound to the looper of the thread running onAfterViews. Delayed comments and
        // gifts, the label's auto-hide and parked responses are posted to it.
        handler = new Handler();

        // updateLayout calls roomMenu, so it has to follow the menu setup above.
        updateLayout();
        onChangeBitrate();

        if (isOwner) {
            // Owners load only after this check succeeds. The answer to a runtime request comes
            // back to onRequestPermissionsResult as code 101, which also loads, whether permission
            // was granted or not.
            CommonUtil.checkPermissionAndExec(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSIONS_CAMERA_AND_AUDIO, new CommonUtil.OnPermissionResultListener() {
                @Override
                public void onSuccess() {
                    loadInitialData();
                    showProgress();
                }
            });
        } else {
            loadInitialData();
            showProgress();
        }


        if (isOwner) {
            Logger.send(new ViewLog(
                    "in_the_room.broadcast",
                    "room_id", roomId
            ));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int type = -1;

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_DIALOG_COMMENT:
                // A comment result that arrives after the fragment has lost its activity is
                // dropped.
                if (getActivity() == null) return;
                if (data.getStringExtra("type").equals("RoomCommentDialogFragment_onComment")) {
                    Comment comment = (Comment) data.getSerializableExtra("comment");
                    // The posted comment is sent to the platform and added to the timeline here,
                    // because onReceiveComment drops the user's own comments when the server
                    // echoes them back.
                    PlatformFunctions.onPostComment(comment.comment);
                    timelineManager.addComment(comment);
                }
                break;
            case REQUEST_CODE_DIALOG_OTHER_LIVES:
                if ((data.getStringExtra("type").equals("BaseDialogFragment_onClose"))) {
                    otherLiveDialogFragment = null;
                }
                break;
            case REQUEST_CODE_DIALOG_FOLLOW_RECOMMEND:
                // Follow-recommend results matter only while the other-lives dialog exists. The
                // action string maps to 0 for close, 1 for a follow change and 2 for the positive
                // button; any other value leaves -1 and nothing happens.
                if (otherLiveDialogFragment == null) {
                    break;
                }

                String action = data.getStringExtra("type");
                if (action == null) return;
                switch (action) {
                    case "FollowRecommendDialogFragment_onFollowChanged":
                        type = 1;
                        break;
                    case "BaseDialogFragment_onClose":
                        type = 0;
                        break;
                    case "FollowRecommendDialogFragment_onClickPositive":
                        type = 2;
                        break;
                    default:
                        break;
                }

                switch (type) {
                    case 0:
                        otherLiveDialogFragment.stopCountDown();
                        break;
                    case 1:
                        // Stores the new follow flag in the profile, tells the menu through the
                        // bus event and logs it under in_the_room.
                        boolean follow = data.getBooleanExtra("follow", false);
                        profile.is_follow = follow;
                        app.post(new RoomMenuFragment.FollowEvent(follow));
                        Logger.sendFollowLog("in_the_room", profile.room_id, follow);
                        break;
                    case 2:
                        if (otherLiveDialogFragment != null) {
                            otherLiveDialogFragment.stopCountDown();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case REQUEST_CODE_DIALOG_VOTING_RESULT:
                if ((data.getStringExtra("type").equals("BaseDialogFragment_onClose"))) {
                    mVotingResultDialogFragment = null;
                }
                break;
            case REQUEST_CODE_DIALOG_VOTING_NUM_SELECTION:
                if ((data.getStringExtra("type").equals("GiftSelectionDialogFragment_onVotingStarted"))) {
                    // A missing giftNum extra starts the vote with 2 gifts.
                    int giftNum = data.getIntExtra("giftNum", 2);
                    ownerFooterView.startVoting(giftNum);
                }
                break;
            case REQUEST_CODE_DIALOG_PERFORMANCE_START:
                if ((data.getStringExtra("type").equals("BradaruDialogFragment_onPositiveClicked"))) {
                    if (ownerFooterView != null) {
                        int performanceType = data.getIntExtra("performanceType", 0);
                        ownerFooterView.startPerformance(performanceType);
                    }
                }
                break;
            case REQUEST_CODE_DIALOG_BRAVO_RESULT:
                if ((data.getStringExtra("type").equals("BaseDialogFragment_onClose"))) {
                    bravoResultDialogFragment = null;
                }
                break;

            case REQUEST_CODE_TAKE_PHOTO:
                // The camera wrote into the shared input file. On success it is cropped straight
                // from that file; on cancel or failure the file is deleted.
                if (resultCode == Activity.RESULT_OK) {
                    cropImageToEnableRadio(Uri.fromFile(PictureHandler.getInterIntentCommunicationInputImageFile()), true);
                } else {
                    PictureHandler.deleteInterIntentCommunicationImageFilesIfExists();
                }
                break;

            case REQUEST_CODE_PICK_RADIO_IMAGE_FROM_PRESET:
                if (resultCode == Activity.RESULT_OK) {
                    // The preset picker returns an image URI, which Picasso loads and which is
                    // then saved as the last radio image.
                    setRadioImageUrl(data.getData());
                }
                break;
            case REQUEST_CODE_CROP_IMAGE_FOR_RADIO:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read and its file deleted in the same step; a null
                    // result is ignored and the radio image stays as it was.
                    Bitmap image = PictureHandler.readAndDeleteStoredImage();
                    if (image != null) {
                        setRadioImage(image);
                    }
                }
                break;
            case REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Images picked from the device are decoded by Picasso before cropping,
                    // because withQuality is false.
                    cropImageToEnableRadio(data.getData(), false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Images set through this path are always saved as the last radio image.
     */
    final void setRadioImage(Bitmap value) {
        setRadioImage(value, true);
    }

    /**
     * Before the owner footer exists, the image is parked in liveData. save is false when the
     * saved file is being restored, so the file is not rewritten with itself.
     */
    private void setRadioImage(Bitmap value, boolean save) {
        if (ownerFooterView != null) {
            ownerFooterView.setRadioImage(value);
        } else {
            liveData.setRadioImage(value);
        }
        if (save && value != null) {
            saveLastRadioImage(value);
        }
    }

    /**
     * Fixed file radio.png in the app's files directory; each save overwrites it, so only the
     * latest image is kept.
     */
    private File getLastRadioImagePath() {
        return new File(getActivity().getFilesDir(), "radio.png");
    }

    /**
     * Written as PNG, which is lossless, so the quality value 100 has no effect. A write error is
     * logged; an error while closing is ignored.
     */
    private void saveLastRadioImage(Bitmap image) {

        OutputStream out = null;
        try {
            out = new FileOutputStream(getLastRadioImagePath());
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.errorf(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     *
     * @return true if the last saved radio image was applied.
     */
    public boolean setLastSelectedRadioImageIfExists() {
        // Returns false when the file is absent or cannot be decoded, and in that case the radio
        // image is left unchanged.
        File lastRadio = getLastRadioImagePath();
        if (lastRadio.isFile()) {
            Bitmap image = BitmapFactory.decodeFile(lastRadio.toString());
            if (image != null) {
                setRadioImage(image, false);
                return true;
            }
        }
        return false;
    }

    public void setRadioImageUrl(Uri src) {
        // The load is asynchronous. On success the bitmap becomes the radio image and is saved; on
        // failure only an error is logged.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                setRadioImage(bitmap);
                picassoTargets.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Logger.errorf("failed to load preset image for radio");
                picassoTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        picassoTargets.add(target);
        Picasso.get().load(src).into(target);
    }

    /**
     * Camera pictures (withQuality true) are cropped directly from their URI. Picked device images
     * are first decoded by Picasso at high priority and then cropped from the bitmap on a
     * background thread while progress shows. Either way the crop result returns as
     * REQUEST_CODE_CROP_IMAGE_FOR_RADIO.
     */
    void cropImageToEnableRadio(Uri contentUri, boolean withQuality) {
        if (withQuality) {
            PictureHandler.crop(this, contentUri, REQUEST_CODE_CROP_IMAGE_FOR_RADIO, RADIO_IMAGE_ASPECT_X, RADIO_IMAGE_ASPECT_Y);
        } else {
            showProgress();
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Kept as self because inside the AsyncTask "this" would be the task, not the
                    // Picasso target that must be removed from picassoTargets.
                    final Target self = this;
                    // Crop the loaded picture off the main thread; progress is hidden once it is done.
                    new android.os.AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            PictureHandler.crop(RoomFragment.this, bitmap, REQUEST_CODE_CROP_IMAGE_FOR_RADIO, RADIO_IMAGE_ASPECT_X, RADIO_IMAGE_ASPECT_Y);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            picassoTargets.remove(self);
                            hideProgress();
                        }
                    }.execute();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // On a failed load an error toast is shown and progress hidden, since
                    // onPostExecute will never run to hide it.
                    UiUtil.showErrorToast(2131230895);
                    picassoTargets.remove(this);
                    hideProgress();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            picassoTargets.add(target);
            Picasso.get().load(contentUri).priority(Picasso.Priority.HIGH).into(target);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults (interrupted request) counts as not granted.
        boolean hasPermission = grantResults.length > 0 && CommonUtil.isAllPermissionGranted(grantResults);

        // A denial for the photo or album codes shows the lack-of-permission dialog and stops.
        // Code 101 carries on even when denied.
        if (requestCode != REQUEST_CODE_PERMISSIONS_CAMERA_AND_AUDIO && !hasPermission) {
            dialogHelper.showResourcePermissionLackDialog(getActivity(), null, null, null);
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS_CAMERA_AND_AUDIO:
                // Data loads even without camera and microphone permission, so the room still
                // appears; then the dialog offers the app's settings page or finishing the
                // activity.
                loadInitialData();
                showProgress();
                if (!hasPermission) {
                    // 許可されなかった
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getString(R.string.stream_broadcast_need_permission));
                    builder.setPositiveButton(R.string.settings_deny_permissions_dialog_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the user can
                            // grant the permissions by hand.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(2131230844, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });

                    builder.create().show();
                }
                break;

            case REQUEST_CODE_TAKE_PHOTO_PERMISSIONS:
                // Both photo paths go on only once the storage permissions have been granted; the
                // earlier check returns on a denial.
                PictureHandler.takePicture(this, REQUEST_CODE_TAKE_PHOTO, Uri.fromFile(PictureHandler.getInterIntentCommunicationInputImageFile()));
                break;
            case REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE_PERMISSIONS:
                PictureHandler.pickFromAlbum(this, REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE);
                break;
            default:
                break;
        }
    }

    public void VotingLabel(){
        // Opens the dialog for the last stored result; openVotingResultDialog returns quietly when
        // it is null.
        openVotingResultDialog(votingResult);
    }


    /**
     * One progress dialog is created on first use and shown again on later calls, so repeated
     * loads never stack dialogs.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = UiUtil.showProgressDialog(getActivity());
        } else {
            UiUtil.showProgressDialog(progressDialog);
        }

    }

    protected void hideProgress() {
        if (progressDialog != null) {
            UiUtil.hideProgressDialog(progressDialog);
        }
    }

    /**
     * Called once the room scene is ready. A response parked earlier runs now if the fragment is
     * resumed; otherwise onResume runs it. Posting to the handler runs it after the current call
     * returns rather than inside it.
     */
    public void onEnterRoom() {
        isCocosRoomReady = true;
        if (pausedApiResponseHandling != null && isResumed()) {
            handler.post(pausedApiResponseHandling);
            pausedApiResponseHandling = null;
        }
    }

    /**
     * Replaces any running timer, so only one ever exists. java.util.Timer runs its task on its
     * own thread, so the polling request is issued off the main thread.
     */
    private void startPolling() {
        if (!isInitialized) {
            return;
        }
        if (pollingTimer != null) {
            stopPolling();
        }
        pollingTimer = new Timer();
        pollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadPollingData(false);
            }
        }, POLLING_DELAY, POLLING_INTERVAL);

        // After a pause, polls at once with live info and profile requested, instead of waiting 30
        // seconds.
        if (needReloadLiveInfo) {
            loadPollingData(true);
            needReloadLiveInfo = false;
        }
    }

    private void stopPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    /**
     * In the user's own room a login change restarts the room through switchRoom, since isOwner
     * depends on who is logged in; in other rooms only the user and profile are refetched.
     */
    private void onLoginChanged() {
        if (UserHelper_.getInstance_(App_.getInstance()).isOwnRoom(roomId)) {
            // 自分の部屋でログイン状態が変更された場合は、リロードする
            ((ShowRoomActivity) getActivity()).switchRoom(roomId, false, DispatchHelper.RoomType.NORMAL);
        } else {
            reloadCurrentUserAndProfile();
        }
    }

    final void loadInitialData() {
        // Live info is fetched on its own first, because loadData reads live_status from liveData
        // when deciding whether to ask for performance data.
        jsonNetworkClient.getApi().getLiveInfo(roomId, new HttpCallback<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo result) {
                setLiveInfo(result);
                loadLiveData();
            }
        });
    }

    final void loadLiveData() {
        loadData(false, false);
    }

    final void loadPollingData(boolean isLiveInfoChanged) {
        loadData(true, isLiveInfoChanged);
    }

    /**
     * Builds one batch request. A full load asks for everything needed to build the room; a poll
     * asks for what changes during a live. Both add the current user, and viewers also get other
     * lives. The response is applied through handleApiResponse.
     */
    private void loadData(final boolean isLivePolling, final boolean isLiveInfoChanged) {
        ArrayList<BatchRequestInfo> reqList = new ArrayList<BatchRequestInfo>();

        if (!isLivePolling) {
            // RoomInfo
            reqList.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));

            // GiftList
            reqList.add(BatchRequestInfo.makeRequestInfoGiftList(REQUEST_ID_GIFT_LIST, roomId));

            // AvatarSettings
            reqList.add(BatchRequestInfo.makeRequestInfoAvatarServerSettings(REQUEST_ID_AVATAR_SERVER_SETTINGS));

            // ServiceSettings
            reqList.add(BatchRequestInfo.makeRequestInfoServiceSettings(REQUEST_ID_SERVICE_SETTINGS));

            // Telop
            reqList.add(BatchRequestInfo.makeRequestInfoTelop(REQUEST_ID_TELOP, roomId));

            // GiftLog
            reqList.add(BatchRequestInfo.makeRequestInfoGiftLog(REQUEST_ID_GIFT_LOG, roomId));

            // CommentLog
            reqList.add(BatchRequestInfo.makeRequestInfoCommentLog(REQUEST_ID_COMMENT_LOG, roomId, liveData.isVideoDelayed()));

            // SpecialGifts
            reqList.add(BatchRequestInfo.makeRequestInfoStageGiftList(REQUEST_ID_STAGE_GIFT_LIST, roomId));

            // Support & or Quest EventInfo
            reqList.add(BatchRequestInfo.makeRequestInfoEventAndSupport(REQUEST_ID_EVENT_AND_SUPPORT, roomId));

            // StageUserList
            reqList.add(BatchRequestInfo.makeRequestInfoStageUserList(REQUEST_ID_STAGE_USER_LIST, roomId));

            // SummaryRanking
            reqList.add(BatchRequestInfo.makeRequestInfoSummaryRanking(REQUEST_ID_SUMMARY_RANKING, roomId));

            // Owners need the origin endpoint and room settings to broadcast; viewers need
            // streaming URLs and live report categories.
            if (isOwner) {
                // 配信者
                reqList.add(BatchRequestInfo.makeRequestInfoEncoderOriginEndpoint(REQUEST_ID_ORIGIN_ENDPOINT));
                reqList.add(BatchRequestInfo.makeRequestInfoRoomSettings(REQUEST_ID_ROOM_SETTINGS, roomId));

            } else {
                // 視聴者
                // StreamingUrlList
                reqList.add(BatchRequestInfo.makeRequestInfoStreamingUrl(REQUEST_ID_STREAMING_URL, roomId));
                reqList.add(BatchRequestInfo.makeRequestInfoLiveReportCategoryList(REQUEST_ID_LIVE_REPORT_CATEGORY_LIST));
            }

            // Status 4 and 5 are the values the performance-time and bravo-time start messages
            // set, so performance texts and time are requested only while one is running.
            if ((liveData.getLiveInfo().live_status == 4) || (liveData.getLiveInfo().live_status == 5)) {
                reqList.add(BatchRequestInfo.makeRequestInfoBradaruTexts(REQUEST_ID_BRADARU_TEXTS, roomId));
                reqList.add(BatchRequestInfo.makeRequestInfoCurrentPerformanceTime(REQUEST_ID_CURRENT_PERFORMANCE_TIME, roomId));
            }
        } else {
            // polling api
            reqList.add(BatchRequestInfo.makeRequestInfoPolling(REQUEST_ID_POLLING, roomId));

            // While live, polling refreshes event, stage users and ranking. While off air only the
            // profile is refetched, so a live start shows up as a change in is_onlive.
            if (profile.is_onlive) {
                // Support & or Quest EventInfo
                reqList.add(BatchRequestInfo.makeRequestInfoEventAndSupport(REQUEST_ID_EVENT_AND_SUPPORT, roomId));

                // StageUserList
                reqList.add(BatchRequestInfo.makeRequestInfoStageUserList(REQUEST_ID_STAGE_USER_LIST, roomId));

                // SummaryRanking
                reqList.add(BatchRequestInfo.makeRequestInfoSummaryRanking(REQUEST_ID_SUMMARY_RANKING, roomId));

                // isLiveInfoChanged is true only for the catch-up poll after a pause; it adds
                // profile and live info so that missed voting or status changes can be compared.
                if (isLiveInfoChanged) {
                    // RoomInfo
                    reqList.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));

                    reqList.add(BatchRequestInfo.makeRequestInfoLiveInfo(REQUEST_ID_LIVE_INFO, roomId));

                    if ((liveData.getLiveInfo().live_status == 4) || (liveData.getLiveInfo().live_status == 5)) {
                        reqList.add(BatchRequestInfo.makeRequestInfoCurrentPerformanceTime(REQUEST_ID_CURRENT_PERFORMANCE_TIME, roomId));
                    }

                }

            } else {
                // RoomInfo
                reqList.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));

            }
        }

        {
            // user_id取得のためにAPI投げる
            reqList.add(BatchRequestInfo.makeRequestInfoCurrentUser(REQUEST_ID_CURRENT_USER, roomId));

            // 他の配信一覧取得
            if (!isOwner) {
                reqList.add(BatchRequestInfo.makeRequestInfoOnLives(REQUEST_ID_ONLIVES, roomId));
            }
        }

        // Captured before sending, so a reload that happens while this request is in flight makes
        // its response stale.
        final long requestTime = System.currentTimeMillis() ;


        jsonNetworkClient.getApi().batchRequest(reqList, new HttpCallback<ArrayList<BatchRequestResponse>>() {
            @Override
            public void onSuccess(final ArrayList<BatchRequestResponse> result) {
                // Ignore responses to requests sent before the last reload
                if (requestTime < reloadTime) {
                    return;
                }
                Runnable handling = new Runnable() {
                    @Override
                    public void run() {
                        handleApiResponse(result, isLivePolling);
                    }
                };
                // The response is applied only when the scene is ready and the fragment resumed;
                // otherwise it is parked. Only the newest parked response is kept, so a poll
                // answered while paused replaces an earlier one, and onResume or onEnterRoom posts
                // it later.
                if (isCocosRoomReady && isResumed()) {
                    handling.run();
                } else {
                    pausedApiResponseHandling = handling;
                }
            }
        });

    }

    /**
     * Collects each typed result into locals and applies them only when no entry reported an
     * error. On a poll it reloads instead if the onlive flag, voting state or live status changed.
     * The first full load builds the footer, connects to the broadcast server, starts polling,
     * hides progress and sends the start log.
     */
    protected void handleApiResponse(ArrayList<BatchRequestResponse> result, boolean isFromPolling){
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The old onlive state is saved before this response replaces the profile; comparing the
        // two tells whether a live started or ended.
        boolean wasOnlive = (this.profile != null && this.profile.is_onlive);
        boolean hasError = false;
        RoomProfile profile = null;
        LiveInfo liveInfo = null;
        StageUserList stageUserList = null;
        LiveCurrentUser currentUser = null;
        StreamingUrlList streamingUrlList = null;
        String telop = null;
        EventAndSupport eventAndSupport = null;
        GiftList giftList = null;
        GiftLog giftLog = null;
        OnLives onLives = null;
        Polling polling = null;
        CommentLog commentLog = null;
        StageGiftList stageGiftList = null;
        EventPolling eventPolling = null;
        SummaryRanking summaryRanking = null;
        CurrentPerformanceTime currentPerformanceTime = null;
        RoomSettings roomSettings = null;
        BradaruTexts bradaruTexts = null;
        for (BatchRequestResponse response : result) {
            // Performance time, room settings and performance texts are optional. A default
            // response or HTTP 404 for them is skipped without counting as an error.
            if (Arrays.asList(new Integer[] { REQUEST_ID_CURRENT_PERFORMANCE_TIME, REQUEST_ID_ROOM_SETTINGS, REQUEST_ID_BRADARU_TEXTS }).contains(response.id) &&
                    (response instanceof BatchRequestResponse.DefaultResponse || response.getBatchApiResponse().JSON_RPC_HTTP_STATUS_CODE == 404)) {
                continue;
            }
            // handleError returns true for a failed entry. One failure stops the whole batch from
            // being applied below, but the loop still collects the rest.
            hasError |= response.handleError();
            switch (response.id) {
            case REQUEST_ID_ROOM_PROFILE:
                profile = ((BatchRequestResponse.RoomProfileResponse) response).result;
                break;
            case REQUEST_ID_LIVE_INFO:
                liveInfo = ((BatchRequestResponse.LiveInfoResponse) response).result;
                break;
            case REQUEST_ID_STAGE_USER_LIST:
                stageUserList = ((BatchRequestResponse.StageUserListResponse) response).result;
                break;
            case REQUEST_ID_CURRENT_USER:
                currentUser = ((BatchRequestResponse.CurrentUserResponse) response).result;
                break;
            case REQUEST_ID_STREAMING_URL:
                streamingUrlList = ((BatchRequestResponse.StreamingUrlResponse) response).result;
                break;
            case REQUEST_ID_TELOP:
                telop = ((BatchRequestResponse.TelopResponse) response).result.telop;
                break;
            case REQUEST_ID_EVENT_AND_SUPPORT:
                eventAndSupport = ((BatchRequestResponse.EventAndSupportResponse) response).result;
                break;
            case REQUEST_ID_GIFT_LIST:
                giftList = ((BatchRequestResponse.GiftListResponse) response).result;
                break;
            case REQUEST_ID_GIFT_LOG:
                giftLog = ((BatchRequestResponse.GiftLogResponse) response).result;
                // 逆順にする
                Collections.reverse(giftLog.gift_log);
                break;
            case REQUEST_ID_ONLIVES:
                onLives = ((BatchRequestResponse.OnLivesResponse) response).result;
                break;
            case REQUEST_ID_POLLING:
                polling = ((BatchRequestResponse.PollingResponse) response).result;
                break;
            case REQUEST_ID_COMMENT_LOG:
                commentLog = ((BatchRequestResponse.CommentLogResponse) response).result;
                break;
            case REQUEST_ID_STAGE_GIFT_LIST:
                stageGiftList = ((BatchRequestResponse.StageGiftListResponse) response).result;
                break;
            case REQUEST_ID_AVATAR_SERVER_SETTINGS:
                // Avatar and service settings go straight to the app object inside the loop, so
                // they are stored even when another entry of the batch fails.
                App_.getInstance().setAvatarServerSettings(((BatchRequestResponse.AvatarServerSettingsResponse) response).result);
                break;
            case REQUEST_ID_SERVICE_SETTINGS:
                App_.getInstance().setServiceSettings(((BatchRequestResponse.ServiceSettingsResponse) response).result);
                break;
            case REQUEST_ID_EVENT_POLLING:
                eventPolling = ((BatchRequestResponse.EventPollingResponse) response).result;
                break;
            case REQUEST_ID_SUMMARY_RANKING:
                summaryRanking = ((BatchRequestResponse.SummaryRankingResponse) response).result;
                break;
            case REQUEST_ID_CURRENT_PERFORMANCE_TIME:
                currentPerformanceTime = ((BatchRequestResponse.CurrentPerformanceTimeResponse) response).result;
                break;
            case REQUEST_ID_BRADARU_TEXTS:
                bradaruTexts = ((BatchRequestResponse.BradaruTextsResponse) response).result;
                break;
            case REQUEST_ID_ROOM_SETTINGS:
                roomSettings = ((BatchRequestResponse.RoomSettingsResponse) response).result;
                break;
            case REQUEST_ID_ORIGIN_ENDPOINT:
                // The origin endpoint is also stored at once, before the error check.
                liveData.setOriginEndpoint(((BatchRequestResponse.OriginEndpointResponse) response).result);
                break;
            case REQUEST_ID_LIVE_REPORT_CATEGORY_LIST:
                liveReportCategoryList = ((BatchRequestResponse.LiveReportCategoryListResponse) response).result;
                break;
            default:
                break;
            }
        }
        // On any error only progress is hidden. On a first load isInitialized then stays false, so
        // polling never starts and later startPolling calls do nothing.
        if (hasError) {
            hideProgress();
        } else {
            if (roomSettings != null) {
                liveData.setRoomSettings(roomSettings);
            }

            // A live profile closes the other-lives dialog that the previous live's end may have
            // opened.
            if (profile != null && profile.is_onlive) {
                closeOtherLiveDialog();
            }

            if (isFromPolling) {
                // A poll that sees the live start or end triggers a full reload instead of
                // patching; for example, wasOnlive false with profile.is_onlive true means a live
                // has just begun.
                if (profile != null && wasOnlive != profile.is_onlive) {

                    reload();
                    return;

                } else if (liveInfo != null &&
                        (this.liveInfo.is_voting != liveInfo.is_voting || this.liveInfo.is_voting_result != liveInfo.is_voting_result ||
                                this.liveInfo.voting_gift_num != liveInfo.voting_gift_num || this.liveInfo.live_status != liveInfo.live_status)) {
                    reload();
                    return;
                }
            }

            if (!isInitialized) {
                // The footer is built once. The owner footer also gets the activity video view's
                // surface holder.
                if (isOwner) {
                    ownerFooterView = OwnerFooterView_.build(
                            getActivity(), ownerFooterEventListener, footerEventListener, isPortrait,
                            ((ShowRoomActivity) getActivity()).getVideoView().getHolder());
                    footerContainer.addView(ownerFooterView);

                } else {
                    viewerFooterView = ViewerFooterView_.build(
                            getActivity(), viewerFooterEventListener, footerEventListener, isPortrait);
                    // On a full load the batch has no live info entry, so this.liveInfo is the one
                    // loadInitialData stored.
                    viewerFooterView.setLiveInfo(this.liveInfo);
                    footerContainer.addView(viewerFooterView);
                }
            }

            if (liveInfo != null) {
                setLiveInfo(liveInfo);
            }

            if (profile != null) {
                setProfile(profile);

                // On a full load, an off-air viewer plays the room's YouTube video if it has one.
                if (!isOwner && !isFromPolling && !profile.is_onlive && profile.youtube_id != null && !profile.youtube_id.isEmpty()) {
                    playYouTube(profile.youtube_id);
                }
            }

            if (currentPerformanceTime != null) {
                setCurrentPerformanceTime(currentPerformanceTime);
            }

            if (bradaruTexts != null) {
                setBradaruTexts(bradaruTexts);
            }

            if (giftList != null) {
                // The gift masters have to be rebuilt before updateCurrentGiftList picks the
                // current set from them, and before setGiftLog fills images from them further
                // down.
                setGiftList(giftList);
                updateCurrentGiftList(true);
            }
            if (currentUser != null) {
                setCurrentUser(currentUser);
            }
            if (stageUserList != null) {
                setStageUserList(stageUserList);
            }
            if (streamingUrlList != null) {
                setStreamingUrlList(streamingUrlList);
            }
            if (telop != null) {
                setTelopText(telop);
            }
            if (eventAndSupport != null) {
                setEventAndSupport(eventAndSupport);
            }
            if (onLives != null) {
                setOnLives(onLives);
            }
            if (polling != null) {
                handlePolling(polling);
            }
            if (commentLog != null) {
                setCommentLog(commentLog);
            }
            if (giftLog != null) {
                setGiftLog(giftLog);
            }
            if (stageGiftList != null) {
                setStageGiftList(stageGiftList);
            }
            if (summaryRanking != null) {
                setSummaryRanking(summaryRanking);
            }
            if (eventPolling != null) {
                handleEventPolling(eventPolling);
            }

            // Connects to the broadcast server with this.liveInfo's host, port and key.
            if (!isFromPolling || (profile != null && !wasOnlive && profile.is_onlive)) {
                startBCServer(this.liveInfo);
            }


            if (!isFromPolling) {
                if (!isOwner) {
                    // profile is read without a null check; a full load always requests it, and
                    // the error check above has passed.
                    if (!profile.is_onlive) {
                        updateNextLiveInfo();
                    }
                    viewerFooterView.setOnlive(profile.is_onlive);
                }

                updateToolbarVisibility();
                // The menu is shown only after the data has been applied.
                roomMenu.show();

                // isInitialized is set before startPolling, which returns early without it.
                isInitialized = true;

                startPolling();

                // Joining during a vote shows the in-progress label, and a logged-in viewer gets
                // the gift selection dialog right away.
                if (this.liveInfo.is_voting) {
                    showVotingLabel(false);

                    if (userHelper.isUserLoggedIn() && !isOwner) {

                        showGiftSelectionDialog();
                    }
                }
                // 投票結果がある場合は結果を取得
                if (this.liveInfo.is_voting_result) {
                    // The result is fetched separately and stored either way. The dialog opens
                    // only if the fragment is still resumed when it arrives.
                    jsonNetworkClient.getApi().getVotingResult(roomId, new HttpCallback<VotingResult>() {
                        @Override
                        public void onSuccess(VotingResult result) {
                            setVotingResult(result);
                            if (isResumed()) {
                                openVotingResultDialog(result);
                            }
                        }
                    });
                }
                hideProgress();
                showTutorialIfNeeded();

                // A genre of 0 is logged when there is no profile; the start log needs live info
                // and a current stream.
                int genreId = profile != null ? profile.genre_id : 0;
                if (this.liveInfo != null && currentStreamingUrl != null) {
                    Logger.send(new LiveViewStartLog("", this.liveInfo.live_id, this.liveInfo.room_id, genreId, currentStreamingUrl.getId()));
                }
            }
        }
    }

    protected void updateNextLiveInfo() {
        // NextLiveCallback receives this fragment so it can show the next live's details once they
        // arrive.
        jsonNetworkClient.getApi().getNextLive(roomId, new NextLiveCallback(this));
    }

    /**
     * Tears down the connection, polling, dialogs and windows, re-enters the room scene, resets
     * shared data and starts again from loadInitialData. Setting reloadTime makes every batch
     * already in flight stale.
     */
    protected void reload() {
        Logger.leaveBreadcrumb("reload room");


        stopYouTube();
        BCSVRConnection.removeRoomMsgListener(msgListener);
        BCSVRConnection.safePauseBroadcastServer();
        stopPolling();
        // The scene leaves and then re-enters the same room with the same role.
        PlatformFunctions.leaveRoom(false);
        PlatformFunctions.enterRoom(roomId, isOwner);

        liveData.reset();
        timelineManager.reset();
        closeGiftSelectionDialog();
        closeVotingResultDialog();
        closeBravoTimeFinishDialog();
        closeOtherLiveDialog();
        // Clears the player's URL with the retry count reset; a viewer gets a new one from the
        // next streaming URL list.
        setStreamingUrl(null, true);
        closeAllWindow();
        reloadTime = System.currentTimeMillis();

        loadInitialData();
        showProgress();
    }

    protected void setVotingResult(VotingResult votingResult) {
        this.votingResult = votingResult;
        // A result label is shown only when no vote is running and the result has at least one
        // stat entry.
        if (!liveInfo.is_voting && votingResult.stats != null && votingResult.stats.size() > 0) {
            showVotingLabel(true);
        }
    }

    /**
     * Keeps the fragment, the shared liveData and the viewer footer pointing at the same live info
     * object.
     */
    protected void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        liveData.setLiveInfo(this.liveInfo);
        if (viewerFooterView != null) {
            viewerFooterView.setLiveInfo(this.liveInfo);
        }
    }

    /**
     * Sends the profile to the activity's title and image, the platform banners, the header, menu
     * and footer, then refreshes the background and follow icon. roomMenu must already exist.
     */
    protected void setProfile(RoomProfile profile) {
        liveData.setProfile(profile);
        this.profile = profile;

        // 外側タブ表示タイトルの更新
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            activity.setRoomName(profile.main_name);
            activity.setRoomImageUrl(profile.image);
        }

        try {
            // The banner list is serialised with the app's Jackson mapper and wrapped as
            // {"banner_list": ...}. If serialisation fails the error is logged and the banners are
            // not sent.
            PlatformFunctions.initBanners("{\"banner_list\":" + App_.getInstance().getMapper().writeValueAsString(profile.banner_list) + "}");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }

        roomName.setText(profile.main_name);
        roomMenu.updateRoomProfile();

        liveViewerNum.setText(String.valueOf(profile.view_num));

        if (viewerFooterView != null) {
            viewerFooterView.setRoomProfile(profile);
        }
        updateBackgroundImage();
        updateFollowState();
    }

    /**
     * The raw message always goes to the platform first. Its "p" becomes current_point and a "c"
     * of 1 marks the support achieved; the flag is only ever set, never cleared. The room's own
     * support is preferred, then the event quest's. For example {"c":1,"p":500} sets 500 and
     * achieved, and with neither support present nothing more happens.
     */
    protected void updateSupportGauge(JSONObject json, String raw_message) {
        int current_point;
        final boolean isAchieved;

        try {
            PlatformFunctions.onReceiveSupport(raw_message);
            isAchieved = json.getInt("c") == 1;
            current_point = json.getInt("p");

            EventAndSupport e = liveData.getEventAndSupport();
            Support support = null;
            if (e != null) {
                if (e.support != null) {
                    support = e.support;
                } else if (e.event != null && e.event.quest != null && e.event.quest.support != null) {
                    support = e.event.quest.support;
                }
            }

            if (support != null) {
                support.current_point = current_point;
                if (isAchieved) {
                    support.is_achieved = true;
                }
                notifyEventAndSupportUpdated();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    /**
     * Rebuilds all three masters. A null array leaves its master empty, and a duplicate gift_id
     * keeps the last entry read.
     */
    protected void setGiftList(GiftList giftList) {
        normalGiftMaster.clear();
        if (giftList.normal != null) {
            for (Gift gift : giftList.normal) {
                normalGiftMaster.put(gift.gift_id, gift);
            }
        }
        votingGiftMaster.clear();
        sortedVotingGiftMaster.clear();
        if (giftList.voting != null) {
            for (Gift votingGift : giftList.voting) {
                votingGiftMaster.put(votingGift.gift_id, votingGift);
            }
            // Sorted by ascending order_no, so the first n voting gifts are the ones offered when
            // a vote uses n.
            sortedVotingGiftMaster = new ArrayList<>(votingGiftMaster.values());
            Collections.sort(sortedVotingGiftMaster, new Comparator<Gift>() {
                @Override
                public int compare(Gift lhs, Gift rhs) {
                    if (lhs.order_no < rhs.order_no) {
                        return -1;
                    } else if (lhs.order_no > rhs.order_no) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
        bravoGiftMaster.clear();
        if (giftList.bravo_time != null) {
            for (Gift bravoGift : giftList.bravo_time) {
                bravoGiftMaster.put(bravoGift.gift_id, bravoGift);
            }
        }
        try {
            // The whole list is also sent to the platform as JSON.
            PlatformFunctions.updateGiftList(App_.getInstance().getMapper().writeValueAsString(giftList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    /**
     * Picks the gift set. During a vote it is the first voting_gift_num voting gifts by order_no;
     * in status 5 it is the bravo gifts; otherwise the normal gifts. With voting_gift_num 3 and
     * voting gifts ordered 1, 2, 5, 7, the first three are used. voting_gift_num must not exceed
     * the number of voting gifts.
     */
    protected void updateCurrentGiftList(boolean updateFooter) {
        HashMap<Integer, Gift> gifts = normalGiftMaster;
        if(liveInfo.is_voting){
            gifts = new HashMap<>();
            for (int i = 0; i < liveInfo.voting_gift_num; i++) {
                Gift newGift = sortedVotingGiftMaster.get(i);
                gifts.put(newGift.gift_id, newGift);
            }
            if (updateFooter && viewerFooterView != null) {
                // During a vote the footer's selected gift is cleared, so nothing is thrown by
                // mistake.
                viewerFooterView.setCurrentGift(null);
            }

        } else if(liveData.getLiveInfo().live_status == 5){

            gifts = bravoGiftMaster;

        } else {

            // Otherwise the footer preselects the visible gift with the smallest order_no. For
            // orders 10, 3 (hidden) and 5, it picks the gift with order 5. If every gift is
            // hidden, giftId stays 0 and the lookup gives null unless a gift has ID 0.
            if (updateFooter && viewerFooterView != null) {
                int orderNo = Integer.MAX_VALUE;
                int giftId = 0;
                for (Gift gift : gifts.values()) {
                    if (!gift.is_hidden && gift.order_no < orderNo) {
                        giftId = gift.gift_id;
                        orderNo = gift.order_no;
                    }
                }
                viewerFooterView.setCurrentGift(gifts.get(giftId));
            }
        }

        currentGiftMaster = gifts;
    }

    protected void setStreamingUrlList(StreamingUrlList streamingUrlList) {
        // A null or empty list clears the stored list and shows only a debug toast; the player
        // keeps whatever URL it had.
        if  (streamingUrlList == null || streamingUrlList.streaming_url_list==null||streamingUrlList.streaming_url_list.isEmpty()) {
            this.streamingUrlList = null;
            DebugUtil.showDebugToast("No streaming URL : room_id=" + roomId);
            return;
        }

        // URLs are applied only while the profile is live. The list is first narrowed to endpoints
        // the device can play, and the user's saved choice wins over the default if it is still in
        // the list.
        if (liveData != null && liveData.getProfile() != null && liveData.getProfile().is_onlive) {
            streamingUrlList = streamingUrlList.selectAvailableEndpointsOnCurrentCapabilities();
            this.streamingUrlList = streamingUrlList;
            StreamingEndpoint savedUrl = null;

            if (streamingQualityPref.isIntentionallySelectedByUser().get()) {
                savedUrl = streamingUrlList.findStreamingUrlById(streamingQualityPref.streamingId().get());
            }

            boolean resetRetryCount = true;
            setStreamingUrl(savedUrl != null ? savedUrl : streamingUrlList.getDefaultStreamingUrl(), resetRetryCount);
        }
    }

    protected void setStreamingUrl(StreamingEndpoint streamingUrl, boolean resetRetryCount) {
        // When detached nothing happens, not even the field update. A null URL clears the player
        // without starting it, and the delayed flag changes only for a real endpoint.
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            this.currentStreamingUrl = streamingUrl;
            MediaPlayerService mPlayerService = activity.getPlayerService();
            if (mPlayerService != null) {
                mPlayerService.setStreamingUrl(streamingUrl, resetRetryCount);
                if (streamingUrl != null) {
                    mPlayerService.playIfPossible();
                }
            }

            if (streamingUrl != null) {
                liveData.setIsVideoDelayed(streamingUrl.isDelayed());
                if (viewerFooterView != null) {
                    viewerFooterView.setVideoDelayed(liveData.isVideoDelayed());
                }
            }
        }
    }

    protected void setOnLives(OnLives onLives) {
        // Only the first group's lives are stored; the menu then redraws from liveData.
        liveData.setOnlives(onLives.onlives.get(0).lives);
        roomMenu.updateOnlives();
    }

    protected void setEventAndSupport(EventAndSupport eventAndSupport) {
        liveData.setEventAndSupport(eventAndSupport);
        notifyEventAndSupportUpdated();
    }

    /**
     * When the polled event matches the loaded one, ranking, quest text and the regular event's
     * level fields are patched in place. A different event ID, or a part that was not loaded
     * before, only sets isJoinedEventChanged. Event data must already be loaded.
     */
    public void handleEventPolling(EventPolling eventPolling) {
        EventAndSupport e = liveData.getEventAndSupport();

        if (eventPolling.event != null) {
            if (e.event != null && e.event.event_id == eventPolling.event.event_id) {
                Event event = eventPolling.event;

                if (event.ranking != null) {
                    if (e.event.ranking != null) {
                        e.event.ranking = event.ranking;
                    } else {
                        isJoinedEventChanged = true;
                    }
                }
                if (event.quest != null) {
                    if (e.event.quest != null) {
                        e.event.quest.text = event.quest.text;
                    } else {
                        isJoinedEventChanged = true;
                    }
                }

            } else {
                isJoinedEventChanged = true;
            }
        }

        if (eventPolling.regular_event != null) {

            if (e.regular_event != null && e.regular_event.event_id == eventPolling.regular_event.event_id) {
                e.regular_event.level = eventPolling.regular_event.level;
                e.regular_event.level_image = eventPolling.regular_event.level_image;
                e.regular_event.next_level_point = eventPolling.regular_event.next_level_point;

            } else {
                isJoinedEventChanged = true;
            }
        }

    }

    /**
     * Sends the shared event and support data to the platform as JSON, then refreshes the menu;
     * both updateSupportGauge and setEventAndSupport end here.
     */
    protected void notifyEventAndSupportUpdated() {
        try {
            PlatformFunctions.updateEventAndSupport(App_.getInstance().getMapper().writeValueAsString(liveData.getEventAndSupport()));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
        roomMenu.updateEventAndSupport();
    }

    /**
     * The footer also gets virtuallyConsumedGold, so the gold it shows accounts for gifts spent
     * locally.
     */
    protected void setCurrentUser(LiveCurrentUser currentUser) {
        this.currentUser = currentUser;

        try {
            PlatformFunctions.updateCurrentUser(App_.getInstance().getMapper().writeValueAsString(currentUser));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
        if (viewerFooterView != null) {
            viewerFooterView.setCurrentUser(currentUser, virtuallyConsumedGold);
        }
    }

    /**
     * Stored in liveData and here, then pushed to the menu and to the ranking window if one
     * exists.
     */
    public void setSummaryRanking(SummaryRanking summaryRanking) {
        liveData.setSummaryRanking(summaryRanking);
        this.summaryRanking = summaryRanking;
        roomMenu.updateSummaryRanking();
        if (rankingWindow != null) {
            rankingWindow.setSummaryRanking(summaryRanking);
        }
    }

    /**
     * Performance data can switch the background to the performance image, so the background is
     * recomputed.
     */
    public void setCurrentPerformanceTime(CurrentPerformanceTime currentPerformanceTime) {
        liveData.setCurrentPerformanceTime(currentPerformanceTime);

        if (viewerFooterView != null) {
            viewerFooterView.setCurrentPerformanceTime(currentPerformanceTime);
        }

        updateBackgroundImage();
    }

    public void setBradaruTexts(BradaruTexts bradaruTexts) {
        liveData.setBradaruTexts(bradaruTexts);
    }

    /**
     * Bus subscribers only receive events between register in onResume and unregister in onPause.
     * The user is refetched whenever a web view dialog closes.
     */
    @Subscribe
    public void onWebViewDialogDismissEvent(WebViewDialogFragment.WebViewDialogDismissEvent event) {
        reloadCurrentUser();
    }

    @Subscribe
    public void onLevelUpdateEvent(GiftButton.LevelUpdatedEvent event) {
        if (viewerFooterView != null) {
            viewerFooterView.setLevel();
        }
    }


    /**
     * Static, so it can run without a fragment. It downloads into the shared image cache only when
     * the image is not already cached; a null URL is ignored.
     */
    public static final void preloadRoomImage(final String imageUrl) {
        if (imageUrl == null) {
            return;
        }

        if (!ImageFileCache_.getInstance_(App_.getInstance()).cachedImageExists(imageUrl)) {
            NetworkClient_.getInstance_(App_.getInstance()).getImageExternal(imageUrl, new ImageCacheCallback(imageUrl));
        }
    }

    @Subscribe
    public void onGoldUpdateEvent(GiftButton.GoldUpdatedEvent event) {
        // Gold comes from the event, and the footer shows it with the value stored here.
        if (virtuallyConsumedGold != event.virtuallyConsumingGold) {
            virtuallyConsumedGold = event.virtuallyConsumingGold;
        }
        if (viewerFooterView != null) {
            viewerFooterView.setGold(virtuallyConsumedGold);
        }
    }

    @Subscribe
    public void onOnLiveCellSelectedEvent(RoomListOnLiveCellView.OnLiveCellSelectedEvent event) {
        ((ShowRoomActivity) getActivity()).switchRoom(event.roomInfo.room_id, true, event.roomInfo.isVR ? DispatchHelper.RoomType.VR360 : DispatchHelper.RoomType.NORMAL);

    }

    /**
     * Stage gifts go to the platform as JSON; a serialisation error is logged and they are not
     * sent.
     */
    private void setStageGiftList(StageGiftList stageGiftList) {
        try {
            PlatformFunctions.initSpecialGifts(App_.getInstance().getMapper().writeValueAsString(stageGiftList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    /**
     * In status 4 or 5 with performance data loaded, the performance background is used and the
     * monitor frame hidden; otherwise the live background is used and the frame shown. Before live
     * info arrives it does nothing.
     */
    private void updateBackgroundImage() {
        if (liveInfo != null) {
            if (((liveInfo.live_status == 5) || (liveInfo.live_status == 4)) &&
                    liveData.getCurrentPerformanceTime() != null) {
                setBackgroundImage(liveData.getCurrentPerformanceTime().bravo_time_background_image_url_sp);
                PlatformFunctions.setMonitorFrameVisible(false);


            } else {
                setBackgroundImage(liveInfo.background_image_url);
                PlatformFunctions.setMonitorFrameVisible(true);
            }
        }
    }

    /**
     * A cached file's path goes to the platform at once; otherwise BackgroundImageCallback
     * downloads the image first.
     */
    private void setBackgroundImage(final String imageUrl) {

        if (imageFileCache.cachedImageExists(imageUrl)) {
            PlatformFunctions.setBackgroundImage(imageFileCache.getCachedImagePath(imageUrl));
        } else {
            NetworkClient_.getInstance_(App_.getInstance()).getExternal(imageUrl, new BackgroundImageCallback(this, imageUrl));
        }
    }

    /**
     * Updates the viewer count in the profile, menu and header. A server toast is shown only after
     * its icon has loaded; if the icon fails, no toast is shown at all.
     */
    private void handlePolling(final Polling polling) {
        profile.view_num = polling.online_user_num;

        roomMenu.updateViewerNum();
        liveViewerNum.setText(String.valueOf(profile.view_num));

        if (polling.toast != null) {
            final View toastLayout = getLayoutInflater(null).inflate(R.layout.view_toast, null);
            ((TextView) toastLayout.findViewById(R.id.title)).setText(polling.toast.message);
            ImageView icon = (ImageView) toastLayout.findViewById(R.id.icon);
            Picasso picasso = Picasso.get();
            picasso.load(polling.toast.image).into(icon, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    Toast toast = new Toast(getActivity());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastLayout);
                    toast.show();
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void setCommentLog(CommentLog commentLog) {
        // The comment log seeds the timeline before live comments arrive.
        timelineManager.setInitialComments(commentLog);
    }

    /**
     * Images are filled from the gift masters before the log reaches the timeline;
     * handleApiResponse calls setGiftList before this.
     */
    private void setGiftLog(GiftLog giftLog) {
        for (ThrownGift g : giftLog.gift_log) {
            appendGiftImage(g);
        }

        timelineManager.setInitialGifts(giftLog, isOwner);
    }

    @Subscribe
    public void handleShowEventBalloonChangedEvent(final RoomMenuFragment.ShowEventBalloonChangedEvent event) {
        // show is true when liveData is absent, and live_id is 0 without live info; the change is
        // logged as the event_popup setting.
        updateEventMenuVisibility();
        boolean show = liveData == null || liveData.isShowRoomEventBalloon();
        int live_id = liveInfo != null ? liveInfo.live_id : 0;
        Logger.send(new SettingLog("", "event_popup", show, new HashMap<String, java.io.Serializable>() {{
            put("live_id", live_id);
        }}));
    }

    /**
     * Back navigation, the room menu and its actions. The visibility of each item is set by
     * updateToolbarVisibility.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.common_navi_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        toolbar.inflateMenu(R.menu.room);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_camera_switch:
                        ownerFooterView.toggleCameraFacing();
                        return true;
                    case R.id.action_event_balloon_on:
                        roomMenu.setShowEventBalloon(true);
                        return true;
                    case R.id.action_event_balloon_off:
                        roomMenu.setShowEventBalloon(false);
                        return true;
                    case R.id.action_follow:
                        roomMenu.getFollowButton().callOnClick();
                        return true;
                    case R.id.action_share:
                        showShareDialog();
                        return true;
                    case R.id.action_quality:
                        showQualitySelectionDialog();
                        return true;
                    case R.id.action_ranking:
                        // Opens the ranking window at tab 0 and clears footer selections, so no
                        // footer button stays highlighted behind it.
                        rankingWindow.show(0);

                        if (viewerFooterView != null) {
                            viewerFooterView.clearAllSelections();
                        }
                        if (ownerFooterView != null) {
                            ownerFooterView.unselectAllButton();
                        }
                        return true;
                }
                return false;
            }
        });
        updateToolbarVisibility();
    }

    final void setCameraSwitchVisible(boolean visible) {
        toolbar.getMenu().findItem(R.id.action_camera_switch).setVisible(visible);
    }

    protected void updateToolbarVisibility() {
        // The closed group is always hidden. The open group shows only for viewers of a live room,
        // with ranking shown only to logged-in users, which reads currentUser.
        toolbar.getMenu().setGroupVisible(R.id.group_room_viewer_close, false);
        if (isNormalMenuVisible()) {
            toolbar.getMenu().setGroupVisible(R.id.group_room_viewer_open, true);

            toolbar.getMenu().findItem(R.id.action_ranking).setVisible(currentUser.is_login);
        } else {
            toolbar.getMenu().setGroupVisible(R.id.group_room_viewer_open, false);
        }

        // The owner group follows isOwner; follow and quality also need a loaded profile.
        toolbar.getMenu().setGroupVisible(R.id.group_room_owner, isOwner);

        toolbar.getMenu().findItem(R.id.action_follow).setVisible(!isOwner && profile != null);
        toolbar.getMenu().findItem(R.id.action_share).setVisible(!isOwner);
        toolbar.getMenu().findItem(R.id.action_quality).setVisible(!isOwner && profile != null);

        updateEventMenuVisibility();

        // The camera switch shows only while radio mode is off.
        if (ownerFooterView != null) {
            setCameraSwitchVisible(!ownerFooterView.isRadioEnabled());
        }
    }

    private boolean isNormalMenuVisible() {
        return profile != null && profile.is_onlive && !isOwner;
    }

    private void updateEventMenuVisibility() {
        boolean visible = liveData == null || liveData.isShowRoomEventBalloon();
        // In portrait for a viewer of a live room exactly one of the pair shows: the "on" item
        // while balloons are hidden, the "off" item while they are shown.
        toolbar.getMenu().findItem(R.id.action_event_balloon_on).setVisible(isPortrait && isNormalMenuVisible() && !visible);
        toolbar.getMenu().findItem(R.id.action_event_balloon_off).setVisible(isPortrait && isNormalMenuVisible() && visible);
    }

    private void updateFollowState() {
        // Returns quietly before a profile or menu exists; the icon and title then follow the
        // follow flag.
        if (profile == null || toolbar == null || toolbar.getMenu() == null) {
            return;
        }

        MenuItem followMenuItem = toolbar.getMenu().findItem(R.id.action_follow);
        followMenuItem.setIcon(profile.is_follow ? R.drawable.common_icon_fav_active : R.drawable.common_icon_fav);
        followMenuItem.setTitle(profile.is_follow ? R.string.menu_unfollow : R.string.menu_follow);
    }

    /**
     * Requires streamingUrlList. If the current URL is null or not in the list, the first entry
     * is preselected.
     */
    final void showQualitySelectionDialog() {
        final List<StreamingEndpoint> urls = streamingUrlList.streaming_url_list;
        ArrayList<String> names = new ArrayList<>();
        int selection = 0;
        int i = 0;
        for (StreamingEndpoint item : urls) {
            names.add(item.getLabel());
            // The endpoint now playing is preselected; with no match the dialog opens on the first
            // entry.
            if (currentStreamingUrl != null && item.getId() == currentStreamingUrl.getId()) {
                selection = i;
            }
            i++;
        }

        dialogHelper.showSelectionDialog(this.getActivity(), CommonUtil.str(R.string.room_menu_quality),
            names.toArray(new String[] {}), selection, (d, which) -> {
                final StreamingEndpoint selectedStreamingUrl = urls.get(which);
                // Storing the pick as deliberate makes setStreamingUrlList prefer it next time;
                // the player keeps its retry count.
                streamingQualityPref.isIntentionallySelectedByUser().put(true);
                streamingQualityPref.streamingId().put(selectedStreamingUrl.getId());
                boolean resetRetryCount = false;
                setStreamingUrl(selectedStreamingUrl, resetRetryCount);
                d.dismiss();
            });
    }

    final void showShareDialog() {
        // Uses the profile's live share text and URL kept separate; the profile must be loaded.
        ShareDialogFragment_.builder()
            .shareText(profile.share_text_live)
            .shareUrl(profile.share_url_live)
            .combineTextAndUrl(false)
            .build()
            .show(getChildFragmentManager(), "ShareDialogFragment");
    }

    protected void setTelopText(String text) {
        // Stored in liveData and sent to the platform; hideTelop passes an empty string through
        // here.
        liveData.setTelop(text);
        PlatformFunctions.setTelop(text);
    }


    private void setupOverlayContent() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists, so the first layout already knows the orientation.
        isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Restores what onPause stopped: the broadcast listener, bus registration, sound, owner camera
     * or viewer playback, polling and window updates. Then it logs the return and runs a parked
     * response if the scene is ready.
     */
    @Override
    public void onResume() {
        Logger.infof("Room onResume");
        super.onResume();
        if (isBcsvrStarted) {
            BCSVRConnection.addRoomMsgListener(msgListener);
            BCSVRConnection.resumeBroadcastServer();
        }
        App_.getInstance().getBus().register(this);

        // Recreated on every resume, because onPause releases it.
        if ( soundEffectPlayer == null ) {
            soundEffectPlayer = new SoundEffectPlayer();
            soundOnPerformanceStarted = soundEffectPlayer.loadFromResource(R.raw.stage_appear);
        }

        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (isOwner) {
            if (ownerFooterView != null) {
                ownerFooterView.onResume();
            }

        } else {
            // onPauseで止めた再生を再開する
            if (activity != null) {
                MediaPlayerService_ mediaPlayer = activity.getPlayerService();
                if (mediaPlayer != null) {
                    // If the device went idle during background playback, a doze whitelist request
                    // is made.
                    if(mediaPlayer.didEnterIdleModeDuringBGPlay()) {
                        dialogHelper.requestDozeWhiteListIfNeeded(getActivity());
                    }
                    mediaPlayer.setVideoSizeChangedListener(this);
                    setupMediaDisplay();
                    // Background playback ends and foreground playback restarts on the attached
                    // surface; every notification this app posted is cancelled.
                    mediaPlayer.stopBGPlay();
                    mediaPlayer.playIfPossible(true);
                    notificationManager.cancelAll();
                }
            }

            if (youtubeWebView != null) {
                youtubeWebView.onResume();
            }

            int currentUserId = userHelper.getCurrentUserId();
            // A user ID different from the loaded one means the login changed while the screen was
            // away.
            if (currentUser != null && currentUser.user_id != currentUserId) {
                onLoginChanged();
            }

            // Gold saved in preferences wins over the loaded value, and the footer is refreshed
            // with it.
            if (currentUser != null &&
                    userPref.SR_GOLD().get() != currentUser.gold) {
                currentUser.gold = userPref.SR_GOLD().get();
                setCurrentUser(currentUser);
            }
        }
        startPolling();

        // The toolbar returns to its resting position in case it was left moved.
        toolbar.setTranslationY(0);

        PlatformFunctions.onResume();
        if (activity != null && activity.getIntent().getData() != null) {
            PlatformFunctions.leaveRoom();
        }

        if (timelineWindow != null && timelineWindow.isOpen()) {
            timelineWindow.startUpdate();
        }
        if (commentLogWindow != null && commentLogWindow.isOpen()) {
            commentLogWindow.startUpdate();
        }
        if (specialGiftWindow != null && specialGiftWindow.isOpen()) {
            specialGiftWindow.startUpdate();
        }

        // The foreground log needs an initialised room with live info and profile.
        if (isInitialized && this.liveInfo != null && profile != null) {
            Logger.send(new LiveViewForegroundLog("", this.liveInfo.live_id, this.liveInfo.room_id, profile.genre_id));
        }
        if (isCocosRoomReady) {
            if (pausedApiResponseHandling != null) {
                handler.post(pausedApiResponseHandling);
                pausedApiResponseHandling = null;
            }
        }
    }

    @Override
    public void onPause() {
        Logger.currentLog();
        stopPolling();
        needReloadLiveInfo = true;
        if (isOwner) {
            if (ownerFooterView != null) {
                ownerFooterView.onPause();
            }

        } else {
            if (!mIsLeavingRoom) {
                MediaPlayerService_ mediaPlayer = ((ShowRoomActivity) getActivity()).getPlayerService();
                if (mediaPlayer != null) {
                    mediaPlayer.setVideoSizeChangedListener(null);
                    if (mediaPlayer.isPlaying() && liveData.getLiveInfo() != null) {
                        // Background playback needs both the user's setting and device support;
                        // the surface is detached before it starts.
                        if (settingsPref.enableBackgroundPlayback().get() && SRUtil.isBackgroundPlaybackSupported()) {
                            mediaPlayer.setSurfaceHolder(null);
                            mediaPlayer.startBGPlay();
                        } else {
                            mediaPlayer.stopPlayback(false);
                        }
                    }
                } else {
                    Logger.errorf("RoomFragment::onPause Could not start BG play");
                }
            }
            if (youtubeWebView != null) {
                youtubeWebView.onPause();
            }
        }

        if (timelineWindow != null) {
            timelineWindow.stopUpdate();
        }
        if (commentLogWindow != null) {
            commentLogWindow.stopUpdate();
        }
        if (specialGiftWindow != null) {
            specialGiftWindow.stopUpdate();
        }
        App_.getInstance().getBus().unregister(this);
        BCSVRConnection.removeRoomMsgListener(msgListener);
        BCSVRConnection.safePauseBroadcastServer();
        if (isInitialized && !mIsLeavingRoom && this.liveInfo != null && profile != null) {
            Logger.send(new LiveViewBackgroundLog("", this.liveInfo.live_id, this.liveInfo.room_id, profile.genre_id));
        }

        if ( soundEffectPlayer != null ) {
            soundEffectPlayer.release();
            soundEffectPlayer = null;
            soundOnPerformanceStarted = -1;
        }

        if (performanceTimeJinglePlayer != null) {
            performanceTimeJinglePlayer.reset();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.infof("Room onDestroy");

        if ( soundEffectPlayer != null ) {
            // Releasing both players here covers a destroy without a matching pause.
            soundEffectPlayer.release();
            soundEffectPlayer = null;
        }
        if (performanceTimeJinglePlayer != null) {
            performanceTimeJinglePlayer.release();
            performanceTimeJinglePlayer = null;
        }

        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            activity.setOverlayVisible(false);
        }

        if (handler != null) {
            // Drops delayed comments, gifts, label hides and parked responses, so none run after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }

        if (viewerFooterView != null) {
            viewerFooterView.onDestroy();
        }

        if (votingLabelAnimator != null) {
            votingLabelAnimator.cancel();
        }

        if (menuAnimator != null) {
            menuAnimator.cancel();
        }

        if (activity != null) {
            MediaPlayerService_ mediaPlayer = activity.getPlayerService();
            if (mediaPlayer!=null){
                mediaPlayer.setVideoSizeChangedListener(null);
            }
        }

        if (youtubeWebView != null) {
            youtubeWebView.onPause();
        }

        // Unregisters from the platform bridge that onAfterViews registered with.
        PlatformFunctions.unsetRoomFragment(this);
        roomId = 0;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change re-lays out, tells the platform and updates the toolbar;
        // lastOrientation is stored every time.
        if (newConfig.orientation != lastOrientation) {
            this.isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            PlatformFunctions.onOrientationChanged(isPortrait);
            updateLayout();
            if (ownerFooterView != null) {
                ownerFooterView.onOrientationChanged(isPortrait);
            }

            updateToolbarVisibility();
        }

        lastOrientation = newConfig.orientation;
    }

    /**
     * A positive zoom is saved with its offsets, while zero or less reuses the saved ones;
     * onVideoSizeChanged passes 0, 0, 0 to re-lay out at the scene's last zoom. It returns while
     * no zoom has been seen or the view is gone.
     */
    public void syncRoomSize(float offsetX, float offsetY, float zoom) {
        if (zoom > 0) {
            mLastOffsetX = offsetX;
            mLastOffsetY = offsetY;
            mLastZoom = zoom;

        } else {
            offsetX = mLastOffsetX;
            offsetY = mLastOffsetY;
            zoom = mLastZoom;
        }

        if (zoom == 0 || getView() == null) {
            return;
        }

        _syncRoomSize(offsetX, offsetY, zoom);
    }

    /**
     * Places the video box on the logical canvas and converts it to pixels. For a 1080 by 1920
     * screen, a 640 by 360 stream and zoom 1, the doubled 1280 by 720 shrinks to 440 by 247.5. The
     * size becomes 1485 by 835 pixels, with margins of 877 left and 229 top.
     */
    protected void _syncRoomSize(float offsetX, float offsetY, float zoom){
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();

        if (activity == null) {
            Logger.infof("Activity is already finished");
            return;
        }

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //  min(width / height)
        float ratio =  Math.min(metrics.heightPixels, metrics.widthPixels) / LOGICAL_SCREEN_SIZE_SHORT;

        float videoWidth = getVideoWidth();
        float videoHeight = getVideoHeight();

        Logger.infof("videoSize:" + videoWidth +"," + videoHeight);

        // Without a reported size, 440 by 248 doubles to 880 by 496 and then fits back to 440 by
        // 248.
        if (videoWidth == 0) videoWidth = VIDEO_VIEW_WIDTH;
        if (videoHeight == 0) videoHeight = VIDEO_VIEW_HEIGHT;
        videoWidth += videoWidth;// 2倍
        videoHeight += videoHeight;
        // Width is fitted first and height second, so the result keeps the stream's aspect ratio
        // within the 440 by 248 box.
        if (videoWidth > VIDEO_VIEW_WIDTH) {
            videoHeight *= VIDEO_VIEW_WIDTH / videoWidth;
            videoWidth = VIDEO_VIEW_WIDTH;
        }
        if (videoHeight > VIDEO_VIEW_HEIGHT) {
            videoWidth *= VIDEO_VIEW_HEIGHT / videoHeight;
            videoHeight = VIDEO_VIEW_HEIGHT;
        }

        float resize = zoom;

        // The left margin centres the video on the 960-wide canvas; the top margin is the sum of
        // the two Y offsets, 68, scaled by the zoom. The scene's offsets are added after scaling.
        float offsetXF = ((CANVAS_WIDTH - videoWidth) / 2) * resize + offsetX;
        float offsetYF = (CANVAS_Y_OFFSET + VIDEO_VIEW_Y_OFFSET) * resize + offsetY;

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams((int) (videoWidth * resize * ratio), (int) (videoHeight * resize * ratio));
        layoutParams.setMargins((int) (offsetXF * ratio), (int) (offsetYF * ratio), 0, 0);
        FrameLayout.LayoutParams videoLayoutParam = new FrameLayout.LayoutParams(layoutParams);

        setVideoLayout(videoLayoutParam);
    }

    private void updateLayout() {
        // Portrait shows the menu container and landscape the right window container, each only
        // while the menu is meant to be visible.
        setViewVisibilityWithAlpha(roomMenuContainer, isPortrait && isMenuVisible);
        setViewVisibilityWithAlpha(rightWindowContainer, !isPortrait && isMenuVisible);

        if (viewerFooterView != null) {
            viewerFooterView.updateFooterButtonState(isPortrait);
        }

        // Needs roomMenu, so this runs only after onAfterViews has set it up.
        roomMenu.setOrientation(isPortrait);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            headerContents.setGravity(isPortrait ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        } else {
            headerContents.setGravity(isPortrait ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        }

        headerContentLeftSpace.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
    }

    // Reset alpha when showing, since a fade-out may have left the view transparent
    private void setViewVisibilityWithAlpha(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            view.setAlpha(1.0f);
        }
    }

    /**
     * True if any of the four landscape windows is open.
     */
    final boolean isAnyWindowOpening() {
        return (timelineWindow != null && timelineWindow.isOpen()) ||
                (commentLogWindow != null && commentLogWindow.isOpen()) ||
                (specialGiftWindow != null && specialGiftWindow.isOpen()) ||
                (rankingWindow != null && rankingWindow.isOpen());
    }

    /**
     * Hides each open window and clears the selections of both footers.
     */
    final void closeAllWindow() {
        if (timelineWindow != null && timelineWindow.isOpen()) {
            timelineWindow.hide();
        }
        if (commentLogWindow != null && commentLogWindow.isOpen()) {
            commentLogWindow.hide();
        }
        if (specialGiftWindow != null && specialGiftWindow.isOpen()) {
            specialGiftWindow.hide();
        }

        if (rankingWindow != null && rankingWindow.isOpen()) {
            rankingWindow.hide();
        }

        if (viewerFooterView != null) {
            viewerFooterView.clearAllSelections();
        }
        if(ownerFooterView != null){
            ownerFooterView.unselectAllButton();
        }
    }

    @Subscribe
    public void onGotTweetGiftEvent(TweetFragment.GotTweetGiftEvent event) {
        UiUtil.showToast(R.string.toast_tweet_gift);

        // ユーザ情報が変わっている可能性があるので更新
        reloadCurrentUser();
    }

    @Subscribe
    public void onGiftThrown(GiftButton.ThrowGiftEvent event) {
        // Same gold update as onGoldUpdateEvent, plus the avatar jump on the viewer footer.
        if (virtuallyConsumedGold != event.virtuallyConsumingGold) {
            virtuallyConsumedGold = event.virtuallyConsumingGold;
        }
        if (viewerFooterView != null) {
            viewerFooterView.setGold(virtuallyConsumedGold);
            viewerFooterView.playAvatarJump();
        }
    }

    @Subscribe
    public void onGiftSelected(GiftSelectionDialogView.GiftSelectionEvent event) {
        // Looks the ID up in the current gift set, so an ID outside that set gives the footer
        // null.
        viewerFooterView.setCurrentGift(currentGiftMaster.get(event.giftId));
    }

    protected void reloadCurrentUser() {
        // Refetches only after a user was loaded once.
        if(currentUser != null) {
            jsonNetworkClient.getApi().getCurrentUser(roomId, new HttpCallback<LiveCurrentUser>() {
                @Override
                public void onSuccess(LiveCurrentUser result) {
                    setCurrentUser(result);
                }

            });
        }
    }

    /**
     * Unlike handleApiResponse, a failed entry here is just skipped, and the other one is still
     * applied.
     */
    protected void reloadCurrentUserAndProfile() {
        ArrayList<BatchRequestInfo> reqList = new ArrayList<BatchRequestInfo>();

        reqList.add(BatchRequestInfo.makeRequestInfoCurrentUser(REQUEST_ID_CURRENT_USER, roomId));
        reqList.add(BatchRequestInfo.makeRequestInfoRoomProfile(REQUEST_ID_ROOM_PROFILE, roomId));

        jsonNetworkClient.getApi().batchRequest(reqList, new HttpCallback<ArrayList<BatchRequestResponse>>() {
            @Override
            public void onSuccess(final ArrayList<BatchRequestResponse> result) {
                RoomProfile profile = null;
                LiveCurrentUser currentUser = null;

                for (BatchRequestResponse response : result) {
                    if (response.handleError()) {
                        continue;
                    }
                    switch (response.id) {
                        case REQUEST_ID_CURRENT_USER:
                            currentUser = ((BatchRequestResponse.CurrentUserResponse) response).result;
                            break;
                        case REQUEST_ID_ROOM_PROFILE:
                            profile = ((BatchRequestResponse.RoomProfileResponse) response).result;
                            break;

                    }
                }

                if (currentUser != null) {
                    setCurrentUser(currentUser);
                }
                if (profile != null) {
                    setProfile(profile);
                }
            }

        });
    }

    @Subscribe
    public void onReceiveFollowEvent(final RoomMenuFragment.FollowEvent followEvent) {
        updateFollowState();
        // The effect view is created on first use and added, centred, over the root FrameLayout;
        // later events only replay it.
        if (followEffect == null) {
            followEffect = FollowEffect_.create(getActivity());

            if (!(getView() instanceof FrameLayout)) {
                throw new AssertionError("Root View of RoomFragment is not FrameLayout");
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((FrameLayout) getView()).addView(followEffect, params);
        }

        followEffect.playEffect(followEvent.isFollow);
    }

    public void setupMediaDisplay() {
        // Attaches the activity's surface and listens for size changes, once the player service
        // exists.
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            MediaPlayerService_ mediaPlayer = activity.getPlayerService();
            if (mediaPlayer != null) {
                activity.attachSurface();
                mediaPlayer.setVideoSizeChangedListener(this);
            }
        }
    }

    /**
     * When the player service connects, playback that was running in the background switches to
     * the foreground with a forced play; otherwise it plays if possible.
     */
    public void onServiceReady() {
        setupMediaDisplay();
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            MediaPlayerService_ mediaPlayer = activity.getPlayerService();
            if (mediaPlayer != null) {
                if (mediaPlayer.isBgPlaying()) {
                    mediaPlayer.stopBGPlay();
                    mediaPlayer.playIfPossible(true);
                } else {
                    mediaPlayer.playIfPossible();
                }
            } else {
                Logger.errorf("RoomFragment::onServiceReady : Fail to get service");
            }
        }
    }

    public void onDidLeaveRoom() {
        // Disconnects from the broadcast server entirely, unlike the pause used by reload, and
        // stops playback with the URL cleared. mIsLeavingRoom keeps onPause from starting
        // background play for a room being left.
        BCSVRConnection.disconnectFromBroadcastServer();

        if (ownerFooterView != null) {
            ownerFooterView.onDidLeaveRoom();
        }

        Logger.currentLog();
        mIsLeavingRoom = true;
        stopYouTube();
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            MediaPlayerService mediaPlayer = activity.getPlayerService();
            if (mediaPlayer != null) {
                mediaPlayer.setStreamingUrl(null, true);
                mediaPlayer.stopPlayback(true);
            } else {
                Logger.errorf("RoomFragment::onDidLeaveRoom : Fail to get service");
            }

            if (isInitialized && this.liveInfo != null && profile != null && currentStreamingUrl != null) {
                Logger.send(new LiveViewEndLog("", this.liveInfo.live_id, this.liveInfo.room_id, profile.genre_id, currentStreamingUrl.getId()));
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Stores the stream size and re-lays out the video at the last saved zoom.
        setVideoWidth(width);
        setVideoHeight(height);
        syncRoomSize(0, 0, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initYoutubeView() {
        // JavaScript is needed for the embedded player. The background is transparent, and scroll
        // bars are off.
        youtubeWebView.getSettings().setJavaScriptEnabled(true);
        youtubeWebView.setVerticalScrollBarEnabled(false);
        youtubeWebView.setHorizontalScrollBarEnabled(false);
        youtubeWebView.setBackgroundColor(0x00000000);
        youtubeWebView.setWebChromeClient(new WebChromeClient());
        // A touch asks for focus so the page can take input; returning false lets WebView still
        // handle the event itself.
        youtubeWebView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The user's own comments are dropped, since they were added locally when posted. With a
     * delayed stream a comment waits its delay in seconds before it appears; a delay of 3 posts it
     * after 3000 ms.
     */
    protected void onReceiveComment(JSONObject json, final String raw) {
        try {
            final Comment comment = app.getMapper().readValue(raw, Comment.class);

            // 自分の投稿を除外
            if (currentUser != null && comment.user_id == currentUser.user_id) {
                return;
            }

            if (liveData.isVideoDelayed() && comment.delay > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timelineManager.addComment(comment);
                        PlatformFunctions.onReceiveComment(raw);
                    }
                }, comment.delay * 1000);
            } else {
                timelineManager.addComment(comment);
                PlatformFunctions.onReceiveComment(raw);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    protected void onReceiveGift(JSONObject json, final String raw) {
        addGiftWithDelay(json, raw, false);
    }

    protected void onReceiveGiftLog(JSONObject json, final String raw) {
        addGiftWithDelay(json, raw, true);
    }

    /**
     * Gift images are filled in at once. Adding the gift to the platform and the timeline waits
     * the gift's delay in seconds when the video is delayed, just as for comments.
     */
    protected void addGiftWithDelay(JSONObject json, final String raw, final boolean isLog) {
        try {
            final ThrownGift gift = app.getMapper().readValue(raw, ThrownGift.class);

            appendGiftImage(gift);

            if (liveData.isVideoDelayed() && gift.delay > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addGift(raw, gift, isLog);

                    }
                }, gift.delay * 1000);
            } else {
                addGift(raw, gift, isLog);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    /**
     * Live gifts other than the user's own go to the platform. Logged gifts always reach the
     * timeline; live gifts reach it only when marked high, or for the owner when gift_type is 1.
     */
    final void addGift(final String raw, final ThrownGift gift, final boolean isLog) {
        if (!isLog && (currentUser == null || gift.user_id != currentUser.user_id)) {
            PlatformFunctions.onReceiveGift(raw);
        }

        if (isLog || (gift.high || (isOwner && gift.gift_type == 1 )) ) {
            timelineManager.addThrownGift(gift);

        }
    }

    /**
     * Marks the live as ended locally: live_id 0, off air, status 1. It then hides the telop and
     * label and resets the background. The owner footer is told; a viewer gets the other-lives
     * dialog, the next-live text, a cleared stream, the YouTube video, a follow suggestion and the
     * countdown.
     */
    protected void onLiveFinished(JSONObject json, String raw) {
        liveInfo.live_id = 0;
        profile.is_onlive = false;
        liveInfo.live_status = 1;

        hideTelop();
        hideVotingLabel();
        updateBackgroundImage();

        if (isOwner) {
            ownerFooterView.onLiveFinished();

        } else {
            openOtherLiveDialog();

            roomMenu.onLiveFinished();

            try {
                // "n" is read as seconds and turned into milliseconds for formatting; 0 or less
                // shows the coming-soon text. A missing "n" skips only this text, and the steps
                // after it still run.
                long nextLiveTime = json.getLong("n");
                viewerFooterView.setNextLive(getString(
                        R.string.txt_finished_onlive,
                        nextLiveTime > 0 ? DateTimeUtil.formatDateTime(nextLiveTime * 1000) : getString(R.string.txt_coming_soon)));

            } catch (JSONException e) {
                e.printStackTrace();
                Logger.errorf(e);
            }

            setStreamingUrl(null, true);

            String youtubeId = null;
            if (liveData.getProfile() != null) {
                youtubeId = liveData.getProfile().youtube_id;
            }
            if (youtubeId != null && !youtubeId.isEmpty()) {
                playYouTube(youtubeId);
            }

            // The follow suggestion shows only to viewers who do not follow; its result returns as
            // REQUEST_CODE_DIALOG_FOLLOW_RECOMMEND.
            if (!profile.is_follow) {
                FollowRecommendDialogFragment fragment = FollowRecommendDialogFragment.Companion.newInstance(roomId, profile.main_name);
                fragment.setTargetFragment(RoomFragment.this, REQUEST_CODE_DIALOG_FOLLOW_RECOMMEND);
                fragment.show(getChildFragmentManager(), "follow_recommend_dialog");
            }

            if (otherLiveDialogFragment != null) {
                otherLiveDialogFragment.startCountDown();
            }

            updateToolbarVisibility();
            viewerFooterView.setOnlive(false);
            app.post(new LiveStateChangedEvent(profile.is_onlive, profile.current_live_started_at));
        }
    }

    /**
     * Connects with the live info's host, port and key, then listens and resumes; isBcsvrStarted
     * lets onResume resume it later.
     */
    protected void startBCServer(LiveInfo liveInfo) {
        BCSVRConnection.connectToBroadcastServer(liveInfo.bcsvr_host, liveInfo.bcsvr_port, liveInfo.bcsvr_key);
        BCSVRConnection.addRoomMsgListener(msgListener);
        BCSVRConnection.resumeBroadcastServer();
        isBcsvrStarted = true;
    }

    /**
     * Stage users go to the platform as JSON; a serialisation error is logged and they are not
     * sent.
     */
    protected void setStageUserList(StageUserList stageUserList) {
        try {
            PlatformFunctions.updateStageUsers(App_.getInstance().getMapper().writeValueAsString(stageUserList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    /**
     * Tries the normal, voting and bravo masters in turn; once an image is set, later masters skip
     * the gift.
     */
    protected void appendGiftImage(ThrownGift gift) {
        appendGiftImage(gift, normalGiftMaster);
        appendGiftImage(gift, votingGiftMaster);
        appendGiftImage(gift, bravoGiftMaster);
    }

    // Fill in missing gift images from the gift master
    protected void appendGiftImage(ThrownGift gift, HashMap<Integer, Gift> giftMaster) {
        // Only gifts with no image get one, and both image fields are copied from the master
        // entry.
        if ((gift.image == null || gift.image.isEmpty()) && giftMaster.get(gift.gift_id) != null) {
            gift.image = giftMaster.get(gift.gift_id).image;
            gift.image2 = giftMaster.get(gift.gift_id).image2;
        }
    }

    /**
     * Clears stage gifts and shows the in-progress label. "i" sets voting_gift_num; if it cannot
     * be read, the old count stays. For viewers, "n" is passed to setupUserVotingGifts, and the
     * gift set shrinks to the first voting_gift_num voting gifts.
     */
    protected void onStartVoting(final JSONObject json, final String raw) {

        PlatformFunctions.clearAllStageGifts();
        liveInfo.is_voting = true;
        showVotingLabel(false);
        closeVotingResultDialog();

        try {
            liveInfo.voting_gift_num = json.getInt("i");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!isOwner){
            viewerFooterView.setCurrentGift(null);
            closeGiftSelectionDialog();

            try {
                int votingNum = json.getInt("n");
                currentUser.setupUserVotingGifts(sortedVotingGiftMaster, liveInfo.voting_gift_num, votingNum);
                updateCurrentGiftList(false);
                setCurrentUser(currentUser);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clears stage gifts, ends the vote and shows the result label. The result is parsed from the
     * message itself and opened as a dialog. Viewers return to normal gifts.
     */
    protected void onEndVoting(final JSONObject json, final String raw) {
        PlatformFunctions.clearAllStageGifts();
        liveInfo.is_voting = false;
        liveInfo.voting_gift_num = 0;
        showVotingLabel(true);

        try {
            votingResult = app.getMapper().readValue(raw, VotingResult.class);
            openVotingResultDialog(votingResult);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
        if (!isOwner) {
            viewerFooterView.setCurrentGift(null);
            closeGiftSelectionDialog();
            updateCurrentGiftList(false);
        }
    }


    public void showGiftSelectionDialog() {
        // Not shown again while one is visible. The mode is 1 during a vote and 0 otherwise, over
        // the current gift set and the user's gifts.
        if (giftSelectionDialogFragment == null || !giftSelectionDialogFragment.isVisible()) {
            giftSelectionDialogFragment = GiftSelectionDialogFragment_.builder()
                    .gifts(currentGiftMaster)
                    .userGifts(currentUser.userGifts)
                    .mode(liveInfo.is_voting ? 1 : 0)
                    .build();
            giftSelectionDialogFragment.show(getChildFragmentManager(), "gift_selection_dialog");
        }
    }

    public void showVotingNumSelectionDialog() {
        // The owner picks how many voting gifts to use (mode 2) from all voting gifts; the answer
        // returns as REQUEST_CODE_DIALOG_VOTING_NUM_SELECTION.
        if (giftSelectionDialogFragment == null || !giftSelectionDialogFragment.isVisible()) {
            GiftSelectionDialogFragment fragment = GiftSelectionDialogFragment_.builder()
                    .mode(2)
                    .gifts(votingGiftMaster)
                    .build();
            fragment.setTargetFragment(this, REQUEST_CODE_DIALOG_VOTING_NUM_SELECTION);
            fragment.show(getChildFragmentManager(), "voting_num_selection_dialog");
        }

    }

    public void closeGiftSelectionDialog() {
        if (giftSelectionDialogFragment != null) {
            giftSelectionDialogFragment.dismiss();
        }
    }

    /**
     * Slides the label in from above the header while fading it in, and disables follow while it
     * shows. A result label is clickable and hides after 2 minutes (120000 ms); the in-progress
     * label is not clickable and stays.
     */
    private void showVotingLabel(boolean isResult) {

        if (votingLabelAnimator != null) {
            votingLabelAnimator.cancel();
        }

        votingLabel.setVisibility(View.VISIBLE);
        toolbar.getMenu().findItem(R.id.action_follow).setEnabled(false);
        votingLabel.setEnabled(isResult);
        votingLabelText.setText(isResult ? R.string.txt_view_ranking : R.string.txt_voting);
        votingLabelText.setTextColor(getResources().getColor(isResult ? R.color.suricoPink : R.color.suricoVoting));

        AnimatorSet labelAnimatorSet = new AnimatorSet();
        labelAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(votingLabel, "translationY", -getResources().getDimensionPixelOffset(R.dimen.room_header_height), 0f),
                ObjectAnimator.ofFloat(votingLabel, "alpha", 0f, 1.0f));
        votingLabelAnimator = labelAnimatorSet;
        votingLabelAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        votingLabelAnimator.start();

        if (votingLabelHideRunnable != null) {
            handler.removeCallbacks(votingLabelHideRunnable);
            votingLabelHideRunnable = null;
        }

        if (isResult) {
            votingLabelHideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        hideVotingLabel();
                    }
                }
            };
            handler.postDelayed(votingLabelHideRunnable, 2 /* min */ * 60 * 1000);
        }
    }

    /**
     * Fades the label out, then hides it and re-enables follow. Cancelling an animator still runs
     * onAnimationEnd, so showVotingLabel cancels first and only then sets the label visible.
     */
    final void hideVotingLabel() {
        if (votingLabelAnimator != null) {
            votingLabelAnimator.cancel();
        }

        votingLabelAnimator = ObjectAnimator.ofFloat(votingLabel, "alpha", 1f, 0f);
        votingLabelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (votingLabel != null) {
                    votingLabel.setVisibility(View.GONE);
                    toolbar.getMenu().findItem(R.id.action_follow).setEnabled(true);
                    votingLabelAnimator = null;
                }
            }
        });
        votingLabelAnimator.start();
    }

    /**
     * Dismisses and forgets the dialog, so a later result opens a fresh one.
     */
    protected void closeVotingResultDialog() {
        if (mVotingResultDialogFragment != null) {
            mVotingResultDialogFragment.dismissDialog();
            mVotingResultDialogFragment = null;
        }
    }

    protected void openVotingResultDialog(VotingResult result) {
        // Does nothing without stats, so a result with no data never opens an empty dialog.
        if (result == null || result.stats == null) {
            return;
        }

        mVotingResultDialogFragment = VotingResultDialogFragment_.builder()
                .votingResult(result)
                .build();
        mVotingResultDialogFragment.setTargetFragment(RoomFragment.this, REQUEST_CODE_DIALOG_VOTING_RESULT);
        mVotingResultDialogFragment.show(getChildFragmentManager(), "voting_result_dialog");
    }

    protected void closeBravoTimeFinishDialog() {
        if (bravoResultDialogFragment != null) {
            bravoResultDialogFragment.dismiss();
            bravoResultDialogFragment = null;
        }
    }

    /**
     * Uses the current performance type and owner or viewer texts; a subtitle with the user count
     * is added only when it is above 0.
     */
    protected void openBravoTimeFinishDialog(final int bravoUserNum) {

        BradaruDialogFragment_.FragmentBuilder_ builder = BradaruDialogFragment_.builder()
                .performanceType(liveData.getCurrentPerformanceTime().performance_type)
                .description(CommonUtil.str(isOwner ? R.string.tips_bravo_comment_finish_description_owner : R.string.tips_bravo_comment_finish_description))
                .title(CommonUtil.str(R.string.tips_bravo_comment_finish_title))
                .positiveButtonText(CommonUtil.str(R.string.tips_bravo_comment_finish_ok_button));

        if (bravoUserNum > 0) {
            builder.subTitle(CommonUtil.str(isOwner ? R.string.txt_bravo_time_finish_label_owner : R.string.txt_bravo_time_finish_label, bravoUserNum));
        }

        bravoResultDialogFragment = builder.build();

        bravoResultDialogFragment.setTargetFragment(this, REQUEST_CODE_DIALOG_BRAVO_RESULT);
        bravoResultDialogFragment.show(getChildFragmentManager(), "BRAVO_TIME_FINISH_DIALOG");
    }


    private void playPerformanceTimeJingle() {
        // The jingle plays only for viewers; its player is created on first use.
        if (!isOwner) {
            setupPerformanceTimeJinglePlayer();
            performanceTimeJinglePlayer.start();
        }

    }

    private void setupPerformanceTimeJinglePlayer() {
        if ( performanceTimeJinglePlayer == null ) {
            performanceTimeJinglePlayer = new LongSoundEffectPlayer(R.raw.bravo_cheers);
        }
    }

    /**
     * Sets status 4, stores the performance data parsed from the message and updates the
     * background. Viewers hear the start sound and see the start text; the performance texts are
     * fetched afterwards.
     */
    protected void onStartPerformanceTime(JSONObject json, String raw) {
        closeBravoTimeFinishDialog();
        liveData.getLiveInfo().live_status = 4;

        try {
            CurrentPerformanceTime currentPerformanceTime = app.getMapper().readValue(raw, CurrentPerformanceTime.class);
            setCurrentPerformanceTime(currentPerformanceTime);
        } catch (IOException e) {
            Logger.errorf(e);
        }
        updateBackgroundImage();

        // ジングル再生用のプレイヤーを先に用意しておく
        setupPerformanceTimeJinglePlayer();

        if (!isOwner) {
            if (soundEffectPlayer != null) {
                soundEffectPlayer.play(soundOnPerformanceStarted);
            }
            if (viewerFooterView != null) {
                viewerFooterView.applyLiveState();
                viewerFooterView.bradaruSpeak(CommonUtil.str(R.string.txt_bravo_time_start), true);
            }
        }

        jsonNetworkClient.getApi().getBradaruTexts(roomId, new HttpCallback<BradaruTexts>() {
            @Override
            public void onSuccess(BradaruTexts result) {
                setBradaruTexts(result);
            }
        });
    }

    /**
     * Sets status 5, so updateCurrentGiftList switches viewers to the bravo gifts; the owner's
     * performance is marked finished.
     */
    protected void onStartBravoTime(JSONObject json, String raw) {
        closeBravoTimeFinishDialog();
        liveData.getLiveInfo().live_status = 5;

        playPerformanceTimeJingle();

        if (!isOwner) {
            if (viewerFooterView != null) {
                viewerFooterView.setCurrentGift(null);
                closeGiftSelectionDialog();
                updateCurrentGiftList(false);
                viewerFooterView.applyLiveState();

                viewerFooterView.bradaruSpeak(CommonUtil.str(R.string.txt_bravo_voting_time_start), true);
            }

        } else {
            if (ownerFooterView != null) {
                ownerFooterView.onFinishPerformance();
                ownerFooterView.bradaruSpeak(CommonUtil.str(R.string.txt_bravo_voting_time_start), true);
            }
        }
    }

    /**
     * Sets status 2 and clears the performance time ID; since the status is no longer 4 or 5, the
     * background returns to the live image and viewers return to normal gifts.
     */
    protected void onEndBravoTime(JSONObject json, String raw) {
        liveData.getCurrentPerformanceTime().performance_time_id = 0;
        liveData.getLiveInfo().live_status = 2;

        updateBackgroundImage();

        if (isOwner) {
            if (ownerFooterView != null) {
                ownerFooterView.updateWelriVelButtonState();
            }
        } else {
            if (viewerFooterView != null) {
                viewerFooterView.setCurrentGift(null);
                closeGiftSelectionDialog();
                updateCurrentGiftList(false);
                viewerFooterView.applyLiveState();
            }
        }
    }

    protected void onReceiveBravoTimeResult(JSONObject json, String raw) {
        try {
            playPerformanceTimeJingle();
            // "uu" is the user count shown as the subtitle; without it no dialog opens.
            int bravoUserNum = json.getInt("uu");
            openBravoTimeFinishDialog(bravoUserNum);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }
    }

    protected void onReceiveBradaruMessage(JSONObject json, String raw) {
        try {
            // "id" selects a text loaded by setBradaruTexts; an unknown ID gives null and nothing
            // is said.
            int textId = json.getInt("id");
            String text = liveData.getBradaruText(textId);

            if (text != null) {
                if (ownerFooterView != null) {
                    ownerFooterView.bradaruSpeak(text, false);
                }
                if (viewerFooterView != null) {
                    viewerFooterView.bradaruSpeak(text, false);
                }
            }
        } catch (JSONException e) {
            Logger.errorf(e);
        }
    }

    protected void closeOtherLiveDialog() {
        if (otherLiveDialogFragment != null) {
            otherLiveDialogFragment.close();
            otherLiveDialogFragment = null;
        }
    }

    protected void openOtherLiveDialog() {
        otherLiveDialogFragment = OtherLiveDialogFragment_.builder().build();
        otherLiveDialogFragment.setTargetFragment(this, REQUEST_CODE_DIALOG_OTHER_LIVES);
        otherLiveDialogFragment.show(getChildFragmentManager(), "other_live_dialog");
    }

    /**
     * A missing "telop" key falls back to an empty string.
     */
    protected void showTelop(JSONObject json, String raw) {
        String telop;
        try {
            telop = (String) json.get("telop");
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.errorf(e);
            telop = "";
        }
        setTelopText(telop);
    }

    protected void hideTelop() {
        setTelopText("");
    }

    protected void hideTelop(JSONObject json, String raw) {
        setTelopText("");
    }

    protected void onReceivePushLiveWindow(JSONObject json, final String raw) {
        try {
            PushedLives pushedLives = app.getMapper().readValue(raw, PushedLives.class);
            roomMenu.onReceivePushedLives(pushedLives);
        } catch (IOException e) {
            Logger.errorf(e);
        }
    }

    /**
     * The message itself carries no URLs; the list is fetched again and applied through
     * setStreamingUrlList.
     */
    protected void onStreamingUrlChanged(JSONObject json, String raw) {
        jsonNetworkClient.getApi().getStreamingUrl(roomId, new HttpCallback<StreamingUrlList>() {
            @Override
            public void onSuccess(StreamingUrlList result) {
                setStreamingUrlList(result);
            }
        });
    }

    /**
     * Stops the stream, loads an embed page for the URL-encoded ID that loops without related
     * videos, shows the web view and hides the video frame.
     */
    public void playYouTube(String youTubeId) {
        ShowRoomActivity activity = (ShowRoomActivity) getActivity();
        if (activity != null) {
            MediaPlayerService_ mediaPlayer = activity.getPlayerService();
            if (mediaPlayer != null) {
                mediaPlayer.stopPlayback(true);
            }
            if (youtubeWebView != null) {
                String html =
                    "<body style='margin:0;padding:0;background-color:black;'>" +
                    "<iframe class=\"youtube-player\" style=\"background:black; border: 0; width: 100%; height: 100%;padding:0px; margin:0px\" " +
                    "type=\"text/html\" src=\"http://www.youtube.com/embed/" + Uri.encode(youTubeId) + "?rel=0&loop=1&fs=0\" frameborder=\"0\" autobuffer " +
                    "/>\n" +
                    "</body>";

                youtubeWebView.loadData(html, "text/html", "utf-8");
                youtubeWebView.setVisibility(View.VISIBLE);
            }
            View frameLayoutForVideo = ((ShowRoomActivity) getActivity()).getFrameLayoutForVideo();
            if (frameLayoutForVideo != null) {
                frameLayoutForVideo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loading about:blank stops the page's playback; the video frame is shown again.
     */
    public void stopYouTube() {
        if (youtubeWebView != null) {
            youtubeWebView.loadUrl("about:blank");
            youtubeWebView.setVisibility(View.INVISIBLE);
        }
        if (getActivity() != null) {
            View frameLayoutForVideo = ((ShowRoomActivity) getActivity()).getFrameLayoutForVideo();
            if (frameLayoutForVideo != null) {
                frameLayoutForVideo.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The same layout goes to the video frame and its front layer so they stay aligned.
     */
    public void setVideoLayout(FrameLayout.LayoutParams param) {

        View frameLayoutForVideo =  ((ShowRoomActivity) getActivity()).getFrameLayoutForVideo();
        if (frameLayoutForVideo != null) {
            frameLayoutForVideo.setLayoutParams(param);
            frameLayoutForVideo.invalidate();
        }
        if (frameLayoutForVideoFront != null) {
            frameLayoutForVideoFront.setLayoutParams(param);
            frameLayoutForVideoFront.invalidate();
        }

    }

    /**
     * The room tutorial comes first and is told whether to follow with the background dialog.
     * Otherwise the background playback dialog shows alone, if no choice was made yet and the
     * device supports it.
     */
    protected void showTutorialIfNeeded() {
        boolean shouldShowBackgroundPlaybackSettingDialog =
            (userPref.SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED().get() == false) &&
                SRUtil.isBackgroundPlaybackSupported();

        if (userPref.SR_IS_ROOM_TUTORIAL_SHOWN().get() == false) {
            dialogHelper.showRoomTutorialDialog(getActivity(), shouldShowBackgroundPlaybackSettingDialog);
        } else if (shouldShowBackgroundPlaybackSettingDialog) {
            dialogHelper.showInitialBackgroundPlaybackSettingsDialog(getActivity());
        }
    }


    /**
     * Shows the encoder preset name and reloads the encoder settings. onAfterViews calls this for
     * viewers too, so the activity must be an IBroadcastingServiceHolder.
     */
    protected void onChangeBitrate() {
        String serializedMediaEncoderPref = MediaEncoderPref.currentPref().getName(getActivity());
        videoQualityText.setText(serializedMediaEncoderPref);
        BroadcastingService broadcastingService = getBroadcastingService();

        if (broadcastingService != null) {
            broadcastingService.reloadEncoderSettings();
        }
    }

    /**
     * Blocks leaving while this device is streaming an active live, opening the owner menu and
     * explaining why; returns true otherwise.
     */
    public boolean checkLeaveRoom() {
        if (liveInfo != null) {

            if (this.liveInfo.live_id > 0 &&
                    liveData.isStreamFromThisDevice()) {

                ownerFooterView.openMenu();
                dialogHelper.showOkDialog(getActivity(),
                        getString(R.string.stream_stop_not_yet), getString(R.string.stop_broadcasting_message, getString(R.string.txt_finish)), null);
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards a touch inside the YouTube view in its own coordinates: a touch at (500, 800) over
     * a view at left 100 and top 300 arrives at (400, 500).
     */
    public boolean onTouchEventThroughed(MotionEvent event) {
        if (youtubeWebView != null) {
            Rect viewRect = new Rect();
            youtubeWebView.getGlobalVisibleRect(viewRect);

            if (viewRect.contains((int) event.getX(), (int) event.getY())) {
                MotionEvent moveEvent = MotionEvent.obtain(event);
                moveEvent.setLocation(moveEvent.getX() - viewRect.left, moveEvent.getY() - viewRect.top);
                return youtubeWebView.onTouchEvent(moveEvent);
            }
        }
        return false;
    }

    public void onLoadingStarted() {
        if (videoLoadingIndicator != null) {
            videoLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadingFinished() {
        if (videoLoadingIndicator != null) {
            videoLoadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the menu container in or out over 300 ms; a fade-out leaves it INVISIBLE, and
     * updateLayout restores alpha. The viewer footer opens or closes with it.
     */
    private void setMenuAndFooterVisible(boolean isVisible) {
        isMenuVisible = isVisible;

        if (menuAnimator != null) {
            menuAnimator.cancel();
        }

        if (isPortrait) {
            if (isVisible) {
                menuAnimator = UiUtil.playFadeInAnimation(roomMenuContainer, 300);
            } else {
                menuAnimator = UiUtil.playFadeOutAnimation(roomMenuContainer, 300, View.INVISIBLE);
            }
        } else {
            if (isVisible) {
                menuAnimator = UiUtil.playFadeInAnimation(rightWindowContainer, 300);
            } else {
                menuAnimator = UiUtil.playFadeOutAnimation(rightWindowContainer, 300, View.INVISIBLE);
            }
        }

        if (!isOwner) {
            if (viewerFooterView != null) {
                viewerFooterView.setOpen(isVisible);
            }
        }
    }

    public void onLiveSceneTapped() {
        setMenuAndFooterVisible(!isMenuVisible);
    }

    /**
     * The positive button starts radio mode with background broadcasting, the negative one without
     * it, and the neutral one cancels. On API 23 and up the message also mentions background
     * broadcasting.
     */
    void showRadioModeConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String message = CommonUtil.str(R.string.txt_enable_radio_effect_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            message += "\n";
            message += CommonUtil.str(R.string.txt_enable_radio_effect_message_for_background_broadcasting_message);
        }

        builder.setMessage(message);
        builder.setTitle(R.string.radio_title);
        builder.setPositiveButton(R.string.radioModeButtonOnWithBG, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // ラジオエフェクトボタンON(BG配信あり)時の処理
                startRadioMode(true);
            }
        });

        builder.setNegativeButton(R.string.radioModeButtonOn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // ラジオエフェクトボタンON(BG配信なし)時の処理
                startRadioMode(false);
            }
        });

        builder.setNeutralButton(R.string.dialog_cancel_ok, null);
        builder.setOnCancelListener((DialogInterface.OnCancelListener) null);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * 0 opens the preset picker, 1 the album and 2 the camera; the last two first check storage
     * permissions, whose answers arrive in onRequestPermissionsResult.
     */
    void showSyneToDialog() {
        dialogHelper.showSelectionDialog(
                getActivity(), CommonUtil.str(R.string.dialog_radio_effect_image_selection),
                new String[] { CommonUtil.str(R.string.dialog_radio_effect_image_selection_from_preset),
                    CommonUtil.str(R.string.dialog_radio_effect_image_selection_from_library),
                    CommonUtil.str(R.string.dialog_radio_effect_image_selection_from_camera) },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                        case 0:
                            callSyneToActivity();
                            break;
                        case 1:
                            CommonUtil.checkPermissionAndExec(RoomFragment.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PICK_RADIO_IMAGE_FROM_DEVICE_PERMISSIONS);
                            break;
                        case 2:
                            CommonUtil.checkPermissionAndExec(RoomFragment.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_TAKE_PHOTO_PERMISSIONS);
                            break;
                        default:
                            break;
                        }
                    }
                }
        );
    }

    void callSyneToActivity() {
        // The preset picker's URI returns as REQUEST_CODE_PICK_RADIO_IMAGE_FROM_PRESET.
        startActivityForResult(SyneToActivity_.intentBuilder(getActivity()).get(), REQUEST_CODE_PICK_RADIO_IMAGE_FROM_PRESET);
    }

    /**
     * Needs both the service and the owner footer. It hides the camera switch and turns radio on.
     * Then it picks an image: the service's image, else the last saved one, else the first preset
     * from the server.
     */
    void startRadioMode(boolean enableBgBroadcasting) {
        BroadcastingService service = getBroadcastingService();

        if (service != null && ownerFooterView != null) {
            setCameraSwitchVisible(false);
            ownerFooterView.setBackgroundBroadcastingEnabled(enableBgBroadcasting);
            ownerFooterView.setRadioEnabled(true);
            if (service.getImage() == null && !setLastSelectedRadioImageIfExists()) {
                jsonNetworkClient.getApi().getRadioImages(new HttpCallback<RadioImagePresetsResponse>() {
                    @Override
                    public void onSuccess(RadioImagePresetsResponse result) {
                        if (!result.getRadioImagePresets().isEmpty()) {
                            setRadioImageUrl(Uri.parse(result.getRadioImagePresets().get(0).getImageUrl()));
                        }
                    }
                });
            }
        }
    }
}
