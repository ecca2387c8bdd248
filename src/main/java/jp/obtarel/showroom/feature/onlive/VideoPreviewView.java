/*
 * Shows a live room's HLS stream in a preview panel with its name and caption, and falls back to
 * the room image, or a static drawable once the live ends, when nothing can play. setRoom swaps
 * the room, posts PreviewEvent.Started or Stopped and calls refreshView, which either stops the
 * player and shows the image or starts the room's default URL through playStream. currentUrl
 * records the URL last prepared, and refreshView compares against it so an unchanged stream is not
 * restarted. Player callbacks drive the mask: it fades in when a new stream starts, fades out when
 * the player reports state 3 with playWhenReady, and a player error releases the player. A server
 * message whose "t" is 101 marks the room offline and refreshes the view; the view fields must be
 * bound before start runs.
 */
package jp.obtarel.showroom.feature.onlive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.LivePreviewLog;
import jp.obtarel.showroom.common.logger.applog.log.SettingLog;
import jp.obtarel.showroom.common.view.AspectRatioImageView;
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom;
import jp.obtarel.showroom.data.source.remote.net.value.RoomType;
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrl;
import jp.obtarel.showroom.feature.room.profile.RoomProfileActivity_;

import core.base.app.AppContainer;
import core.client.app.platform.log.Logger;
import jp.obtarel.showroom.net.BCSVRConnection;
import core.base.app.data.remote.live.broadcast.NetworkUtils;
import jp.obtarel.showroom.App_;
import core.base.app.event.preview.PreviewEvent;
import core.base.app.util.DataSourceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;
import androidx.customview.widget.ViewDragHelper;

public class VideoPreviewView extends FrameLayout implements BCSVRConnection.MsgListener, Player.EventListener, VideoListener {
    /**
     * ルーム情報
     */
    public OnLiveRoom room;

    /**
     * 映像を表示するフレームレイアウト
     */
    public AspectRatioFrameLayout aspectRatioFrame;

    /**
     * 映像を表示するテクスチャ ビュー
     */
    public TextureView textureView;

    /**
     * 動画タップを受けるコンテナ
     */
    public FrameLayout videoFrame;

    /**
     * マスク ビュー
     */
    public View maskView;

    /**
     * ルーム画像
     */
    public AspectRatioImageView roomImage;

    /**
     * 終了テキスト
     */
    public TextView liveFinishedText;

    /**
     * ユーザー名ラベル
     */
    public TextView videoName;

    /**
     * テロップ ラベル
     */
    public TextView videoTelop;

    /**
     * ミュート ボタン
     */
    public AppCompatImageButton volumeButton;

    /**
     * プロフィール ボタン
     */
    public AppCompatImageButton profileButton;

    /**
     * クローズ ボタン
     */
    public AppCompatImageButton closeButton;

    /**
     * 動画プレーヤー
     */
    public SimpleExoPlayer player;

    /**
     * フェード アニメーション
     */
    public ObjectAnimator fadeAnimator;

    // 視聴するライブのURL
    public String currentUrl;


    /**
     * Built once in the constructor and shared by every data source factory that initPlayer
     * creates.
     */
    public final DefaultBandwidthMeter bandwidthMeter;
    /**
     * Created in initPlayer; playStream builds each HLS source from it, so initPlayer has to run
     * before the first playStream call, which start guarantees.
     */
    public DataSource.Factory mediaSourceFactory;
    public DefaultTrackSelector trackSelector;

    /**
     * Written only by setVolume; when true the player volume is 1.0 and the icon is btn_volume_on,
     * and when false they are 0 and btn_volume_off.
     */
    public boolean muted;
    /**
     * Monitor for fadeMask, so cancelling the previous animator and storing the new one happen as
     * one step.
     */
    public Object lock;

    public PreviewEventListener previewEventListener;


    /**
     * Only builds non-view state; every view field is still null here until the layout is bound.
     */
    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lock = new Object();

        float density = AppContainer.getInstance().getResources().getDisplayMetrics().density;

        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        setBackgroundColor(ContextCompat.getColor(context, R.color.preview_background));
    }

    public void setActive(boolean active) {
    }

    /**
     * Needs the view fields bound, because setVolume writes to volumeButton and profileButton gets
     * a listener here, so it is called after the views are looked up.
     */
    public void start() {
        // Clearing the URL makes refreshView treat any streaming URL as new and start it.
        currentUrl = "";
        initPlayer();
        if (room != null && room.getDefaultStreamingUrl() != null) {
            playStream(room.getDefaultStreamingUrl().url);
        }
        // Sets muted to false, which gives player volume 0 and the btn_volume_off icon.
        setVolume(false);
        profileButton.setOnClickListener(this::openProfile);
        ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return false;
            }
        });
        refreshView();
    }

    private void openProfile(View view) {
        if (room != null) {
            RoomProfileActivity_.builder(getContext())
                    .setRoomId(room.getRoomId())
                    .setRoomName(room.getMainName())
                    .start();
        }
    }


    public OnLiveRoom getOnLiveRoom() {
        return room;
    }

    public void onPreviewTapped() {
        if (previewEventListener != null) {
            previewEventListener.onRoomClicked(room, 0);
        }
    }

    public void closePreview() {
        if (previewEventListener != null) {
            previewEventListener.onCloseRequested();
        }
    }

    public void toggleMute() {
        setVolume(!muted);
        Logger.sendLog(new SettingLog("", "preview_mute", !muted));
    }

    /**
     * Returns true only when the reference changes; identity is compared, so an equal but distinct
     * room object still counts as a change and posts events again. Example: old room A and new
     * null posts Stopped(A's id), while null to null returns false before any post, so oldRoom is
     * never null on the Stopped path.
     */
    public boolean setRoom(OnLiveRoom newRoom) {
        OnLiveRoom oldRoom = room;

        if (oldRoom == newRoom) {
            return false;
        }

        if (newRoom == null) {
            App_.getInstance().post(new PreviewEvent.Stopped(oldRoom.getRoomId()));
        } else {
            App_.getInstance().post(new PreviewEvent.Started(newRoom.getRoomId()));
        }

        // Assigned before refreshView, because refreshView reads the field and not the argument.
        this.room = newRoom;
        refreshView();

        if (newRoom != null) {
            Logger.sendLog(new LivePreviewLog("", newRoom.getLiveId(), newRoom.getRoomId(), newRoom.getGenreId()));
        }

        return true;
    }

    /**
     * Does nothing until the views are bound; with no room it releases the player, otherwise it
     * either shows the offline image or makes sure the current URL is playing.
     */
    public void refreshView() {
        if (videoName == null) {
            return;
        }

        if (room == null) {
            releasePlayer();
            return;
        }

        videoName.setText(room.getMainName());

        // getTelop must not return null here; an empty caption falls back to
        // L_ONLIVE_DEFAULT_TEXT.
        if (!room.getTelop().isEmpty()) {
            videoTelop.setText(room.getTelop());
        } else {
            videoTelop.setText(getContext().getString(R.string.L_ONLIVE_DEFAULT_TEXT));
        }

        StreamingUrl streamingUrl = room.getDefaultStreamingUrl();
        if (streamingUrl == null || !room.isOnLive()) {
            // The texture is hidden whenever a player exists, whether it is playing or still buffering.
            if (player != null) {
                player.stop();
                textureView.setAlpha(0f);
                // Clearing the URL means that when the room is live again, the comparison further
                // down sees a different URL and restarts the stream.
                currentUrl = "";
            }
            roomImage.setImageDrawable(null);
            roomImage.setVisibility(VISIBLE);
            // Brought to the front so the image covers the texture and mask.
            roomImage.bringToFront();

            if (room.isOnLive()) {
                Picasso.get()
                    .load(room.getImage())
                    .into(roomImage);
            } else {
                Picasso.get()
                    .load(R.drawable.preview_sandstorm)
                    .into(roomImage);
                // Keeps the finished text above the image loaded just before it.
                liveFinishedText.bringToFront();
            }

        } else {
            // Undoes the zero alpha set by the offline branch when playback can resume.
            if (textureView.getAlpha() == 0f) {
                textureView.setAlpha(1f);
            }
            // Restarts only when the URL differs from the one prepared; a null currentUrl skips
            // the restart.
            if (currentUrl != null && !currentUrl.equals(streamingUrl.url)) {
                roomImage.setVisibility(GONE);
                // Shows the mask over 50 ms; onPlayerStateChanged fades it out once the new stream
                // is ready.
                fadeMask(false, 50);
                playStream(streamingUrl.url);
            }

        }
        liveFinishedText.setVisibility(room.isOnLive() ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call creates a new factory and track selector, but createPlayer keeps an existing
     * player, so the new selector only takes effect when no player exists yet.
     */
    public final void initPlayer() {
        mediaSourceFactory = new DefaultDataSourceFactory(getContext(), bandwidthMeter, DataSourceUtil.createHttpFactory(NetworkUtils.getHttpClient(), bandwidthMeter));
        trackSelector = new DefaultTrackSelector();
        createPlayer();
    }

    /**
     * Does nothing when a player already exists; otherwise it builds one wired to this view's
     * listeners and texture, set to start as soon as it is prepared.
     */
    public final void createPlayer() {
        if (player != null) {
            return;
        }
        DefaultRenderersFactory renderer = new DefaultRenderersFactory(getContext());
        renderer.setExtensionRendererMode(2);
        player = new SimpleExoPlayer.Builder(getContext(), renderer).setTrackSelector(trackSelector).build();

        player.addListener(this);
        player.addVideoListener(this);
        player.setVideoTextureView(textureView);
        player.setRepeatMode(0);
        player.setPlayWhenReady(true);

        // Reapplies the stored volume state to the new player.
        setVolume(muted);
    }

    @Override
    public void offsetLeftAndRight(int offset) {
        super.offsetLeftAndRight(offset);
    }

    /**
     * The mask is set fully opaque only when no room is set; a null player is recreated by the
     * next playStream call, and the empty URL makes the next refreshView restart the stream.
     */
    public void releasePlayer() {
        if (player != null) {
            if (room == null) {
                maskView.setAlpha(1.0f);
                maskView.setVisibility(View.VISIBLE);
            }
            player.release();
            player = null;
            currentUrl = "";
        }
    }

    public void setPreviewEventListener(PreviewEventListener listener) {
        this.previewEventListener = listener;
    }

    /**
     * Releases the player and posts Stopped for the room still set, so the room change events are
     * balanced even without a setRoom(null) call.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
        if (room != null) {
            App_.getInstance().post(new PreviewEvent.Stopped(room.getRoomId()));
        }
    }

    /**
     * Stores the flag, applies it to the player if one exists, and always updates the button icon,
     * so volumeButton must be bound first.
     */
    public void setVolume(boolean bool) {
        this.muted = bool;
        if (player != null) {
            player.setVolume(bool ? 1.0f : 0f);
        }
        volumeButton.setImageResource(bool ? R.drawable.btn_volume_on : R.drawable.btn_volume_off);
    }

    /**
     * Prepares the default URL again even when it equals currentUrl, unlike refreshView, which
     * skips an unchanged URL.
     */
    public void reloadStream() {
        if (room != null && room.getDefaultStreamingUrl() != null) {
            playStream(room.getDefaultStreamingUrl().url);
        }
    }

    /**
     * 映像を再生する
     *
     * @param url 再生するURL
     */
    public final void playStream(String url) {
        // A null or empty URL is ignored and playback stays as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        // Example: for a URL ending in /live/playlist.m3u8 the segment passed on is playlist.m3u8.
        String extension = uri.getLastPathSegment();
        // Plays only when Util.inferContentType returns 2 for the last path segment. Any other result leaves
        // current playback as it is.
        if (2 != Util.inferContentType(extension)) {
            return;
        }

        // The player can be null after an error or release; it is rebuilt with the trackSelector
        // created by initPlayer.
        if (player == null) {
            createPlayer();
        }
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaSourceFactory)
                .createMediaSource(uri);
        // Preparing replaces whatever media was playing before.
        player.prepare(mediaSource);
        // Recorded after prepare so refreshView can skip restarting the same URL.
        currentUrl = url;

        // Reapplies the volume in case a player was just created and updates the icon.
        setVolume(muted);
    }

    /**
     * @param overlayPosition true でマスクを消し、false でマスクを表示する
     * @param duration アニメーション期間
     */
    public void fadeMask(boolean overlayPosition, int duration) {
        // Each animation starts from the mask's current alpha, so a fade interrupted halfway
        // continues from there. A fade-out hides the mask (GONE) only when it ends; a fade-in
        // makes the mask visible immediately so it can be seen as the alpha rises.
        synchronized (lock) {
            float targetAlpha = overlayPosition ? 0f : 1.0f;

            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), targetAlpha);
            animator.setDuration(duration);

            if (overlayPosition) {
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        maskView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                 animator.setInterpolator(new DecelerateInterpolator());
                maskView.setVisibility(View.VISIBLE);
            }

            animator.start();
            fadeAnimator = animator;
        }
    }


    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackState) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Releases the player; the next playStream or refreshView with a new URL builds a fresh
        // one.
        Logger.debug("Loading Error. onPlayerError, type, " + error.type + ", message : " + error.getMessage());
        releasePlayer();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Fades the mask out over 50 ms so the video shows once playback can proceed.
        if (playWhenReady && 3 == playbackState) {
            fadeMask(true, 50);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int repeatMode) {
        Player.EventListener.super.onPositionDiscontinuity(repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean enabled) {
        Player.EventListener.super.onIsPlayingChanged(enabled);
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * bcsvr からメッセージを受信したときに呼ばれる
     * @param code 受信した JSON 文字列
     */
    @Override
    public void onMessageReceived(String code) {
        // Parses the message as JSON and reads the integer "t". Example: {"t":101} calls
        // onLiveFinished, other values are ignored, and malformed JSON or a missing "t" throws a
        // JSONException that is only logged.
        Logger.debug(code);
        /**
         * code 101 ライブ終了
         */
        try {
            JSONObject jsonObject = new JSONObject(code);
            int codeNum = jsonObject.getInt("t");
            if (101 == codeNum) {
                onLiveFinished();
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }


    /**
     * 動画サイズの変更時に呼ばれる
     * @param width: 動画 width
     * @param height: 動画 height
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Uses the displayed width divided by the height. Example: 1280 x 720 with pixel ratio 1.0
        // gives 1.777…, and a height of 0 gives 1 instead of dividing by zero.
        float videoAspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
        aspectRatioFrame.setAspectRatio(videoAspectRatio);
    }

    /**
     * room must be set, since it is used without a check. Marking it offline first makes
     * refreshView take the offline branch, which stops the player and shows the finished drawable
     * and text.
     */
    public void onLiveFinished() {
        room.setOnLive(false);
        if (previewEventListener != null) {
            previewEventListener.onLiveStopped(room.getRoomId());
        }
        refreshView();
    }

    public interface PreviewEventListener {
        void onRoomClicked(OnLiveRoom room, @RoomType.Type int tap);

        void onCloseRequested();

        void onLiveStopped(int roomId);
    }

}
