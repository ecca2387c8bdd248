package com.obtarel.showroom.flvplayback.higherLevel;

import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

/**
 * One opened stream. It plays until it is closed or stops by itself, and reports both through its
 * Callback.
 */
public interface LiveStreamPlayback {
	interface Callback {
		/**
		 * A null error means the playback is ready.
		 */
		void onPlaybackEvent(LiveStreamPlayback sender, Throwable error);

		void onPlaybackStopped(LiveStreamPlayback sender, Throwable error);

		/**
		 * Sent by playbacks that learn the video size.
		 */
		default void onVideoSizeChanged(LiveStreamPlayback sender, Size size) {
		}
	}

	/**
	 * Marks an error that retrying the same stream cannot mend.
	 */
	interface Unrecoverable {
	}

	class BackgroundPlaybackUnsupportedException extends Exception {
	}

	class NetworkBandwidthNotEnoughException extends Exception {
		public NetworkBandwidthNotEnoughException(Throwable cause) {
			super(cause);
		}
	}

	void setDisplay(SurfaceHolder holder);

	void setVolume(float leftVolume, float rightVolume);

	void setCallback(Callback callback);

	void close();

	/**
	 * Null when the playback keeps no profile.
	 */
	default PlaybackProfile queryPlaybackProfile() {
		return null;
	}
}
