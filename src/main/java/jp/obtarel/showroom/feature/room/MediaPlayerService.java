/*
 * Android service that owns a PlaybackController for live streams and lets bound clients drive it.
 * onCreate builds the controller with a factory that creates an ExoLiveStreamPlayback for HLS
 * endpoints only, and registers the service as the controller's listener. Clients then call
 * setEndpoint, setSurfaceHolder and setPaused, and receive start, stop and video size events
 * through the listener fields they set. startForegroundWithNotification makes the service a
 * foreground media service with video disabled and a close action, and stopPlayback reverses that
 * through stopForegroundService before stopping the controller. A playback error triggers a
 * request to the stream URL and, when that answers 200, a tracking log.
 */
package jp.obtarel.showroom.feature.room;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.view.SurfaceHolder;

import androidx.core.app.NotificationCompat;

import com.obtarel.showroom.flvplayback.higherLevel.LiveStreamPlayback;
import com.obtarel.showroom.flvplayback.higherLevel.PlaybackController;
import com.obtarel.showroom.flvplayback.impl.FLVPlaybackException;

import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.net.CachedRequestDelegate;
import app.net.RequestDelegate;
import app.di2.AppHolder;
import checks.ThreadChecker;
import analytics.AppLogger;
import app.room.ui.ExoLiveStreamPlayback;
import app.util3.DeviceUtils;
import app.util3.ToastHelper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.PrintWriter;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.MainActivity;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.helper.NotificationHelper;
import jp.obtarel.showroom.util.service.BasicLocalBinder;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.data.source.remote.net.value.StreamingEndpoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import com.obtarel.showroom.flvplayback.higherLevel.HLSStreamEndpoint;
import com.obtarel.showroom.flvplayback.higherLevel.StreamEndpoint;
import video.VideoSize;

public class MediaPlayerService
		extends Service
		implements PlaybackController.Listener
{
	/**
	 * Callback a client sets to learn when the controller becomes ready or stops; the notify
	 * methods skip it when it is null.
	 */
	public static abstract interface PlaybackListener
	{
		public abstract void onPlaybackStarted();

		public abstract void onPlaybackStopped();
	}

	/**
	 * Created in onCreate and set to null in onDestroy after release; the methods that check it do
	 * nothing once it is null.
	 */
	public PlaybackController player;
	public PlaybackListener playbackListener;
	/**
	 * Receives the render size after aspect correction in onVideoSizeChanged; while it is null,
	 * size events are dropped.
	 */
	public MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = null;

	public App app = AppHolder.getApp();
	/**
	 * These static accessors look up the API client and HTTP client from the application on each
	 * call rather than storing them.
	 */
	public static ApiClient getApi() { return AppConfigAccessor.getSettingsFor(AppHolder.getApp()); }
	public static ApiClient getDefaultApi() { return getApi(); }
	public static RequestDelegate getHttpClient() { return CachedRequestDelegate.getInstance(AppHolder.getApp()); }

	/**
	 * Returned from every onBind call, so all clients share this one binder wrapping the service.
	 */
	public final IBinder binder = new BasicLocalBinder<MediaPlayerService>(this);

	/**
	 * True between startForegroundWithNotification and stopForegroundService; stopPlayback uses it
	 * to decide whether to leave foreground first.
	 */
	public boolean foregroundStarted = false;
	/**
	 * Helper taken from the App; it loads the notification's large icon asynchronously.
	 */
	public NotificationHelper imageLoader = app.mediaPlayer;

	/**
	 * When non-null, stopForegroundService unregisters it from the application context and clears
	 * it.
	 */
	public BroadcastReceiver stopReceiver = null;

	public PowerManager powerManager;

	@Override
	public void onCreate()
	{
		AppLogger.logStackTraceAt();
		super.onCreate();
		powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);
		player = new PlaybackController(this.getApplicationContext());
		// Only an HLSStreamEndpoint gets a playback here. The factory returns null for any other
		// endpoint type.
		player.setPlaybackFactory(new PlaybackController.PlaybackFactory()
		{
			@Override
			public LiveStreamPlayback createPlayback(StreamEndpoint endpoint, Context context)
			{
				StreamEndpoint endpoint2 = endpoint;
				if (endpoint2 instanceof HLSStreamEndpoint)
				{
					return new ExoLiveStreamPlayback(endpoint2, context);
				}
				return null;
			}
		});
		// From here on the controller reports onReady, onStopped, onError, shouldRetryOnError and
		// onVideoSizeChanged to this service.
		player.setListener(this);
	}

	/**
	 * Empty body, so a dump of this service writes nothing.
	 */
	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args)
	{
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		AppLogger.logStackTraceAt();
		// Returning false means onRebind is not called for later binds; each new bind goes through
		// onBind again.
		return false;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		AppLogger.logStackTraceAt();
		AppLogger.logInfoObject("MediaPlayerService bind");
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The close action in the foreground notification sends this action; it stops playback and
		// leaves foreground with keepWindow false.
		if (intent != null && "jp.obtarel.showroom.STOP_MEDIA".equals(intent.getAction())) {
			stopPlayback(false);
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// just to redeliver a start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		AppLogger.logStackTraceAt();
		// Must run before release, because stopPlayback calls into player and may also leave
		// foreground.
		stopPlayback(false);
		if (player != null)
		{
			player.release();
			// Once the field is null, the null-checking methods do nothing after destruction.
			player = null;
		}
	}

	/**
	 * Converts the app's StreamingEndpoint to the controller's type with toEndpoint and passes
	 * keepWindow unchanged. A null endpoint clears the controller and tells the listener at once
	 * that playback stopped.
	 */
	public void setEndpoint(StreamingEndpoint endpoint, boolean keepWindow)
	{
		ThreadChecker.check();
		if (player == null)
		{
			return;
		}
		if (endpoint == null)
		{
			player.setEndpoint(null, keepWindow);
			notifyPlaybackStopped();
		}
		else
		{
			player.setEndpoint(endpoint.toEndpoint() , keepWindow);
		}
	}

	public void setSurfaceHolder(SurfaceHolder holder)
	{
		ThreadChecker.check();
		// Logs the holder's identity hash, so successive surface changes can be told apart in the
		// log.
		AppLogger.logInfoObject("setSurfaceHolder :" + System.identityHashCode(holder));
		player.setDisplay(holder);
	}

	public void resume()
	{
		setPaused(false);
	}

	public void setPaused(boolean paused)
	{
		ThreadChecker.check();
		AppLogger.logStackTraceAt();
		if (player != null)
		{
			player.setPaused(paused);
		}
	}

	public boolean isPlaying()
	{
		// Also false after onDestroy, when player is null.
		return player != null && player.isPlaying();
	}

	@Override
	public void onReady(PlaybackController player2)
	{
		ThreadChecker.check();
		// The subclass MediaPlayerService_ overrides the notify methods to post them to the main
		// thread.
		notifyPlaybackStarted();
	}

	@Override
	public void onStopped(PlaybackController player2, Throwable cause)
	{
		ThreadChecker.check();
		notifyPlaybackStopped();
	}

	@Override
	public void onError(PlaybackController player2, Throwable error)
	{
		// Only a bandwidth shortage shows a toast, but every error is then reported as type 1,
		// which is fail_app_play_movie.
		if (error instanceof LiveStreamPlayback.NetworkBandwidthNotEnoughException) {
			ToastHelper.showToast(R.string.L_NETWORK_ERROR_MSG);
		}
		reportError(1);
	}

	/**
	 * Answers the controller's retry question. For an FLVPlaybackException, video setup failure,
	 * too slow decoder and audio setup failure are final. Any other reason, or any other error
	 * type, is retried.
	 */
	@Override
	public boolean shouldRetryOnError(PlaybackController player2, Throwable error)
	{
		if (error instanceof FLVPlaybackException) {
			FLVPlaybackException playbackException = (FLVPlaybackException) error;
			switch (playbackException.getReason()) {
				case FAILED_TO_SETUP_VIDEO:
				case TOO_SLOW_DECODER:
				case FAILED_TO_SETUP_AUDIO:
					return false;
			}
		}
		return true;
	}

	/**
	 * Maps type to a tracking event: 1 gives fail_app_play_movie, 2 gives timeout_app_play_movie,
	 * and any other value returns without work. It then continues only for an HLS endpoint,
	 * requests the stream URL, and sends the tracker log only if that request answers 200. For
	 * example, reportError(1) on an HLS stream whose URL returns 404 sends nothing.
	 */
	public final void reportError(int type)
	{
		ThreadChecker.check();
		String eventName;
		switch (type)
		{
			case 1:
			{
				eventName = "fail_app_play_movie";
				break;
			}
			case 2:
			{
				eventName = "timeout_app_play_movie";
				break;
			}
			default:
				eventName = null;
				break;
		}
		if (eventName == null) return;
		PlaybackController player = this.player;
		if (player == null) return;
		// Both a released controller and a non-HLS endpoint end the report here.
		if (!(player.getEndpoint() instanceof HLSStreamEndpoint)) return;
		final String url = this.player.getEndpoint().getURI().toASCIIString();
		// Final copy of the chosen name, so the anonymous callbacks below can capture it.
		final String capturedEventName = eventName;
		getHttpClient().enqueueDefault(
				url,
				new okhttp3.Callback()
				{
					@Override
					public void onFailure(okhttp3.Call call, IOException exception)
					{
						AppLogger.logError(exception);
					}

					@Override
					public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException
					{
						int code = response.code();
						// The response is closed before branching, so it is released on every
						// path; only the status code is used.
						response.close();
						if (code == 200)
						{
							AppLogger.logInfoObject("Failed to load movie: " + type);
							getDefaultApi().getTrackingApi().sendTrackerLog(capturedEventName, null).enqueue(new Callback<ResultResponse>()
							{
								@Override
								public void onFailure(Call<ResultResponse> call, Throwable throwable)
								{
									AppLogger.logError(throwable);
								}

								@Override
								public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response)
								{
									// A failed tracker response is logged in full; a successful
									// one is ignored.
									if (response.isSuccessful()) return;
									AppLogger.logObject(response);
								}
							});
						}
					}
				}
		);
	}

	public void setPlaybackListener(PlaybackListener playbackListener)
	{
		AppLogger.logStackTraceAt();
		this.playbackListener = playbackListener;
	}

	public boolean isForegroundStarted()
	{
		return foregroundStarted;
	}

	public void notifyPlaybackStarted()
	{
		// Reading the field once into a local keeps a concurrent setPlaybackListener(null) from
		// turning the checked value null before the call.
		PlaybackListener playbackListener = this.playbackListener;
		if (playbackListener != null)
		{
			playbackListener.onPlaybackStarted();
		}
	}

	public void notifyPlaybackStopped()
	{
		PlaybackListener playbackListener = this.playbackListener;
		if (playbackListener != null)
		{
			playbackListener.onPlaybackStopped();
		}
	}

	/**
	 * Enters foreground media playback with a notification titled memberName and turns video off
	 * on the controller; stopForegroundService turns it back on. Tapping the notification reopens
	 * MainActivity, reusing an existing top instance. The close action starts MediaPlayerService_
	 * with STOP_MEDIA, which onStartCommand handles. The large icon is added later, once it has
	 * loaded.
	 */
	public void startForegroundWithNotification(String memberName, String iconUrl)
	{
		ThreadChecker.check();
		
		String channelId = getString(R.string.NOTIFICATION_CHANNEL_ID_MEDIA_PLAYER_SERVICE);

		foregroundStarted = true;

		if (player != null) {
			player.setVideoEnabled(false);
		}

		Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0;
		// FLAG_IMMUTABLE is required for pending intents when targeting Android 12 and later.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Build initial notification
		Intent intent = new Intent(this, jp.obtarel.showroom.feature.room.MediaPlayerService_.class);
		intent.setAction("jp.obtarel.showroom.STOP_MEDIA");
		// FLAG_UPDATE_CURRENT keeps a single pending intent for this request code and refreshes
		// its contents.
		PendingIntent stopPendingIntent = PendingIntent.getService(this, 268435456, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
				.setOngoing(true)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_notification_play)
				.setColor(ContextCompat.getColor(getApplicationContext(), R.color.sr_primary))
				.setContentTitle(memberName)
				.setContentText(getString(R.string.L_BACKGROUND_PLAYBACK_NOTIFICATION_TEXT))
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.addAction(R.drawable.ic_close_white_24dp, getString(R.string.L_CLOSE), stopPendingIntent);

		// On Android 12 and later this shows the notification at once instead of letting the
		// system defer foreground service notifications.
		if (DeviceUtils.isAndroid12OrLater()) {
			builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
		}
		// Android 10 and later accept a foreground service type, here media playback; earlier
		// versions use the two-argument form.
		if (DeviceUtils.isAndroid10OrLater()) {
			startForeground(101,
					builder.build(),
					ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
		} else {
			startForeground(101, builder.build());
		}

		// Start icon loading
		imageLoader.loadNotificationLargeIconAsync(app.getApplicationContext(), iconUrl, new NotificationHelper.Callback() {
			@Override
			public void onNotificationLargeIconLoaded(Bitmap bitmap) {
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				boolean active = false;
				for (StatusBarNotification notification : manager.getActiveNotifications()) {
					// OR over all entries: active ends true if any active notification has id 101.
					active |= notification.getId() == 101;
				}
				if (getApplication() != null && active) {
					builder.setLargeIcon(bitmap);
					manager.notify(101, builder.build());
				}
			}
		});
	}

	public void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener)
	{
		AppLogger.logStackTraceAt();
		this.videoSizeChangedListener = videoSizeChangedListener;
	}

	/**
	 * Applies the aspect ratio, when one is given, to the render size before passing on width and
	 * height; the MediaPlayer argument is null because no MediaPlayer instance exists here.
	 */
	@Override
	public void onVideoSizeChanged(PlaybackController player, VideoSize renderSize, VideoSize renderAspectRatio)
	{
		ThreadChecker.check();
		if (videoSizeChangedListener != null)
		{
			if (renderAspectRatio != null)
			{
				renderSize = renderSize.applyAspectRatio(renderAspectRatio);
			}
			videoSizeChangedListener.onVideoSizeChanged(null, renderSize.getWidth(), renderSize.getHeight());
		}
	}

	/**
	 * Leaves foreground first if it is active, then stops the controller; keepWindow is passed
	 * through.
	 */
	public void stopPlayback(boolean keepWindow) {
		AppLogger.logStackTraceAt();
		if (foregroundStarted) {
			this.stopForegroundService();
		}
		player.stop(keepWindow);
	}
	
	/**
	 * Unregisters stopReceiver if it is set, removes the notification through
	 * stopForeground(true), re-enables video and clears foregroundStarted.
	 */
	public void stopForegroundService() {
		if (stopReceiver != null) {
			app.getApplicationContext().unregisterReceiver(stopReceiver);
			stopReceiver = null;
		}
		ThreadChecker.check();
		stopForeground(true);
		player.setVideoEnabled(true);
		foregroundStarted = false;
	}

}
