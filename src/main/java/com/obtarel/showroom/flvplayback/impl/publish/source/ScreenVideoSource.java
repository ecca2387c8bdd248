/*
 * Opens AVC encoder connections that capture the screen through a MediaProjection using the
 * current VideoEncoderSetting, so setEncoderSetting must be called before open. Opened connections
 * are kept weakly in a map guarded by a read-write lock. The write lock is taken to add a
 * connection, and the read lock to walk the map when a changed setting closes each one with
 * ReopenRequiredException. All connections run on the Looper given here.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.VideoEncoderSetting;

import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@TargetApi(Build.VERSION_CODES.LOLLIPOP) public class ScreenVideoSource implements SampleSource {
	private VideoEncoderSetting setting;
	private final WeakHashMap<ScreenVideoSourceConnection, Void> connections = new WeakHashMap<ScreenVideoSourceConnection, Void>();
	private final ReentrantReadWriteLock connections_lock = new ReentrantReadWriteLock();
	private MediaProjection mediaProjection;
	/** provides the looper for opened connections */
	private Handler handler;
	
	public ScreenVideoSource(Looper looper, MediaProjection mediaProjection){
		handler = new Handler(looper);
		this.mediaProjection = mediaProjection;
	}
	
	public void setEncoderSetting(VideoEncoderSetting setting){
		// A setting equal to the current one leaves connections open.
		if (!setting.equals(this.setting)){
			this.setting = setting;
			
			Lock lock = connections_lock.readLock();
			lock.lock();
			try{
				for (ScreenVideoSourceConnection connection : this.connections.keySet())
					connection.markAsClosed(new ReopenRequiredException());
			}finally{
				lock.unlock();
			}
		}
	}

	@Override
	public Connection open(Sink sink, double rate_multiplier) {
		// Without a setting there is no size, rate or keyframe interval to build the format from.
		if (this.setting == null)
			throw new IllegalStateException("setting == null");
		
		MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.setting.getResolution().getWidth(), this.setting.getResolution().getHeight());
		int bitrate = (int) (setting.getBps() * rate_multiplier);
		// The surface colour format makes the encoder take its input from a Surface rather than
		// from byte buffers; the connection draws the screen into that Surface.
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		// Bit rate is bps scaled and truncated; for example, 2,000,000 × 0.75 gives 1,500,000.
		format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (setting.getBps() * rate_multiplier));
		format.setInteger(MediaFormat.KEY_FRAME_RATE, setting.getFps());
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, setting.getKeyframeInterval());
				
		ScreenVideoSourceConnection connection = new ScreenVideoSourceConnection(handler.getLooper(), sink, format, mediaProjection, setting.getResolution());
		
		Lock lock = this.connections_lock.writeLock();
		lock.lock();
		try{
			this.connections.put(connection, null);
		}finally{
			lock.unlock();
		}
		
		return connection;
	}

}
