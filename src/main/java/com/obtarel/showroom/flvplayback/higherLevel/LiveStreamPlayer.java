/*
 * Keeps one live stream playing on a private handler thread, reopening or retrying it as requests
 * and failures arrive. Public setters post runnables that record the requested endpoint, surface,
 * volume and play flag, and playIfReady reconciles that state by closing any current playback and
 * opening a new one through LiveStreamPlaybackFactory. Playback callbacks come back through
 * onPlaybackStopped into setPlaybackEnded, which may schedule a delayed retry instead of reporting
 * failure. Observer events are copied on the calling thread and delivered on the main looper. Call
 * release last to tear down the playback and quit the thread.
 */
package com.obtarel.showroom.flvplayback.higherLevel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.impl.PlaybackOptions;
import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;
import com.obtarel.showroom.flvplayback.impl.util.Loopers;
import com.obtarel.showroom.flvplayback.impl.util.SurfaceUtil;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

public class LiveStreamPlayer implements LiveStreamPlayback.Callback,
    PlaybackOptions, ThreadingPolicy.Actor {

	interface Action1<T> {
		void call(T arg);
	}

	public interface Callback extends LiveStreamPlayerObserver {
		/**
		 * Returning false makes a recoverable error end as onPlaybackFailed; with no callback set,
		 * every error that is not Unrecoverable is retried.
		 */
		boolean continuesToRetry(LiveStreamPlayer sender, Throwable error);
	}

	/**
	 * Minimum gap between a successful load and the next retry, and the whole retry delay when
	 * loading never succeeded.
	 */
	private static final long RETRY_INTERVAL = 3000; /* ms */

	/**
	 * Volatile because isPlaying and updatePlaybackOptions read it directly from the caller's
	 * thread.
	 */
	volatile LiveStreamPlayback currentPlayback;
	private volatile Callback callback;
	/**
	 * Endpoint of the current or pending attempt; when it differs from streamRequested,
	 * playIfReady reopens the stream.
	 */
	private StreamEndpoint streamPlayed;
	SurfaceHolder display;

	private HandlerThread handlerThread;
	private Handler handler;
	/**
	 * Uptime of the last successful onPlaybackEvent, or -1 while loading has not yet succeeded.
	 */
	private long playbackBeganAt = -1;

	final HashSet<LiveStreamPlayerObserver> observers = new HashSet<>();

	StreamEndpoint streamRequested;
	boolean isPlayRequested;

	float leftVolume = 1, rightVolume = 1;

	private final WeakReference<Context> context;

	/**
	 * A single shared instance, so setPlaybackEnded can cancel a pending retry with
	 * removeCallbacks.
	 */
	private final Runnable delayedPlay = new Runnable() {
		@Override
		public void run() {
			doPlay();
		}
	};

	public LiveStreamPlayer(Context ctx) {
		context = new WeakReference<Context>(ctx);

		handlerThread = new HandlerThread("PlaybackService", Process.THREAD_PRIORITY_FOREGROUND);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public void setEndpoint(StreamEndpoint endpoint) {
		setEndpoint(endpoint, false);
	}

	public void setEndpoint(final StreamEndpoint endpoint, final boolean clearSurface) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The reference check also covers null == null, so setting an equal endpoint again
				// never restarts playback.
				if (endpoint == streamRequested
					|| endpoint != null && endpoint.equals(streamRequested)) {
					return;
				}
				streamRequested = endpoint;
				if (streamRequested == null) {
					// Tears down the current playback; playIfReady then returns at once because no
					// stream is requested.
					setPlaybackEnded(null, clearSurface);
				}
				playIfReady(false, 0, clearSurface);
			}
		});
	}

	public StreamEndpoint getEndpoint() {
		// Blocks until the handler runs this, so it sees every setEndpoint posted earlier from the
		// same thread.
		return waitFor(new Callable<StreamEndpoint>() {
			@Override
			public StreamEndpoint call() throws Exception {
				return streamRequested;
			}
		});
	}

	public void setDisplay(final SurfaceHolder holder) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (display == holder) return;
				display = holder;
				if (currentPlayback != null) {
					currentPlayback.setDisplay(holder);
				}
			}
		});
	}

	public void setVolume(final float left, final float right) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (leftVolume == left && rightVolume == right) return;
				leftVolume = left;
				rightVolume = right;
				if (currentPlayback != null) {
					currentPlayback.setVolume(leftVolume, rightVolume);
				}
			}
		});
	}

	@Deprecated
	public void addObserver(final LiveStreamPlayerObserver observer) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observers.add(observer);
			}
		});
	}

	@Deprecated
	public void removeObserver(final LiveStreamPlayerObserver observer) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				observers.remove(observer);
			}
		});
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isPlaying() {
		return currentPlayback != null;
	}

	/**
	 * The first play after construction or stop always restarts; a repeated play restarts only if
	 * needsRestart is set, nothing is playing, or the endpoint changed.
	 */
	final void playOnHandler(boolean needsRestart) {
		boolean received = !isPlayRequested;
		if (received) isPlayRequested = true;
		playIfReady(needsRestart || received, 0, true);
	}

	public void play() {
		play(false);
	}

	public void play(final boolean needsRestart) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				playOnHandler(needsRestart);
			}
		});
	}

	/**
	 * Example: playing A, then setEndpoint(B) with play requested fails the equals test, closes A
	 * and opens B at once because the delay is 0; only retries pass a positive delay.
	 */
	final void playIfReady(boolean restartWhenPlaying, long delay, boolean clearSurface) {
		if (!isPlayRequested) return;
		if (streamRequested == null) return;
		if (restartWhenPlaying
			|| currentPlayback == null
			|| !streamRequested.equals(streamPlayed)) {
			setPlaybackEnded(null, clearSurface);
			streamPlayed = streamRequested;
			if (delay > 0) {
				handler.postDelayed(delayedPlay, delay);
			} else {
				doPlay();
			}
		}
	}

	final void doPlay() {
		assert currentPlayback == null;
		dispatchEvent(new Action1<LiveStreamPlayerObserver>() {
			@Override
			public void call(LiveStreamPlayerObserver observer) {
				observer.onLoadingBegan(LiveStreamPlayer.this);
			}
		});
		// Reset so that a failure before loading succeeds waits the full RETRY_INTERVAL.
		playbackBeganAt = -1;
		currentPlayback = LiveStreamPlaybackFactory.open(streamPlayed, context.get());
		currentPlayback.setCallback(this);
		// Options, display and volume are reapplied here because each attempt gets a fresh
		// playback object.
		updatePlaybackOptions();
		if (display != null) {
			currentPlayback.setDisplay(display);
		}
		currentPlayback.setVolume(leftVolume, rightVolume);
	}

	public void stop() {
		stop(false);
	}

	public void stop(final boolean clearSurface) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!isPlayRequested) return;
				isPlayRequested = false;
				setPlaybackEnded(null, clearSurface);
			}
		});
	}

	void setPlaybackEnded(final Throwable error, boolean clearSurface) {
		handler.removeCallbacks(delayedPlay);
		// During a retry wait there is no playback, so this returns after cancelling the retry and
		// the surface is not cleared.
		if (currentPlayback == null) return;
		currentPlayback.close();
		currentPlayback = null;
		// Clearing it guarantees the next playIfReady sees a mismatch and opens a new playback.
		streamPlayed = null;
		if (error != null) {
			if (!recoverIfPossible(error)) {
				dispatchEvent(new Action1<LiveStreamPlayerObserver>() {
					@Override
					public void call(LiveStreamPlayerObserver observer) {
						observer.onPlaybackFailed(LiveStreamPlayer.this, error);
					}
				});
			}
		}
		if (clearSurface && display != null) {
			SurfaceUtil.clear(display);
		}
	}

	/**
	 * Example: loading succeeded at uptime 10000 and the error arrives at 11200, so the retry
	 * waits 3000 - 1200 = 1800 ms; at 14000 the delay is max(0, -1000) = 0 and the retry starts at
	 * once. It still returns true when playIfReady declines because play is no longer requested,
	 * so no failure event is sent.
	 */
	private boolean recoverIfPossible(Throwable error) {
		Callback callback = this.callback;
		boolean recoverPossible = !(error instanceof LiveStreamPlayback.Unrecoverable)
			&& (callback == null
			|| callback.continuesToRetry(LiveStreamPlayer.this, error));
		if (recoverPossible) {
			if (playbackBeganAt == -1) {
				// Passes false for clearSurface, so the last frame stays on screen while retrying.
				playIfReady(true, RETRY_INTERVAL, false);
			} else {
				playIfReady(true, Math.max(0,
					(RETRY_INTERVAL - (SystemClock.uptimeMillis() - playbackBeganAt))
				), false);
			}
		}
		return recoverPossible;
	}

	public PlaybackProfile queryPlaybackProfile() {
		return waitFor(new Callable<PlaybackProfile>() {
			@Override
			public PlaybackProfile call() throws Exception {
				// Returns null when nothing is playing.
				if (currentPlayback == null) return null;
				return currentPlayback.queryPlaybackProfile();
			}
		});
	}

	/**
	 * Synchronized so two release calls cannot both quit the thread; postAndWait finishes the
	 * teardown on the handler before the looper quits.
	 */
	public synchronized void release() {
		if (handlerThread == null) return;
		Loopers.postAndWait(handler, new Runnable() {
			@Override
			public void run() {
				setPlaybackEnded(null, false);
			}
		});
		handlerThread.quit();
		handlerThread = null;
	}

	@Override
	public void onPlaybackStopped(LiveStreamPlayback playback, Throwable error) {
		// A null error means a normal stop: no retry and no failure event.
		setPlaybackEnded(error, false);
	}

	@Override
	public void onPlaybackEvent(LiveStreamPlayback playback, final Throwable error) {
		dispatchEvent(new Action1<LiveStreamPlayerObserver>() {
			@Override
			public void call(LiveStreamPlayerObserver observer) {
				observer.onLoadingEnded(LiveStreamPlayer.this, error);
			}
		});
		if (error == null) {
			playbackBeganAt = SystemClock.uptimeMillis();
		}
	}

	@Override
	public void onVideoSizeChanged(LiveStreamPlayback playback, final Size size) {
		dispatchEvent(new Action1<LiveStreamPlayerObserver>() {
			@Override
			public void call(LiveStreamPlayerObserver observer) {
				observer.onVideoSizeChanged(LiveStreamPlayer.this, size);
			}
		});
	}

	/**
	 * The observer set is copied here, so observers added or removed later do not change a
	 * delivery already posted. The callback goes last, and all observers are called in one
	 * main-thread runnable.
	 */
	private void dispatchEvent(final Action1<LiveStreamPlayerObserver> action) {
		@SuppressWarnings("unchecked")
		final ArrayList<LiveStreamPlayerObserver> list = new ArrayList(observers);
		Callback callback = this.callback;
		if (callback != null) {
			list.add(callback);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (LiveStreamPlayerObserver observer :list) {
					action.call(observer);
				}
			}
		});
	}

	private <T> T waitFor(Callable<T> task) {
		return Loopers.waitFor(handler, task);
	}

	/*
	 * PlaybackOptions impl
	 */

	private volatile boolean receivesAudio = true, receivesVideo = true;

	@Override
	public void setReceiveAudio(boolean receivesAudio) {
		this.receivesAudio = receivesAudio;
		// Runs on the caller's thread rather than being posted, so it reaches the current playback
		// at once; doPlay applies it again to each new playback.
		updatePlaybackOptions();
	}

	@Override
	public boolean receivesAudio() {
		return receivesAudio;
	}

	@Override
	public void setReceiveVideo(boolean receivesVideo) {
		this.receivesVideo = receivesVideo;
		updatePlaybackOptions();
	}

	@Override
	public boolean receivesVideo() {
		return receivesVideo;
	}

	private void updatePlaybackOptions() {
		LiveStreamPlayback playback = currentPlayback;
		if (playback == null) return;
		// Playbacks that do not implement PlaybackOptions keep their own defaults.
		if (!(playback instanceof PlaybackOptions)) return;
		PlaybackOptions opts = (PlaybackOptions) playback;
		opts.setReceiveAudio(receivesAudio);
		opts.setReceiveVideo(receivesVideo);
	}
}
