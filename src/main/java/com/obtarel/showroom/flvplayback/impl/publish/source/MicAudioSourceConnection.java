/*
 * Records 16-bit mono PCM from the microphone and feeds it into an AAC MediaCodec encoder, while
 * the base class's tick drains encoded output. Each tick copies whatever the recorder returns into
 * one free input buffer, stamped with the time since construction. Closing releases the recorder
 * before the base class stops the encoder.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.obtarel.showroom.flvplayback.SampleSource;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class MicAudioSourceConnection extends MediaCodecSampleSourceConnection {
	private AudioRecord recorder;
	private final long startedAt;
	private final int bitrate;
	
	public MicAudioSourceConnection(Looper looper, SampleSource.Sink sink, MediaFormat format) {
		super(looper, 512L, sink);

		// The recorder starts before the encoder is built, so each failure path below releases it
		// before rethrowing; an IOException is wrapped as IllegalStateException.
		recorder = new AudioRecord(AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		recorder.startRecording();

		MediaCodec encoder = null;
		try {
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
		} catch (IOException e) {
			recorder.release();
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			recorder.release();
			if (encoder != null)
				encoder.release();
			throw e;
		}
		
		// Until this call isClosed is true, so ticks posted by the super constructor skip input
		// and output.
		setEncoder(encoder);
		bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE); 
		startedAt = SystemClock.uptimeMillis();
	}

	@Override
	public boolean setBandwidth(double bps) {
		// fixed bps
		return false; 
	}

	@Override
	public int getDesiredBitrate() {
		return bitrate;
	}

	@Override
	protected void markAsClosed(Throwable e) {
		if (recorder != null){
			recorder.release();
			recorder = null;
		}
		
		super.markAsClosed(e);
	}

	/**
	 * Runs only with the encoder set, since doEventLoop checks isClosed first. The zero timeout
	 * keeps the dequeue non-blocking, and the buffer is filled from its current position, which is
	 * passed as the offset.
	 */
	@Override
	protected void proceedIncomings() {
		MediaCodec encoder = getEncoder();
		
		try{
			int index = encoder.dequeueInputBuffer(0);
			if (index == MediaCodec.INFO_TRY_AGAIN_LATER)
				return;
			
			ByteBuffer buffer = encoder.getInputBuffers()[index];

			int pos = buffer.position();
			int length = recorder.read(buffer, buffer.remaining());

			// Presentation time is elapsed uptime in microseconds, so 250 ms after construction
			// gives 250000. A zero or negative read still returns the buffer to the codec, empty.
			if (length > 0)
				encoder.queueInputBuffer(index, pos, length, (SystemClock.uptimeMillis() - startedAt) * 1000, 0);
			else // nothing read: queue an empty buffer
				encoder.queueInputBuffer(index, 0, 0, 0, 0);
		}catch(IllegalStateException e){
			markAsClosed(e);
		}
	}
}
