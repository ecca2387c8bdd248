/*
 * Wraps a started AVC encoder whose input surface MixVideoSource draws into through the held EGL
 * context, so no input buffers are queued here. setBandwidth scales the configured bitrate by a
 * rate and applies it to the running encoder, only on KitKat or later and where BlackList allows
 * it. Closing also releases the EGL context.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source.mixed;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.source.MediaCodecSampleSourceConnection;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;

public class MixVideoSourceConnection extends MediaCodecSampleSourceConnection
{
	private final boolean CHANGES_BITRATE_ON_THE_FLY = true;
	/**
	 * Bitrate from the format at open time, the base that bandwidth scales.
	 */
	private final int bitrate;
	/**
	 * Fraction of the base bitrate; 1.0 means full rate.
	 */
	private double bandwidth = 1.0;
	/**
	 * Volatile because render0 reads it on the EGL thread; it is null after close.
	 */
	volatile EglLooper.Context context;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	MixVideoSourceConnection(Looper looper, SampleSource.Sink sink, MediaCodec encoder, int bitrate, EglLooper.Context context)
	{
		super(looper, 1L << 8, sink);

		this.bitrate = bitrate;
		this.context = context;

		// Started before being handed to the base class.
		encoder.start();
		setEncoder(encoder);
	}

	void notifyContentChanged()
	{
		if (sink != null)
		{
			sink.onContentChanged(this);
		}
	}

	@Override
	public boolean setBandwidth(double rate)
	{
		if (isClosed() ||
		    Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
		    !BlackList.canChangeBitrateOnTheFly())
		{
			return false;
		}

		final int oldBitrate = (int) (bitrate * bandwidth);
		// For example, a base of 2000000 and a rate of 0.5 give 1000000 bps.
		final int newBitrate = (int) (bitrate * rate);
		bandwidth = rate;
		setEncoderBitrate(getEncoder(), newBitrate);
		return true;
	}

	@Override
	public int getDesiredBitrate()
	{
		return (int) (bitrate * bandwidth);
	}

	@Override
	protected void markAsClosed(Throwable cause)
	{
		super.markAsClosed(cause);
		// Cleared after the base close, so render0 skips this connection afterwards.
		if (context != null)
		{
			context.release();
			context = null;
		}
	}

	// エンコーダーへの入力はSurface経由なので何もしない
	@Override
	protected void proceedIncomings()
	{
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setEncoderBitrate(MediaCodec encoder, int bitrate)
	{
		Bundle params = new android.os.Bundle();
		params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
		encoder.setParameters(params);
	}
}
