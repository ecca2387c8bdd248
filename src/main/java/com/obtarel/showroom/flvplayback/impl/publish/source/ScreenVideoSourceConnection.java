/*
 * Mirrors the screen into an AVC encoder: a virtual display from the MediaProjection renders into
 * the encoder's input Surface, so ticks need no input work and the base class only drains output.
 * Closing stops the encoder through the base class first, then releases the virtual display and
 * the Surface.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;

import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.Size;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP) public class ScreenVideoSourceConnection extends MediaCodecSampleSourceConnection {
	private final int bitrate;
	private VirtualDisplay display;
	private final Surface surface;
	
	public ScreenVideoSourceConnection(Looper looper, SampleSource.Sink sink, MediaFormat format, MediaProjection mediaProjection, Size size) {
		super(looper, 256L, sink);
		MediaCodec encoder = null;
		
		try {
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			if (encoder != null)
				encoder.release();
			throw e;
		}
		
		// MediaCodec requires createInputSurface after configure and before start.
		this.surface = encoder.createInputSurface();
		encoder.start();
		this.setEncoder(encoder);
		
		// The display uses the configured width and height, density 1, and no callback or handler.
		this.display = mediaProjection.createVirtualDisplay("ScreenVideoSourceConnection",
				size.getWidth(),
				size.getHeight(),
				1,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
				surface,
				null,
				null);

		// Read back from the format so getDesiredBitrate reports the scaled rate chosen in open.
		this.bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE); 
	}
	
	public Surface getSurface(){
		return this.surface;
	}

	@Override
	protected void proceedIncomings() {
		// nothing to do here
	}

	@Override
	public boolean setBandwidth(double bps) {
		return false; // not support yet
	}

	@Override
	public int getDesiredBitrate() {
		return bitrate;
	}

	@Override
	protected void markAsClosed(Throwable e) {
		super.markAsClosed(e);
		
		if (display != null){
			display.release();
			display = null;
		}
		surface.release();
	}
}
