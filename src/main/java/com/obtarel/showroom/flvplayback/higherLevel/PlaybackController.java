package com.obtarel.showroom.flvplayback.higherLevel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import video.VideoSize;

/**
 * Plays one endpoint at a time through the playbacks its factory makes, on the main thread. A
 * playback that stops with an error is opened again after RETRY_INTERVAL when the listener agrees.
 */
public class PlaybackController implements LiveStreamPlayback.Callback {
	public interface PlaybackFactory {
		LiveStreamPlayback createPlayback(StreamEndpoint endpoint, Context context);
	}

	public interface Listener {
		void onReady(PlaybackController player);

		void onStopped(PlaybackController player, Throwable cause);

		void onError(PlaybackController player, Throwable error);

		boolean shouldRetryOnError(PlaybackController player, Throwable error);

		void onVideoSizeChanged(PlaybackController player, VideoSize renderSize, VideoSize renderAspectRatio);
	}

	private static final long RETRY_INTERVAL = 3000; /* ms */

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable retry = this::open;
	private PlaybackFactory playbackFactory;
	private Listener listener;
	private StreamEndpoint endpoint;
	private LiveStreamPlayback playback;
	private SurfaceHolder display;
	private boolean paused;
	private boolean videoEnabled = true;

	public PlaybackController(Context context) {
		this.context = context;
	}

	public void setPlaybackFactory(PlaybackFactory playbackFactory) {
		this.playbackFactory = playbackFactory;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public StreamEndpoint getEndpoint() {
		return endpoint;
	}

	public boolean isPlaying() {
		return playback != null;
	}

	/**
	 * An equal endpoint keeps the running playback. The window is kept as it is either way: the
	 * picture is drawn by the playback, which is closed here.
	 */
	public void setEndpoint(StreamEndpoint endpoint, boolean keepWindow) {
		if (endpoint == null ? this.endpoint == null : endpoint.equals(this.endpoint)) return;
		this.endpoint = endpoint;
		close(null);
		open();
	}

	public void setPaused(boolean paused) {
		if (this.paused == paused) return;
		this.paused = paused;
		close(null);
		open();
	}

	public void stop(boolean keepWindow) {
		paused = true;
		close(null);
	}

	public void setDisplay(SurfaceHolder display) {
		this.display = display;
		if (playback != null && videoEnabled) playback.setDisplay(display);
	}

	/**
	 * Without video the playback gets no display, so only the sound plays.
	 */
	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
		if (playback != null) playback.setDisplay(videoEnabled ? display : null);
	}

	public void release() {
		close(null);
		listener = null;
	}

	private void open() {
		if (playback != null || endpoint == null || paused || playbackFactory == null) return;
		playback = playbackFactory.createPlayback(endpoint, context);
		if (playback == null) return;
		playback.setCallback(this);
		if (videoEnabled) playback.setDisplay(display);
	}

	private void close(Throwable cause) {
		handler.removeCallbacks(retry);
		if (playback == null) return;
		playback.close();
		playback = null;
		if (listener != null) listener.onStopped(this, cause);
	}

	@Override
	public void onPlaybackEvent(LiveStreamPlayback sender, Throwable error) {
		if (sender == playback && error == null && listener != null) listener.onReady(this);
	}

	@Override
	public void onPlaybackStopped(LiveStreamPlayback sender, Throwable error) {
		if (sender != playback) return;
		close(error);
		if (error == null || listener == null) return;
		listener.onError(this, error);
		if (listener.shouldRetryOnError(this, error)) handler.postDelayed(retry, RETRY_INTERVAL);
	}
}
