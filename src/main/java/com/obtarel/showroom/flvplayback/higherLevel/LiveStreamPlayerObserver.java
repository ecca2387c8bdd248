package com.obtarel.showroom.flvplayback.higherLevel;

import com.obtarel.showroom.flvplayback.Size;

/**
 * Every method is called on the main thread, with the sending player as sender.
 */
@Deprecated
public interface LiveStreamPlayerObserver {
	/**
	 * Called when a playback starts opening its stream.
	 */
	public void onLoadingBegan(LiveStreamPlayer sender);

	/**
	 * Called when loading has finished; error is null on success.
	 */
	public void onLoadingEnded(LiveStreamPlayer sender, Throwable error);

	/**
	 * Called when playback ended with an error that is not retried.
	 */
	public void onPlaybackFailed(LiveStreamPlayer sender, Throwable error);

	/**
	 * Called when the video size of the current playback changes.
	 */
	public void onVideoSizeChanged(LiveStreamPlayer sender, Size size);
}
