/*
 * Opens AAC encoder connections from the current AudioEncoderSetting. When the setting changes, it
 * closes every live connection with ReopenRequiredException, so each sink learns through onCrash
 * that it must open again. Connections sit in a WeakHashMap used as a set, so ones no longer
 * referenced elsewhere drop out by themselves.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;

import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.AudioEncoderSetting;

import java.util.WeakHashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class MicAudioSource implements SampleSource {
	private final WeakHashMap<MicAudioSourceConnection, Void> connections = new WeakHashMap<MicAudioSourceConnection, Void>();
	private AudioEncoderSetting setting;
	private final Looper looper;
	
	public MicAudioSource(Looper looper, AudioEncoderSetting setting){
		this.looper = looper;
		this.setting = setting;
	}
	
	@Override
	public Connection open(Sink sink, double rate_multiplier) {
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, setting.getSamplingRate(), setting.getChannelCount());
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		// Bit rate is the setting's bps scaled and truncated; for example, 64000 × 0.5 gives
		// 32000.
		format.setInteger(MediaFormat.KEY_BIT_RATE, (int)(setting.getBps() * rate_multiplier));

		MicAudioSourceConnection connection = new MicAudioSourceConnection(looper, sink, format);
		this.connections.put(connection, null);
		
		return connection;
	}
	
	public void setEncoderSetting(AudioEncoderSetting setting){
		// An equal setting leaves open connections running.
		if (!this.setting.equals(setting)){
			this.setting = setting;
			
			for (MicAudioSourceConnection connection : this.connections.keySet())
				connection.markAsClosed(new ReopenRequiredException());
		}
	}

	public void close() {
	}

}
