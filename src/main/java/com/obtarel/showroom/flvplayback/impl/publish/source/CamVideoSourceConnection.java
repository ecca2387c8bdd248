/*
 * Wraps one H.264 MediaCodec encoder fed through its input surface. On each frame CamVideoSource
 * signals, the camera texture is drawn into that surface with the encoder transform and the camera
 * timestamp. The encoder is handed to the superclass through setEncoder. Bandwidth scales the
 * configured bitrate, and that value is pushed to the codec when the device allows it.
 */
package com.obtarel.showroom.flvplayback.impl.publish.source;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.obtarel.showroom.flvplayback.SampleSource;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglException;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglLooper;
import com.obtarel.showroom.flvplayback.impl.publish.egl.EglSurface;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;

import java.io.IOException;

@Deprecated
@TargetApi(18)
public class CamVideoSourceConnection extends MediaCodecSampleSourceConnection {
    final CamVideoSource source;
    /**
     * An EGL context on the encoder's input surface that shares the source's GL context; it is
     * null after close, so later onFrame calls do nothing.
     */
    private volatile EglLooper.Context context;

    private final boolean CHANGES_BITRATE_ON_THE_FLY = true;
    /**
     * The base bitrate from the format; the desired rate is bitrate × bandwidth, so 2,000,000 ×
     * 0.5 gives 1,000,000.
     */
    private final int bitrate;
    private double bandwidth = 1.0;

    CamVideoSourceConnection(CamVideoSource source, Looper looper, SampleSource.Sink sink, MediaFormat format) {
        super(looper, 256L, sink);
        MediaCodec encoder = null;
        try {
            // Only IOException from creation is wrapped; configure errors propagate as thrown,
            // after the created encoder is released.
            encoder = MediaCodec.createEncoderByType("video/avc");
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } catch (RuntimeException ex) {
            if (encoder != null) {
                encoder.release();
            }
            throw ex;
        }
        bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        this.source = source;
        // The input surface is created after configure and before start, in the order MediaCodec
        // requires.
        context = source.newContext(encoder.createInputSurface());

        encoder.start();
        setEncoder(encoder);
    }

    void onFrame(final long timestamp) {
        final EglLooper.Context ctx = context;
        if (ctx != null) {
            ctx.post(new EglLooper.Renderer() {
                @Override
                public void render(EglSurface current) {
                    source.renderPreviewOnCurrent(source.getEncoderTransform());
                    // Stamps the frame with the camera timestamp before the swap submits it to the
                    // encoder.
                    current.setPresentationTime(timestamp);
                    try {
                        current.swapBuffers();
                    } catch (EglException ex) {
                        // a failed swap drops this frame
                    }
                }
            });
        }
    }

    void onCameraChanged() {
        // Called after each camera reopen, so the sink learns the content changed.
        if (sink != null) {
            sink.onContentChanged(this);
        }
    }

    @Override
    protected void proceedIncomings() {
        // NOP
    }

    @Override
    public boolean setBandwidth(double bandwidth) {
        boolean ret = false;
        // Changing the bitrate at runtime needs API 19 and an allowed device; otherwise this
        // returns false and the stored bandwidth stays unchanged.
        if (!isClosed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && BlackList.canChangeBitrateOnTheFly()) {
            int prev = (int) (this.bitrate * this.bandwidth);
            int compensated = (int) (this.bitrate * bandwidth);
            this.bandwidth = bandwidth;
            setEncoderBitrate(getEncoder(), compensated);
            ret = true;
        }
        return ret;
    }

    @TargetApi(19)
    private static void setEncoderBitrate(MediaCodec encoder, int bitrate) {
        Bundle b = new Bundle();
        b.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
        encoder.setParameters(b);
    }

    @Override
    public int getDesiredBitrate() {
        return (int) (bitrate * bandwidth);
    }

    @Override
    protected void markAsClosed(Throwable t) {
        super.markAsClosed(t);
        if (context != null) {
            context.release();
            context = null;
        }
    }
}
