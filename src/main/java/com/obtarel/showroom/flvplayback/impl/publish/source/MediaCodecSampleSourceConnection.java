/*
 * Wraps a MediaCodec encoder as a pull-based sample source. A Handler on the given Looper runs a
 * tick every TICK ms. Each tick first lets the subclass feed input (proceedIncomings) and then
 * peeks at most one encoded output buffer (proceedOutgoings). The peeked buffer stays held until
 * dequeueSample releases it and peeks the next one, and getLastSample and getLastSampleData
 * describe that held buffer. Subclasses must call setEncoder, because until then isClosed reports
 * true and ticks only reschedule. markAsClosed stops the loop, releases the encoder and passes a
 * non-null cause to the sink's onCrash.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.obtarel.showroom.flvplayback.Sample;
import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.ThreadingPolicy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) abstract public class MediaCodecSampleSourceConnection implements SampleSource.Connection, ThreadingPolicy.LooperAware {
	private static final long TICK = 10;	// ms
	
	private Handler handler;
	protected final SampleSource.Sink sink;
	/**
	 * Codec tag copied into every Sample; config samples get it with the lowest bit set.
	 */
	private long codec;
	/**
	 * Index of the output buffer currently held for the sink, or -1 when none is held.
	 */
	private int peekSampleIndex = -1;
	private BufferInfo peekSampleInfo;
	/**
	 * Uptime in ms when the first non-config output arrived; it is paired with startTimestamp so
	 * sample times are relative to it, and stays -1 until then.
	 */
	private long baseClock = -1;
	private long startTimestamp = -1;
	private MediaCodec encoder;
	private boolean closed;
	
	private static boolean isConfig(BufferInfo info){
		return (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
	}
	
	abstract protected void proceedIncomings();
	
	public MediaCodecSampleSourceConnection(Looper looper, long codec, SampleSource.Sink sink) {
		handler = new Handler(looper);
		this.codec = codec;
		this.sink = sink;
		doEventLoop();
	}

	/**
	 * The finally block reschedules even while the encoder is unset, so a tick fired from the
	 * constructor before the subclass calls setEncoder just retries later; only the closed flag
	 * ends the chain.
	 */
	final void doEventLoop(){
		try {
			if (isClosed())
				return;
			
			proceedIncomings();
			proceedOutgoings();
		}finally{
			if (!closed)
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					doEventLoop();
				}
			}, TICK);
		}
	}
	
	protected void setEncoder(MediaCodec encoder){
		this.encoder = encoder;
	}
	protected MediaCodec getEncoder(){
		return encoder;
	}
	
	/**
	 * Only one output buffer is held at a time, so while one is peeked nothing more is dequeued. A
	 * fresh BufferInfo is made per call because peekSampleInfo keeps the reference. Negative
	 * indexes (try-again or format/buffer change notices) end the call. An IllegalStateException
	 * closes the connection, which nulls the encoder and ends the loop.
	 */
	protected void proceedOutgoings() {
		if (peekSampleIndex != -1)
			return;
		
		BufferInfo info = new BufferInfo();
		while (!isClosed()){
			try{
				int index = encoder.dequeueOutputBuffer(info, 0);
				if (index >= 0){
					peekSampleIndex = index;
					peekSampleInfo = info;
					
					if (baseClock == -1 && !isConfig(info)){
						baseClock = SystemClock.uptimeMillis();
						startTimestamp = info.presentationTimeUs / 1000;
					}
					
					if (sink != null)
						sink.onSampleProduced(this);
					return;
				} else
					return;
			}catch(IllegalStateException e){
				markAsClosed(e);
			}
		}
	}

	@Override
	final public void close() {
		markAsClosed(null);
	}
	
	public boolean isClosed(){
		return encoder == null;
	}
	
	/**
	 * Setting closed stops doEventLoop's finally block from posting again, and removing callbacks
	 * drops a tick already queued; close passes null, so no onCrash is sent.
	 */
	protected void markAsClosed(Throwable e){
		closed = true;
		handler.removeCallbacksAndMessages(null);
		if (encoder != null){
			encoder.stop();
			encoder.release();
			encoder = null;
		}

		if (sink != null && e != null)
			sink.onCrash(this, e);
	}
	
	/**
	 * Times are presentationTimeUs in ms minus startTimestamp. If the first media output had
	 * 2,500,000 us, startTimestamp is 2500, and a later output at 2,540,000 us gives 40. Config
	 * buffers get zero times instead.
	 */
	@Override
	public Sample getLastSample() {
		if (encoder == null || peekSampleIndex == -1)
			return null;
		
		if (isConfig(peekSampleInfo))
			return new Sample(0, 0, codec | 0x01, peekSampleInfo.size);
		
		return new Sample(baseClock, 
				peekSampleInfo.presentationTimeUs / 1000 - startTimestamp, 
				peekSampleInfo.presentationTimeUs / 1000 - startTimestamp, 
				codec, 
				peekSampleInfo.size);
	}

	@Override
	public ByteBuffer getLastSampleData() {
		if (encoder == null || peekSampleIndex == -1)
			return null;
		
		// The limit is set before the position so the offset is never checked against a stale
		// smaller limit, which Buffer.position would reject.
		ByteBuffer buffer = encoder.getOutputBuffers()[peekSampleIndex];
		((Buffer) buffer).limit(peekSampleInfo.size + peekSampleInfo.offset);
		((Buffer) buffer).position(peekSampleInfo.offset);
		return buffer;
	}

	@Override
	public boolean dequeueSample() {
		if (encoder == null || peekSampleIndex == -1)
		    return false;
		
		// Returns the buffer to the codec and peeks the next one at once, which may call
		// onSampleProduced again before this returns.
		encoder.releaseOutputBuffer(peekSampleIndex, false);
		peekSampleIndex = -1;
		proceedOutgoings();
		
		return true;
	}
	
	@Override
	public Looper getLooper() {
		return handler.getLooper();
	}
}
