/*
 * Subclass that posts both playback listener notifications to the main thread through
 * MainThreadHandler with zero delay, so listeners run there whichever thread the controller
 * reports from.
 */
package jp.obtarel.showroom.feature.room;

import app.thread.MainThreadHandler;

public final class MediaPlayerService_
		extends MediaPlayerService
{
	@Override
	public void notifyPlaybackStopped()
	{
		MainThreadHandler.runTask("", new Runnable()
				{
					@Override
					public void run()
					{
						MediaPlayerService_.super.notifyPlaybackStopped();
					}
				}, 0L
		);
	}

	@Override
	public void notifyPlaybackStarted()
	{
		MainThreadHandler.runTask("", new Runnable()
				{
					@Override
					public void run()
					{
						MediaPlayerService_.super.notifyPlaybackStarted();
					}
				}, 0L
		);
	}

}
