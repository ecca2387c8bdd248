/*
 * Runs the capture and publish pipeline as an Android service that clients bind to locally.
 * onCreate starts a worker thread and wires Rx subjects so that, whenever their inputs change, the
 * streamer, video renderer and audio processor are created, closed and attached to each other on
 * that thread. Most public setters only push values into those subjects or post work to the
 * worker. A separate Broadcaster handles live sessions, and several controls go to it while live
 * and to the local camera filter otherwise. Service lifetime follows the bind count and the
 * broadcasting flag, with a foreground notification while broadcasting in the background.
 */
package jp.obtarel.showroom.feature.room.broadcasting;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.view.SurfaceHolder;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.Target;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastSettings;
import jp.obtarel.showroom.data.source.remote.net.value.Party;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;
import jp.obtarel.showroom.feature.room.ShowRoomActivity;
import jp.obtarel.showroom.feature.room.party.PartyPreview;

import lib.common.app.AppContainer;
import lib.common.app.live.broadcast.capture.CameraFilter;
import lib.common.app.live.broadcast.capture.FrameSource;
import lib.common.app.live.broadcast.capture.MediaDeviceUtils;
import lib.common.app.live.broadcast.capture.OverlayRenderer;
import lib.common.app.live.broadcast.capture.filter.effect.Effect;
import lib.common.app.live.broadcast.session.BroadcastConfig;
import lib.common.app.live.broadcast.session.Broadcaster;
import lib.common.app.platform.feature.FeatureFlags;
import jp.obtarel.showroom.recorder.encoder.MediaEncoderPref;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;
import jp.obtarel.showroom.util.service.BasicLocalBinder;

import stream.kit.sdk.publisher.StreamTarget;
import stream.kit.sdk.publisher.Streamer;
import stream.kit.sdk.publisher.VideoSize;
import stream.kit.sdk.publisher.pipeline.StreamerFactory;
import stream.kit.sdk.publisher.pipeline.media.AudioEncoderConfig;
import stream.kit.sdk.publisher.pipeline.media.VideoConfig;
import stream.kit.sdk.publisher.pipeline.media.processing.AudioProcessor;
import stream.kit.sdk.publisher.pipeline.media.processing.video.CameraSource;
import stream.kit.sdk.publisher.pipeline.media.processing.video.FrameTimer;
import stream.kit.sdk.publisher.pipeline.media.processing.video.ImageSource;
import stream.kit.sdk.publisher.pipeline.media.processing.video.VideoRenderer;
import stream.kit.sdk.publisher.pipeline.util.HandlerUtils;
import stream.kit.sdk.publisher.pipeline.util.SurfaceUtils;

/**
 * Implements Streamer.Listener to retry after streamer errors and AudioProcessor.Listener to
 * report forced stops of music playback.
 */
public class BroadcastingService extends Service implements Streamer.Listener, AudioProcessor.Listener {
    /**
     * Local binder returned by onBind for every bind; it hands this instance to bound clients.
     */
    public final IBinder binder = new BasicLocalBinder<>(this);
    /**
     * Shared empty value: bitmapSubject starts with it and pickBitmap returns this same instance.
     */
    public final Optional<Bitmap> emptyBitmap = Optional.empty();
    /**
     * Also assigns app as a side effect; app's own declaration further down has no initializer, so
     * it keeps this value.
     */
    public ImageLoader imageLoader = (app = AppContainer.getApp()).imageLoader;
    public RoomProfile roomProfile;
    /**
     * Set by setBroadcasting. Together with bindCount it decides whether stopIfIdle stops the
     * service and whether refreshNotification shows the notification.
     */
    public boolean broadcasting;
    public Handler workerHandler;
    public Scheduler scheduler;
    public HandlerThread workerThread;
    /**
     * Null targets arrive as empty, and an empty value makes updateStreamer close the streamer and
     * leave the session empty.
     */
    public PublishSubject<Optional<StreamTarget>> streamConfigSubject = PublishSubject.create();
    /**
     * Starts at 0, so the first stream target triggers updateStreamer without waiting for an
     * error. Each later increment rebuilds the streamer from the latest target.
     */
    public BehaviorSubject<Integer> retrySubject = BehaviorSubject.createDefault(0);
    /**
     * Starts true, and updateEncoderSession builds a renderer only when this is false, so no
     * renderer exists until setActive(false).
     */
    public BehaviorSubject<Boolean> activeSubject = BehaviorSubject.createDefault(true);
    public BehaviorSubject<Boolean> audioEnabledSubject = BehaviorSubject.createDefault(false);
    /**
     * Read by isMirrored through getValue, which relies on the default false being present.
     */
    public BehaviorSubject<Boolean> mirrorSubject = BehaviorSubject.createDefault(false);
    /**
     * PublishSubjects keep no value: anything emitted before onCreate subscribes is dropped.
     */
    public PublishSubject<VideoConfig> encoderSettingsSubject = PublishSubject.create();
    public PublishSubject<AudioEncoderConfig> streamConfigPublisher = PublishSubject.create();
    public final BehaviorSubject<Optional<Bitmap>> bitmapSubject = BehaviorSubject.createDefault(emptyBitmap);
    /**
     * Current pipeline objects, or empty when none exists; attaching, preview setup and the audio
     * setters all read them through these subjects.
     */
    public BehaviorSubject<Optional<Streamer>> sessionSubject = BehaviorSubject.createDefault(Optional.empty());
    public BehaviorSubject<Optional<VideoRenderer>> rendererSubject = BehaviorSubject.createDefault(Optional.empty());
    public BehaviorSubject<Optional<AudioProcessor>> audioSubject = BehaviorSubject.createDefault(Optional.empty());
    public BehaviorSubject<Optional<BroadcastSettings>> settingsSubject = BehaviorSubject.createDefault(Optional.empty());
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Guards the one-time choice of the default camera id in updateRenderers, so rebuilding the
     * sources does not reset a switched camera.
     */
    public boolean cameraInitialized;
    /**
     * Incremented on bind and rebind and decremented on unbind; stopIfIdle stops the service only
     * at zero.
     */
    public int bindCount = 0;
    public Broadcaster broadcaster;
    public CameraSource cameraController;
    public CameraFilter mediaController;
    public ImageSource imageRenderer;
    public OverlayRenderer overlayRenderer;
    public FrameTimer frameTimer;
    public FrameSource audioSource;
    /**
     * Has no default, so the preview surface is set only after setSurfaceHolder has been called at
     * least once.
     */
    public BehaviorSubject<SurfaceHolder> holderSubject = BehaviorSubject.create();
    public App app;
    /**
     * Only grows, so each value incrementRetry pushes passes distinctUntilChanged.
     */
    public int retryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every subscription below hands its work to this thread, so pipeline objects are created,
        // reconfigured and closed on it.
        workerThread = new HandlerThread("Publisher");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        scheduler = AndroidSchedulers.from(workerHandler.getLooper());

        cameraController = new CameraSource();

        mediaController = new CameraFilter(getApplicationContext());
        imageRenderer = new ImageSource();
        overlayRenderer = new OverlayRenderer();
        // Starts with a 1000 ms interval; applyVideoFormat resets it from the frame rate.
        frameTimer = new FrameTimer(workerHandler.getLooper(), 1000);
        audioSource = new FrameSource();

        // Rebuilds the streamer when the retry count or the stream target changes. An equal target
        // published again is dropped by distinctUntilChanged, because Optional compares by value.
        disposables.add(subscribeZipped(retrySubject.distinctUntilChanged(), streamConfigSubject.distinctUntilChanged(), this::updateStreamer));
        // The bitmap reaches the renderer only while mirrored is true. Otherwise the empty value
        // makes updateRenderers use the camera.
        Observable<Optional<Bitmap>> bitmapSource = Observable.combineLatest(bitmapSubject, mirrorSubject, this::pickBitmap);
        disposables.add(subscribeGuarded(rendererSubject, bitmapSource, this::updateRenderers));
        // With mirroring on, adjustVideoSize lowers the encoder settings before they reach the
        // renderer.
        Observable<VideoConfig> videoSettings = Observable.combineLatest(mirrorSubject, encoderSettingsSubject, BroadcastingService::adjustVideoSize);
        disposables.add(subscribeGuarded(rendererSubject, videoSettings, this::applyVideoFormat));
        // Pushes each audio encoder config to the current processor. A processor created later
        // still gets the latest config, because combineLatest re-pairs it on every processor
        // change.
        disposables.add(subscribeGuarded(audioSubject, streamConfigPublisher,
                (processor, configuration) -> {
                    if (!processor.isPresent())
                        return;
                    AudioProcessor audioContext = processor.get();
                    audioContext.updateConfig(configuration);
                }));
        // Whenever the streamer or the renderer changes and both exist, the renderer is attached.
        // A new streamer gets the existing renderer, and the reverse.
        disposables.add(subscribeGuarded(sessionSubject, rendererSubject,
                (streamer, renderer) -> {
                    if (streamer.isPresent() && renderer.isPresent()) {
                        Streamer session = streamer.get();
                        VideoRenderer rendererEntity = renderer.get();
                        session.attachVideo(rendererEntity);
                    }
                }));
        // Same pairing for audio: each new streamer or processor is attached to the other if it
        // exists.
        disposables.add(subscribeGuarded(sessionSubject, audioSubject,
                (streamer, processor) -> {
                    if (streamer.isPresent() && processor.isPresent()) {
                        Streamer session = streamer.get();
                        AudioProcessor audioContext = processor.get();
                        session.attachAudio(audioContext);
                    }
                }));
        // Points the current renderer at the latest surface holder, again on each change of
        // either.
        disposables.add(subscribeGuarded(rendererSubject, holderSubject,
                (renderer, view) -> {
                    if (!renderer.isPresent())
                        return;
                    VideoRenderer rendererEntity = renderer.get();
                    rendererEntity.setPreviewSurface(view);
                }));
        // Builds or closes the renderer on the worker only when the active flag actually changes.
        disposables.add(activeSubject.distinctUntilChanged()
                .observeOn(scheduler)
                .subscribe(this::updateEncoderSession));
        // Polls the microphone every 300 ms and emits only on changes. Busy releases the audio
        // processor and free creates a new one.
        Observable<Boolean> audioLatency = Observable.interval(300L, TimeUnit.MILLISECONDS)
                .map(this::checkMicrophoneBusy)
                .distinctUntilChanged();
        disposables.add(audioLatency
                .observeOn(scheduler)
                .subscribe(this::updateNativeAudio));
        // Applies renderer configuration to the camera, image and overlay sources whenever
        // settings are published.
        disposables.add(settingsSubject
                .observeOn(scheduler)
                .subscribe(this::applyRendererConfig));

        // Seeds encoder and audio settings from the current preferences. It must follow the
        // subscriptions above, and the renderer and processor receive the values once they exist.
        publishState();
        // Created last, so calls that use broadcaster depend on onCreate having finished.
        broadcaster = new Broadcaster(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Disposed first, so no new pairs are posted to the worker while it shuts down.
        disposables.dispose();

        // Returns early when the worker was already torn down, as after an earlier call.
        if (workerHandler == null)
            return;

        // Blocks until the streamer, renderer and audio processor are closed on the thread that
        // created them, and only then quits that thread.
        HandlerUtils.runAndWait(workerHandler, this::releaseSessions);

        workerThread.quit();
        workerThread = null;
        // With the handler null, postToWorker drops later requests instead of posting to a quit
        // looper.
        workerHandler = null;

        if (broadcaster != null) {
            broadcaster.stop();
            broadcaster = null;
        }
        if (mediaController != null) {
            mediaController = null;
        }
    }

    //---------------------------------------------------------------------------------
    // View
    //---------------------------------------------------------------------------------

    public void setPartyPreview(PartyPreview partyPreview) {
        // Requires broadcaster, which is created at the end of onCreate.
        broadcaster.setPartyPreview(partyPreview);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        holderSubject.onNext(holder);
    }

    public void setPreviewing(boolean previewing) {
        audioEnabledSubject.onNext(previewing);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        // Null clears the bitmap. A bitmap is shown by the renderer only while mirrored, per
        // pickBitmap.
        bitmapSubject.onNext(Optional.ofNullable(bitmap));
        if (broadcaster != null) {
            broadcaster.setStillImage(bitmap);
        }
    }

    /**
     * The camera switch runs later on the worker, while the broadcaster is notified at once.
     */
    public void switchCameraAndRefresh() {
        postToWorker(() -> switchCamera());
        if (broadcaster != null) {
            broadcaster.onCameraSwitched();
        }
    }

    public boolean isMirrored() {
        return mirrorSubject.getValue();
    }

    public void setMirrored(boolean mirror) {
        mirrorSubject.onNext(mirror);
        if (broadcaster != null) {
            broadcaster.setMirrored(mirror);
        }
    }

    /**
     * Ignored unless a live broadcast is running.
     */
    public void setPartyToken(final Party.Token partyToken) {
        if (isLiveStreaming()) {
            broadcaster.setPartyToken(partyToken);
        }
    }

    /**
     * Clears the stream target, which closes any existing streamer, and sets active, which closes
     * the renderer, before the broadcaster starts.
     */
    public void startStreaming(BroadcastConfig broadcastConfig, boolean isCM) {
        if (broadcaster == null) {
            return;
        }
        publishStreamConfig(null);
        setActive(true);
        broadcaster.setCommercial(isCM);
        broadcaster.start(broadcastConfig);
    }

    public void clearOverlay() {
        overlayRenderer.clear();
    }

    public void pauseStreaming() {
        if (isLiveStreaming()) {
            broadcaster.stop();
        }
    }

    public boolean isStreaming() {
        return broadcaster != null && broadcaster.isStreaming();
    }

    public boolean isLiveStreaming() {
        return broadcaster != null && broadcaster.isLive();
    }

    /**
     * Effects go to the local camera filter while not live and to the broadcaster while live;
     * setGain and sendText route the same way.
     */
    public void forwardEvent(Effect event) {
        if (!isLiveStreaming()) {
            if (mediaController != null) {
                mediaController.applyEffect(event);
            }
        } else if (broadcaster != null) {
            broadcaster.applyEffect(event);
        }
    }

    public void setGain(float gain) {
        if (!isLiveStreaming()) {
            if (mediaController != null) {
                mediaController.setFilterStrength(gain);
            }
        } else if (broadcaster != null) {
            broadcaster.setFilterStrength(gain);
        }
    }

    public void setStreamListener(Broadcaster.Listener listener) {
        // Requires broadcaster, which is created at the end of onCreate.
        broadcaster.setListener(listener);
    }

    public void sendText(String text) {
        if (!isLiveStreaming()) {
            if (mediaController != null) {
                mediaController.applyFilter(text);
            }
        } else if (broadcaster != null) {
            broadcaster.applyFilter(text);
        }
    }

//---------------------------------------------------------------------------------
// State
//---------------------------------------------------------------------------------

    public boolean isBusy() {
        return hasSession() || isLiveStreaming();
    }

    public boolean hasSession() {
        return sessionSubject.getValue().isPresent();
    }

    public Bitmap currentBitmap() {
        return bitmapSubject.getValue().orElse(null);
    }

    /**
     * Returns 0 when no audio processor exists, for example while the microphone is busy.
     */
    public float getAudioLatency() {
        Optional<AudioProcessor> processor = audioSubject.getValue();
        if (processor.isPresent()) {
            return processor.get().getLatency();
        }
        return 0.f;
    }

//---------------------------------------------------------------------------------
// Configuration
//---------------------------------------------------------------------------------

    public void publishStreamConfig(StreamTarget configuration) {
        streamConfigSubject.onNext(Optional.ofNullable(configuration));
    }

    public void publishSettings(BroadcastSettings payload) {
        // Optional.of throws NullPointerException for a null payload.
        settingsSubject.onNext(Optional.of(payload));
    }

    public void setActive(boolean active) {
        activeSubject.onNext(active);
    }

    /**
     * Passes Display.getRotation(), a Surface.ROTATION_ constant, to updateRotation unchanged.
     */
    public void updateRotationFrom(Activity activity) {
        updateRotation(
                activity
                        .getWindowManager()
                        .getDefaultDisplay()
                        .getRotation());
    }

    public void updateRotation(int degrees) {
        // Applied to the camera on the worker; dropped once the service is destroyed.
        postToWorker(() ->
                applyDisplayRotation(degrees));
    }

//---------------------------------------------------------------------------------
// Audio
//---------------------------------------------------------------------------------

    public void setEchoCancel(boolean enabled) {
        // These audio setters run on the worker and do nothing if no processor exists at that
        // moment.
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.setEchoCancel(enabled)));
    }

    public void setAudioChannels(int audioChannels) {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.setAudioChannels(audioChannels)));
    }

    public void setAudioQuality(int quality) {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.setAudioQuality(quality)));
    }

    public void setInputLevel(int level) {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.setInputLevel(level)));
    }

    /**
     * Mutes both the local processor and, when present, the broadcaster.
     */
    public void setMuted(boolean muted) {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.setMuted(muted)));
        if (broadcaster != null) {
            broadcaster.setMuted(muted);
        }
    }

    /**
     * Works only while a processor exists. A positive factor scales the device buffer size, e.g.
     * 192 × 1.5 = 288 frames, with the cast truncating. Otherwise sizes up to 96 are tripled (96 →
     * 288), sizes up to 256 are doubled (240 → 480) and larger sizes are kept. The result goes to
     * createNativeAudio on the worker.
     */
    public void scaleAudioBuffer(float factor) {
        if (audioSubject.getValue().isPresent()) {
            AudioConfig config = detectAudioConfig();
            if (factor > 0) {
                AudioConfig.setFramesPerBuffer(config,((int)(AudioConfig.getFramesPerBuffer(config) * factor)));
            } else if (AudioConfig.getFramesPerBuffer(config) <= 96) {
                AudioConfig.setFramesPerBuffer(config,(AudioConfig.getFramesPerBuffer(config) * 3));
            } else if (AudioConfig.getFramesPerBuffer(config) <= 256) {
                AudioConfig.setFramesPerBuffer(config,(AudioConfig.getFramesPerBuffer(config) * 2));
            }
            Logger.debug("createNativeAudio: nativeSampleRate=" + AudioConfig.getSampleRate(config) + "  nativeFramesPerBuffer=" + AudioConfig.getFramesPerBuffer(config));
            postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.createNativeAudio(
                    AudioConfig.getSampleRate(config),
                    AudioConfig.getFramesPerBuffer(config))));
        }
    }

    public void stopAudio() {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.stopMusic()));
    }

    public void startNativeAudio(String path, int offset, int totalFrames, int loopCount, boolean fadeIn, int output) {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.playMusic(
                    path,
                    offset,
                    totalFrames,
                    loopCount,
                    fadeIn,
                    output)));
    }

    public void resetNativeAudio() {
        postToWorker(() -> audioSubject.getValue().ifPresent(p -> p.reset()));
    }

//---------------------------------------------------------------------------------
// Renderer
//---------------------------------------------------------------------------------

    public void drawOverlay(Bitmap bitmap, float x, float y, OverlayRenderer.SurfaceType surfaceType) {
        // Divides both coordinates by 640 before drawing, so x = 320 becomes 0.5.
        overlayRenderer.drawBitmap(bitmap, x / 640, y / 640, surfaceType);
    }

//---------------------------------------------------------------------------------
// Streaming Service
//---------------------------------------------------------------------------------

    public void refreshNotification() {
        // Shows the foreground notification only while broadcasting with a session or a live
        // broadcast. A live broadcaster is also told it is now in the background.
        if (broadcasting &&
                (sessionSubject.getValue().isPresent() || isLiveStreaming())) {
            showNotification();
        }
        if (broadcaster != null &&
                isLiveStreaming()){
            broadcaster.onEnterBackground();
        }
    }

    /**
     * Drops foreground state and its notification, resumes the camera, and tells a live, streaming
     * broadcaster it is back in the foreground.
     */
    public void stopBroadcast() {
        stopForeground(true);
        if (cameraController != null) cameraController.resume();
        if (broadcaster != null &&
                isLiveStreaming() &&
                isStreaming()) {
            broadcaster.onEnterForeground();
        }
    }

    public void publishState() {
        // Reads the current encoder preferences into both publish subjects.
        encoderSettingsSubject.onNext(createEncoderSettings());
        streamConfigPublisher.onNext(buildStreamConfig());
    }

    public void setRoomProfile(RoomProfile roomProfile) {
        this.roomProfile = roomProfile;
    }

    @Override
    public void onError(Streamer streamer, Throwable error) {
        UiUtil.showToast(R.string.L_BROADCAST_NETWORK_BANDWIDTH_PROBLEM_DETAIL);
        if (workerHandler != null) {
            workerHandler.postDelayed(() -> incrementRetry(), 3000);
        }
    }

    public void setBroadcasting(boolean isBroadcast) {
        // Acts only on a change. Turning broadcasting off with no bound clients stops the service.
        // Turning it on starts the service explicitly, so it keeps running after clients unbind.
        if (broadcasting != isBroadcast) {
            broadcasting = isBroadcast;

            if (stopIfIdle()) {
                return;
            }

            if (broadcasting) {
                BroadcastingService_.builder(getApplicationContext()).start();
            }
        }
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client has bound again, so the foreground notification is removed.
        bindCount++;
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        stopIfIdle();
        // Returning true asks Android to call onRebind, not onBind, for later binds.
        return true;
    }

    /**
     * Returns whether stopSelf was requested, so callers can skip further work.
     */
    public final boolean stopIfIdle() {
        boolean readyToStop = !broadcasting && bindCount == 0;

        if (readyToStop) {
            stopSelf();
        }
        return readyToStop;
    }

    private void applyRendererConfig(Optional<BroadcastSettings> state) throws Exception {
        // Skips the initial empty value; the same renderer configuration goes to all three
        // sources.
        if (!state.isPresent()) return;

        BroadcastSettings settings = state.get();
        if (settings != null) {
            cameraController.setConfiguration(settings.getRendererConfiguration());
            imageRenderer.setConfiguration(settings.getRendererConfiguration());
            overlayRenderer.setConfiguration(settings.getRendererConfiguration());
        }
    }

    /**
     * With the flag set, keeps the size but halves the bitrate and fixes the frame rate at 10 and
     * the fourth argument, the I-frame interval position in createEncoderSettings, at 1. For
     * example, 2000000 becomes 1000000 at 10 fps. Otherwise the settings pass through unchanged.
     */
    public static VideoConfig adjustVideoSize(boolean blur, VideoConfig settings) {
        return blur ? new VideoConfig(
                settings.getSize(),
                settings.getBitrate() / 2,
                10,
                1,
                false) : settings;
    }

    /**
     * Keeps the bitmap only when mirrored is true; otherwise returns the shared empty value, so
     * the camera is used.
     */
    private Optional<Bitmap> pickBitmap(Optional<Bitmap> bitmap, Boolean mirrored) {
        return mirrored ? bitmap : emptyBitmap;
    }

    /**
     * Closes or releases each existing pipeline object and empties its subject, so hasSession and
     * getAudioLatency report none afterwards.
     */
    private void releaseSessions() {
        if (sessionSubject.getValue().isPresent()) {
            sessionSubject.getValue().get().close();
            sessionSubject.onNext(Optional.empty());
        }
        if (rendererSubject.getValue().isPresent()) {
            rendererSubject.getValue().get().close();
            rendererSubject.onNext(Optional.empty());
        }
        if (audioSubject.getValue().isPresent()) {
            audioSubject.getValue().get().release();
            audioSubject.onNext(Optional.empty());
        }
    }

    /**
     * The interval is 1000 / frame rate in whole milliseconds: 30 fps gives 33 ms and the mirrored
     * 10 fps gives 100 ms. A frame rate of 0 would throw ArithmeticException.
     */
    private void applyVideoFormat(Optional<VideoRenderer> state, VideoConfig settings) throws Exception {
        if (!state.isPresent()) return;

        // The frame timer ticks at the configured frame rate
        frameTimer.setInterval(1000 / settings.getFrameRate());

        VideoRenderer session = state.get();
        session.setVideoConfig(settings);
    }

    /**
     * Rebuilds the source list from scratch each time. With no bitmap it uses the camera and the
     * camera filter, choosing the default camera once. With a bitmap it uses the frame timer, the
     * audio frame source and the image source. The overlay is added last in both cases, but not at
     * all when there is neither a bitmap nor a camera.
     */
    private void updateRenderers(Optional<VideoRenderer> state, Optional<Bitmap> bitmap) throws Exception {
        if (!state.isPresent())
            return;

        VideoRenderer session = state.get();

        session.clearSources();

        if (!bitmap.isPresent()) {
            if (!MediaDeviceUtils.hasCamera()) {
                return;
            }
            if (!cameraInitialized) {
                cameraInitialized = true;
                cameraController.setCameraId(MediaDeviceUtils.getDefaultCameraId());
            }
            session.addSource(cameraController);
            session.addSource(mediaController);
        } else {
            imageRenderer.setBitmap(bitmap.get());
            session.addSource(frameTimer);
            session.addSource(audioSource);
            session.addSource(imageRenderer);
        }
        session.addSource(overlayRenderer);
    }

    /**
     * A renderer is created, or the existing one kept, when the flag is false and the camera is
     * accessible. In every other case any existing renderer is closed. The result is always
     * republished, which re-triggers the combined subscriptions.
     */
    private void updateEncoderSession(Boolean streamingActive) throws Exception {
        Optional<VideoRenderer> state = rendererSubject.getValue();
        if (!streamingActive && MediaDeviceUtils.isCameraAccessible()) {
            if (!state.isPresent()) {
                state = Optional.of(
                        new VideoRenderer(workerHandler.getLooper(), createEncoderSettings()));
            }
        } else if (state.isPresent()) {
            state.get().close();
            state = Optional.empty();
        }
        rendererSubject.onNext(state);
        // Refreshes the current preview surface, if one was ever set, after the renderer changes.
        if (holderSubject.getValue() != null) {
            SurfaceUtils.refresh(holderSubject.getValue());
        }
    }

    /**
     * Runs only when the busy flag changes. Free creates a new processor with the current audio
     * config and this service as listener; busy releases the current processor and publishes
     * empty.
     */
    private void updateNativeAudio(boolean streamingActive) throws Exception {
        if (!streamingActive) {
            audioSubject.onNext(Optional.of(
                    new AudioProcessor(workerHandler.getLooper(), buildStreamConfig(), this))
            );
        } else {
            if (audioSubject.getValue().isPresent()) {
                audioSubject.getValue().get().release();
            }
            audioSubject.onNext(Optional.empty());
        }
    }

    private Boolean checkMicrophoneBusy(Long tick) throws Exception {
        return MediaDeviceUtils.isMicrophoneBusy(getApplicationContext());
    }

    /**
     * Uses the device's reported output sample rate and frames per buffer only when the rate is
     * 48000 or 44100. A missing AudioManager, a missing property or any other rate falls back to
     * 44100 Hz and 1024 frames. A non-numeric property makes parseInt throw.
     */
    public final AudioConfig detectAudioConfig() {
        AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            String argSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            String argChannelSize = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (argSampleRate != null && argChannelSize != null) {
                int sampleRate = Integer.parseInt(argSampleRate);
                int channelSize = Integer.parseInt(argChannelSize);
                if (sampleRate == 48000 || sampleRate == 44100) {
                    return new AudioConfig(sampleRate, channelSize);
                }
            }
        }

        return new AudioConfig(44100, 1024); // Default
    }

    /**
     * Mutable pair of sample rate and frames per buffer; scaleAudioBuffer changes the frame count
     * in place.
     */
    public static class AudioConfig {
        public int sampleRate;
        public int framesPerBuffer;

        public AudioConfig(int sampleRate, int framesPerBuffer) {
            this.sampleRate = sampleRate;
            this.framesPerBuffer = framesPerBuffer;
        }

        public static int getSampleRate(AudioConfig audioConfig) {
            return audioConfig.sampleRate;
        }

        public static int getFramesPerBuffer(AudioConfig audioConfig) {
            return audioConfig.framesPerBuffer;
        }

        /**
         * Returns the value just assigned.
         */
        public static int setFramesPerBuffer(AudioConfig audioConfig, int framesPerBuffer) {
            return audioConfig.framesPerBuffer = framesPerBuffer;
        }
    }

    /**
     * Takes the audio bitrate from the current preferences and the sample rate from
     * detectAudioConfig; the last argument is fixed at 1.
     */
    public final AudioEncoderConfig buildStreamConfig() {
        return new AudioEncoderConfig(
                MediaEncoderPref.currentPref().getAudioBitRate(),
                AudioConfig.getSampleRate(detectAudioConfig()),
                1);
    }

    /**
     * Builds the unadjusted video config from the current encoder preferences; adjustVideoSize may
     * lower it later.
     */
    public final VideoConfig createEncoderSettings() {
        MediaEncoderPref settings = MediaEncoderPref.currentPref();
        return new VideoConfig(
                new VideoSize(
                        settings.getVideoWidth(),
                        settings.getVideoHeight()),
                settings.getVideoBitRate(),
                settings.getVideoFrameRate(),
                MediaEncoderPref.I_FRAME_INTERVAL,
                false);
    }

    /**
     * Does nothing without a room profile. It goes foreground at once with a text-only
     * notification. If the profile has an image, the image is loaded as a software bitmap and the
     * notification is re-posted under the same id 102 with it as the large icon, replacing the
     * first one.
     */
    public final void showNotification() {
        if (roomProfile == null) return;

        Intent intent = new Intent(getApplicationContext(), ShowRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        String channelId = getString(R.string.NOTIFICATION_CHANNEL_ID_BROADCASTING_SERVICE);
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_notification_rec)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.sr_red))
                        .setContentIntent(pendingIntent)
                        .setContentText(getString(R.string.L_BACKGROUND_BROADCAST_NOTIFICATION_TEXT))
                        .setContentTitle(roomProfile.main_name);
        if (roomProfile.image != null) {
            imageLoader.enqueue(new ImageRequest.Builder(getApplicationContext())
                    .data(roomProfile.image)
                    .allowHardware(false)
                    .target(new Target() {
                        @Override
                        public void onSuccess(Drawable res) {
                            notificationBuilder.setLargeIcon(((BitmapDrawable) res).getBitmap());
                            startForeground(102, notificationBuilder.build());
                        }
                    })
                    .build());
        }
        startForeground(102, notificationBuilder.build());
    }

    private void applyDisplayRotation(int degrees) {
        if (cameraController != null) {
            cameraController.setDisplayRotation(degrees);
        }
    }

    private void switchCamera() {
        if (cameraController != null) {
            // Cycles through camera ids: with 2 cameras, id 1 becomes (1 + 1) % 2 = 0.
            int cameraIndex = (cameraController.getCameraId() + 1) % Camera.getNumberOfCameras();
            cameraController.setCameraId(cameraIndex);
        }
    }

    /**
     * Returns false and drops the runnable once onDestroy has cleared the handler, or when the
     * post fails.
     */
    public final boolean postToWorker(Runnable runnable) {
        return workerHandler != null &&
                workerHandler.post(runnable);
    }

    /**
     * Always closes the current streamer first. A new one is created only for a present target
     * with the streamer feature flag on; otherwise empty is published. A new streamer reports
     * errors to onError.
     */
    private void updateStreamer(Integer retries, Optional<StreamTarget> config) throws Exception {
        if (sessionSubject.getValue().isPresent()) {
            sessionSubject.getValue().get().close();
        }
        Streamer streamer = null;

        if (config.isPresent() && FeatureFlags.isStreamerEnabled()) {
            streamer = StreamerFactory.create(config.orElse(null), workerHandler.getLooper());
            streamer.setListener(this);
        }
        sessionSubject.onNext(Optional.ofNullable(streamer));
    }

    /**
     * Like subscribeZipped, but skips pairs whose first value is null.
     */
    public final <A, B> Disposable subscribeGuarded(Observable<A> sourceA, Observable<B> sourceB, BiConsumer<A, B> consumer) {
        return subscribeZipped(sourceA, sourceB, (a, b) -> {
            if (a == null) return;
            consumer.accept(a, b);
        });
    }

    // Every combined pair is handed to the worker thread
    public final <A, B> Disposable subscribeZipped(Observable<A> sourceA, Observable<B> sourceB, BiConsumer<A, B> consumer) {
        // combineLatest emits only after both sources have emitted, then again on each change of
        // either. The mapper only posts; its Boolean results are ignored, and exceptions from the
        // consumer are rethrown unchecked on the worker thread.
        return Observable
                .combineLatest(sourceA, sourceB,
                        (a, b) -> postConsumer(consumer, a, b)
                ).subscribe();
    }

    /**
     * Returns Handler.post's result; false means the pair was not queued.
     */
    private <A, B> Boolean postConsumer(BiConsumer<A, B> consumer, A a, B b) throws Exception {
        return workerHandler
                .post(() -> {
                    try {
                        consumer.accept(a, b);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
    }

    public final void incrementRetry() {
        // Pre-increments so that each retry emits a new count.
        retrySubject.onNext(++retryCount);
    }

    public static class NativeAudioException extends Exception {
        public NativeAudioException(String message) {
            super(message);
        }
    }

    @Override
    public void onEvent(AudioProcessor.Listener.Event event) {
        if (event == AudioProcessor.Listener.Event.FORCE_STOPPED) {
            Intent intent = new Intent();
            intent.putExtra("message",
                    CommonUtil.str(R.string.L_KARAOKE_PLAYING_MUSIC_PROBLEM_DETAIL));
            intent.setAction("SHOW_ALERT_DIALOG");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            Logger.recordException(new NativeAudioException("[Error] Native Audio was Force Stopped... "));
        }
    }
}
