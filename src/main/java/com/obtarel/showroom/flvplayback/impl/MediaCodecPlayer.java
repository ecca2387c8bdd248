/*
 * Decodes FLV samples with MediaCodec, sending H.264 video to a Surface and AAC audio to an
 * AudioTrack. The samples are pulled from a SamplePlayerDelegate. triggerDecoderLoop posts
 * feedInput for each track; feedInput takes samples from the delegate, and a sample that reports
 * end of stream is read as a configuration record that builds or rebuilds the codec. A
 * self-reposting tick every SYNC_INTERVAL ms calls renderAt, which drains decoded buffers, drops
 * late ones and posts each remaining buffer's release at its presentation time plus a shared
 * offset. All decoders share one clock (syncTime, syncStamp) and the delay state (delayBudget,
 * maxDelay). Work runs on the given looper, except audio writes, which run on their own
 * HandlerThread.
 */
package com.obtarel.showroom.flvplayback.impl;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.AacUtil;

import com.obtarel.showroom.flvplayback.FLVPlaybackConfig;
import com.obtarel.showroom.flvplayback.Sample;
import com.obtarel.showroom.flvplayback.SamplePlayer;
import com.obtarel.showroom.flvplayback.SamplePlayerDelegate;
import com.obtarel.showroom.flvplayback.Size;
import com.obtarel.showroom.flvplayback.impl.util.AVCUtil;
import com.obtarel.showroom.flvplayback.impl.util.BitrateCounter;
import com.obtarel.showroom.flvplayback.impl.util.BlackList;
import com.obtarel.showroom.flvplayback.profile.AudioInfo;
import com.obtarel.showroom.flvplayback.profile.MediaInfo;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;
import com.obtarel.showroom.flvplayback.profile.TrackProfile;
import com.obtarel.showroom.flvplayback.profile.VideoInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(16)
public class MediaCodecPlayer implements SamplePlayer, SurfaceHolder.Callback {
    private static final String TAG = "flvplayback";

    /**
     * Period in ms of the sync tick posted by scheduleSync.
     */
    private static final long SYNC_INTERVAL = 15L;
    /**
     * Used twice: resync restarts the clock when stream time and wall time drift apart by this
     * many ms, and handleDelay raises a fatal network-delay failure once delayBudget exceeds it.
     */
    private static final long TOO_LONG_DELAY = 15000L;
    /**
     * The value resetSync gives maxDelay; with delayBudget it forms the presentation offset, so
     * right after a reset frames are shown 500 ms after their stream time.
     */
    private static final long MAX_INIT_DELAY = 500L;

    private final Handler handler;

    /**
     * Set by close; stops the tick from reposting, makes setDisplay a no-op and makes queued feed
     * runs return.
     */
    private boolean released;

    /**
     * Stream timestamp in ms that maps to syncStamp; -1 means the clock has not started, and the
     * tick renders nothing until then.
     */
    private long syncTime = -1;
    /**
     * Uptime in ms when syncTime was set; getElapsedMillis counts from here, so elapsed time is
     * the playing position.
     */
    private long syncStamp = -1;
    /**
     * Raised to twice the worst lag seen by updateDelay and never lowered except by resetSync.
     */
    private long delayBudget;
    private long maxDelay;

    private SamplePlayerDelegate listener;
    private SurfaceHolder display;

    private BaseDecoder videoDecoder;
    private BaseDecoder audioDecoder;

    /**
     * Written from the video output format and read through getResolution; volatile so callers on
     * other threads see the latest value.
     */
    private volatile Size videoSize = new Size(0, 0);
    /**
     * Parsed from the AVC configuration each time a video codec starts.
     */
    private volatile Size defaultSize = new Size(1, 1);

    /**
     * Receives a configuration record from the delegate before it is copied into a byte array.
     */
    private final ByteBuffer scratchBuffer = ByteBuffer.allocateDirect(1 << 8);

    /**
     * Elapsed ms at the end of the previous tick, used only to log ticks that arrive more than 50
     * ms apart.
     */
    private long lastTime = 0;

    /**
     * Both decoders post to the same looper. resetDecoders puts the clock in its unstarted state,
     * and scheduleSync starts ticking at once, so a new player is live before any display or
     * delegate is set.
     */
    public MediaCodecPlayer(Looper looper, FLVPlaybackConfig config) {
        this.handler = new Handler(looper);
        this.videoDecoder = new VideoDecoder(looper, config.getVideoTrackLatency(), config.playsAfterKeyframeCome());
        this.audioDecoder = new AudioDecoder(looper, config.getAudioTrackLatency());
        this.resetDecoders();
        this.scheduleSync();
    }

    /**
     * One decoded output buffer. presentationTime is in ms on the player clock (codec time minus
     * syncTime); a bufferIndex of -1 marks an output-buffers-changed event rather than a real
     * buffer; elapsedMs is the time from queueing the input to dequeuing this output.
     */
    private static final class FrameInfo {
        final long presentationTime;
        final int bufferIndex;
        final int size;
        final int offset;
        final long elapsedMs;
        final boolean keyFrame;

        FrameInfo(long presentationTime, int bufferIndex, int size, int offset, long elapsedMs, boolean keyFrame) {
            this.presentationTime = presentationTime;
            this.bufferIndex = bufferIndex;
            this.size = size;
            this.offset = offset;
            this.elapsedMs = elapsedMs;
            this.keyFrame = keyFrame;
        }
    }

    /**
     * Uptime at which an input was queued, plus its key-frame flag. drainOutput pairs these first
     * in, first out with outputs, so the queue must hold exactly the inputs that still owe an
     * output.
     */
    private static final class PendingFrame {
        final long timestamp;
        final boolean isKeyFrame;

        PendingFrame(long timestamp, boolean isKeyFrame) {
            this.timestamp = timestamp;
            this.isKeyFrame = isKeyFrame;
        }
    }

    /**
     * Per-track pipeline. Input comes from the delegate into the codec through nextInputSample and
     * feedInput. Output goes from drainOutput into decodedFrames, then to renderQueue through
     * moveToPending, then to releaseOutput through runnables posted on this decoder's own Handler.
     * Subclasses supply codec setup and the way each buffer is released.
     */
    private abstract class BaseDecoder {

        /**
         * Passed to the delegate to pick the stream: 1 for video, 2 for audio.
         */
        private final int trackType;

        /**
         * Subtracted from each scheduled release time so output leaves the device at the intended
         * moment; audio may fill it from the AudioTrack.
         */
        volatile long latency;
        Handler handler;

        MediaCodec codec;
        ByteBuffer[] inputBuffers;

        /**
         * The last configuration bytes received; configPending stays true from codec creation
         * until those bytes have been queued as the first input buffer.
         */
        private byte[] config;
        private boolean configPending;

        /**
         * decodedFrames holds drained buffers not yet scheduled; renderQueue holds scheduled ones,
         * and each posted runnable releases the head of renderQueue.
         */
        private ArrayDeque<FrameInfo> decodedFrames = new ArrayDeque<>();
        private ArrayDeque<FrameInfo> renderQueue = new ArrayDeque<>();

        ArrayDeque<PendingFrame> inputTimes = new ArrayDeque<>();

        /**
         * Count fields reported by queryPlaybackProfile: pendingCount counts frames ever scheduled
         * for rendering, and outputCount counts frames dropped as late.
         */
        long lastInputTime = -1;
        int pendingCount = 0;
        int outputCount = 0;

        MediaInfo getPlaybackInfo(){return null;}
        BitrateCounter stats = new BitrateCounter();

        BaseDecoder(int trackType, long latency, Looper looper) {
            this.trackType = trackType;
            this.latency = latency;
            this.handler = new Handler(looper);
        }

        /**
         * Clearing config makes the next configuration record count as new, so the codec is
         * rebuilt even if the bytes repeat.
         */
        void reset() {
            lastInputTime = -1;
            config = null;
            releaseCodec();
        }

        /**
         * The first input buffer after codec creation gets the stored config; otherwise the
         * delegate copies the next sample's payload into the buffer.
         */
        private void fillInput(ByteBuffer buffer) {
            if (configPending) {
                configPending = false;
                buffer.put(config);
            } else if (listener != null) {
                listener.dequeueSample(MediaCodecPlayer.this, trackType, buffer);
            }
        }

        /**
         * Queues samples until none are left or the codec has no free input buffer; in the second
         * case it returns early and skips the delay update. triggerDecoderLoop calls it with wait
         * true, renderAt with wait false.
         */
        private void feedInput(boolean wait, long ptsOffset) {
            long lastPTS = -1;
            while (true) {
                Sample sample = nextInputSample();
                if (sample == null) {
                    break;
                }
                int index = codec.dequeueInputBuffer(0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                }
                ByteBuffer buffer = inputBuffers[index];
                ((Buffer) buffer).position(0);

                fillInput(buffer);

                // Only media samples move the clock and add a PendingFrame, which keeps inputTimes
                // lined up with the outputs the codec will produce.
                if (!sample.isEndOfStream()) {
                    long timestamp = sample.getTimestamp();
                    lastPTS = timestamp;
                    resync(timestamp);
                    lastInputTime = timestamp;
                    // Bit 2 of the flags marks a key frame, the same bit getFrameType maps to
                    // BUFFER_FLAG_KEY_FRAME.
                    inputTimes.addLast(new PendingFrame(SystemClock.uptimeMillis(), (sample.getFlags() & 2L) != 0));
                }

                // Timestamps are in ms and MediaCodec expects µs, hence the factor of 1000.
                codec.queueInputBuffer(index, 0, buffer.position(), (sample.getTimestamp() + ptsOffset) * 1000, getFrameType(sample.getFlags()));
            }

            // Lag is measured with the newest timestamp queued in this run, and only when new data
            // arrives.
            if (wait && lastPTS != -1) {
                updateDelay(lastPTS);
            }
        }

        /**
         * Steps per tick: feed any waiting input, drain output, drop late frames, then schedule
         * the rest. codec is checked again because feeding can release it or close the player.
         */
        void renderAt(long playingPTS) {
            if (codec == null) {
                return;
            }
            feedInput(false, 0);
            if (codec != null) {
                // The offset -syncTime puts output times on the same scale as playingPTS. Example:
                // syncTime 10000 and a sample at 10040 give presentationTime 40.
                if (drainOutput(codec, decodedFrames, inputTimes, -syncTime)) {
                    onOutputFormatChanged();
                }
                // Frames earlier than the playing position minus the offset are due for dropping;
                // with playingPTS 1000 and offset 500, non-key frames before 500 are released
                // unrendered.
                releaseDue(playingPTS - getPresentationOffset());
                moveToPending(playingPTS);
            }
        }

        /**
         * maxDelay plus delayBudget; 500 ms just after a reset.
         */
        private long getPresentationOffset() {
            return maxDelay + delayBudget;
        }

        /**
         * Does nothing until some frame has been scheduled, so the first frames after a start are
         * never dropped. Stops at the first key frame, which is always left to be rendered.
         */
        private void releaseDue(long delayedPTS) {
            if (pendingCount == 0) {
                return;
            }
            while (!decodedFrames.isEmpty() && (decodedFrames.getFirst().presentationTime < delayedPTS)) {
                FrameInfo frame = decodedFrames.getFirst();
                if (frame.keyFrame || (frame.presentationTime - delayedPTS >= 0)) {
                    break;
                }
                releaseOutput(decodedFrames.removeFirst(), false);
                outputCount++;
            }
        }

        /**
         * True when no config is stored or the bytes differ; nextInputSample skips repeated
         * identical records.
         */
        boolean isNewConfig(byte[] newConfig) {
            return config == null || !Arrays.equals(config, newConfig);
        }

        /**
         * Stores the bytes first. If a codec exists and isCodecReusable is false, the current
         * codec is kept and true is returned; otherwise the codec is rebuilt. The return value
         * tells nextInputSample whether to hand the marker sample on.
         */
        boolean configure(byte[] newConfig) {
            config = newConfig;
            if (codec != null && !isCodecReusable(newConfig)) {
                return true;
            }
            return createCodec();
        }

        /**
         * Needs a stored config. Releasing the old codec also flushes the frame queues. On success
         * the config is set to go out first and the input buffers are cached. Also called from the
         * surface callbacks to rebuild the video codec with the stored config.
         */
        boolean createCodec() {
            if (config == null) {
                return false;
            }
            releaseCodec();
            if (initCodec(config)) {
                configPending = true;
                inputBuffers = codec.getInputBuffers();
                return true;
            }
            return false;
        }

        protected abstract boolean initCodec(byte[] newConfig);

        /**
         * Returns the negation of BlackList.mediaCodecKeepsDecoderOnNewConfig(); audio overrides
         * it to always return true.
         */
        boolean isCodecReusable(byte[] newConfig) {
            return !BlackList.mediaCodecKeepsDecoderOnNewConfig();
        }

        /**
         * Pending inputs are cleared because a released codec will never produce their outputs.
         * The queues are flushed even when no codec exists.
         */
        void releaseCodec() {
            if (codec != null) {
                codec.release();
                codec = null;
                inputBuffers = null;
                inputTimes.clear();
            }
            flushQueues();
        }

        protected abstract void onOutputFormatChanged();

        protected abstract void releaseOutput(FrameInfo frame, boolean b);

        //////////////////////////////
        // INPUT

        private Sample nextInputSample() {
            // While the config is still owed, a sample sized to the config is returned so
            // feedInput queues it first; with no codec there is nothing to feed.
            if (configPending) {
                return codec == null ? null : new Sample(0, 0, 1, config.length);
            }
            if (listener == null) {
                return null;
            }
            // Peeks at the head sample. A configuration record is dequeued into scratchBuffer and
            // may rebuild the codec. A repeated record is consumed and the loop goes on. Media
            // samples that arrive while no codec exists are dequeued and discarded, so the stream
            // does not stall waiting for a decoder.
            while (true) {
                Sample sample = listener.getLastSample(null, trackType);
                if (sample == null) {
                    return sample;
                } else if (sample.isEndOfStream()) {
                    ((Buffer) scratchBuffer).clear();
                    listener.dequeueSample(null, trackType, scratchBuffer);
                    byte[] newConfig = new byte[scratchBuffer.position()];
                    ((Buffer) scratchBuffer).flip();
                    scratchBuffer.get(newConfig);
                    if (isNewConfig(newConfig)) {
                        if (configure(newConfig)) {
                            return sample;
                        }
                        return null;
                    }
                } else if (codec != null) {
                    return sample;
                } else {
                    listener.dequeueSample(null, trackType, null);
                }
            }
        }

        //////////////////////////////
        // OUTPUT

        void moveToPending(long playingPTS) {
            // Each frame is posted for presentationTime + offset - latency. Example: 40 + 500 -
            // 100 = 440; at playingPTS 200 it is released 240 ms later. pendingCount grows here,
            // which enables releaseDue.
            while (!decodedFrames.isEmpty()) {
                renderQueue.addLast(decodedFrames.removeFirst());
                postAt(new Runnable() {
                    @Override
                    public void run() {
                        releaseOutput(renderQueue.removeFirst(), true);
                    }
                }, renderQueue.getLast().presentationTime + getPresentationOffset() - latency, playingPTS);
                pendingCount++;
            }
        }

        private void postAt(Runnable r, long pts, long localPTS) {
            // Zero or negative delays run at the next turn of the looper rather than being
            // dropped.
            long delay = pts - localPTS;
            if (delay > 0) {
                handler.postDelayed(r, delay);
            } else {
                handler.post(r);
            }
        }

        ////////////////////////////
        // CLEANUP

        void flushQueues() {
            // This removes only the posts of this decoder's own Handler. Frames still waiting in
            // renderQueue are then returned to the codec without rendering. A codec that is no
            // longer running throws IllegalStateException; it is ignored so the queues are still
            // cleared.
            handler.removeCallbacksAndMessages(null);
            if (codec != null) {
                try {
                    for (FrameInfo info : decodedFrames) {
                        releaseOutput(info, false);
                    }
                    for (FrameInfo info : renderQueue) {
                        releaseOutput(info, false);
                    }
                } catch (IllegalStateException ignored) {
                }
            }
            decodedFrames.clear();
            renderQueue.clear();
        }
    }

    /**
     * Track type 1. With strictKeyFrames, from the config's playsAfterKeyframeCome, nothing is
     * rendered after a format change until a key frame has been released.
     */
    private final class VideoDecoder extends BaseDecoder {
        private boolean sawKeyFrame;
        private boolean strictKeyFrames;

        VideoDecoder(Looper looper, long latency, boolean strictKeyFrames) {
            super(1, latency, looper);
            this.strictKeyFrames = strictKeyFrames;
        }

        @Override
        protected void onOutputFormatChanged() {
            // The size comes from the crop rectangle when the format has one, else from width and
            // height; the delegate hears only of real changes.
            MediaFormat videoFormat = this.codec.getOutputFormat();
            Size size = new Size(
                computeCropDimension(videoFormat, "crop-left", "crop-right", MediaFormat.KEY_WIDTH),
                computeCropDimension(videoFormat, "crop-top", "crop-bottom", MediaFormat.KEY_HEIGHT));
            // Resetting here makes strict mode wait for a new key frame after each format change.
            sawKeyFrame = false;
            if (!videoSize.equals(size)) {
                videoSize = size;
                if (listener != null) {
                    listener.onVideoSizeChanged(MediaCodecPlayer.this);
                }
            }
        }

        @Override
        protected void releaseOutput(FrameInfo frame, boolean render) {
            // Once a key frame passes, the flag stays set until the next format change.
            if (!sawKeyFrame && frame.keyFrame) {
                sawKeyFrame = true;
            }
            if (frame.bufferIndex != -1) {
                // A -1 marker has no codec buffer to return. The buffer is shown only when
                // rendering was asked for and, in strict mode, a key frame has been seen;
                // otherwise it goes back to the codec unshown.
                codec.releaseOutputBuffer(frame.bufferIndex, render && !(strictKeyFrames && !sawKeyFrame));
            }
        }

        @Override
        protected boolean initCodec(byte[] newConfig) {
            // Without a surface this fails quietly and the config is kept, so surfaceCreated or
            // setDisplay can build the codec later.
            if (display == null) {
                return false;
            }
            Surface surface = display.getSurface();
            if (surface == null) {
                return false;
            }
            try {
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 260);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                (codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)).configure(format, surface, null, 0);
                codec.start();
            } catch (Exception e) {
                // A setup failure closes the whole player and reports the exception to the
                // delegate as a crash.
                closeWithError(new FLVPlaybackException(FLVPlaybackException.ErrorCode.FAILED_TO_SETUP_VIDEO, e), true);
                return false;
            }
            defaultSize = AVCUtil.parseSize(newConfig, false);
            return true;
        }
    }

    /**
     * Track type 2. Decoded PCM is written to an AudioTrack on a dedicated HandlerThread because
     * those writes block. The decoder's monitor guards track and outputBuffers between the looper
     * thread and that thread.
     */
    private final class AudioDecoder extends BaseDecoder {
        private HandlerThread thread;
        private volatile AudioTrack track;
        private Handler renderHandler;
        private ByteBuffer[] outputBuffers;

        AudioDecoder(Looper looper, long latency) {
            super(2, latency, looper);
        }

        @Override
        protected void onOutputFormatChanged() {
            // The write thread is created lazily on the first format change and lives until
            // releaseCodec.
            if (thread == null) {
                thread = new HandlerThread("AudioTrackDecoder");
                thread.start();
                renderHandler = new Handler(thread.getLooper());
            }
            // Held so the write thread never uses old output buffers or a released track while
            // they are swapped; each format change makes a new track.
            synchronized (this) {
                outputBuffers = codec.getOutputBuffers();
                releaseTrack();
                createTrack(codec.getOutputFormat());
            }
        }

        @Override
        synchronized void releaseCodec() {
            releaseTrack();
            if (renderHandler != null) {
                renderHandler.removeCallbacksAndMessages(null);
                renderHandler.getLooper().quit();
                renderHandler = null;
                thread = null;
            }
            outputBuffers = null;
            super.releaseCodec();
        }

        /**
         * Chooses mono for one channel and stereo otherwise, with the minimum 16-bit stream
         * buffer. latency is filled only while it is 0, so once set it carries over to later
         * tracks.
         */
        private void createTrack(MediaFormat format) {
            int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int channelConfig = (channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int length = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                length, AudioTrack.MODE_STREAM);
            track.play();
            if (latency == 0) {
                Integer trackLatency = getAudioTrackLatency(track);
                if (trackLatency != null) {
                    latency = trackLatency;
                } else {
                    if (listener != null) {
                        listener.onReport(MediaCodecPlayer.this, SamplePlayerDelegate.CODE_FAILED_TO_GET_AUDIO_LATENCY, null);
                    }
                    // Fallback is buffer duration in ms: bytes / 2 bytes per sample / channels /
                    // rate. Example: 8192 bytes, 2 channels, 44100 Hz gives 8192000 / 2 / 2 /
                    // 44100 = 46. Multiplying by 1000 first keeps integer division from truncating
                    // to 0.
                    latency = 1000 * length / 2 / channelCount / sampleRate; // 16 bits per sample
                }
            }
        }

        private void releaseTrack() {
            if (track != null) {
                track.release();
                track = null;
            }
        }

        @Override
        protected void releaseOutput(final FrameInfo frame, boolean render) {
            // A buffers-changed marker only refreshes the cached array, inside the lock so writes
            // in flight see a consistent set.
            if (frame.bufferIndex == -1) {
                synchronized (this) {
                    outputBuffers = codec.getOutputBuffers();
                }
            } else if (render && track != null) {
                // The blocking write and the buffer's return both run on the write thread. track
                // is checked again because it may have been released since posting, and errors
                // while returning the buffer are ignored for the same reason.
                renderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AudioDecoder.this) {
                            if(track == null){
                                return;
                            }
                            writeTrack(track, outputBuffers[frame.bufferIndex], frame.size, frame.offset);
                            try {
                                codec.releaseOutputBuffer(frame.bufferIndex, false);
                            } catch (RuntimeException e) {
                                // ignore
                            }
                        }
                    }
                });
            } else {
                // Unrendered frames, or frames with no track yet, go straight back to the codec.
                codec.releaseOutputBuffer(frame.bufferIndex, false);
            }
        }

        @Override
        protected boolean initCodec(byte[] config) {
            AacUtil.Config state;
            try {
                // A config that does not parse fails without a crash report. configure has already
                // stored the bytes, so the same record arriving again is not retried.
                state = parseAudioConfig(config);
            } catch (IllegalArgumentException e) {
                return false;
            }
            try {
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, state.sampleRateHz, state.channelCount);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2048);
                (codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)).configure(format, null, null, 0);
                codec.start();
            } catch (Exception e) {
                closeWithError(new FLVPlaybackException(FLVPlaybackException.ErrorCode.FAILED_TO_SETUP_AUDIO, e), true);
                return false;
            }
            return true;
        }

        @Override
        boolean isCodecReusable(byte[] newConfig) {
            return true;
        }
    }

    /**
     * Polls with a zero timeout until the codec has nothing more to give. A format change sets the
     * return flag. A buffers-changed event is queued as a -1 marker so it takes effect in order.
     * Any other negative code is skipped. An IllegalStateException stops the drain and reports no
     * format change.
     */
    private static boolean drainOutput(MediaCodec codec, ArrayDeque<FrameInfo> output, ArrayDeque<PendingFrame> pendingInput, long offset) {
        boolean outputFormatChanged = false;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            outer:
            while (true) {
                int index = codec.dequeueOutputBuffer(info, 0);
                switch (index) {
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break outer;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        outputFormatChanged = true;
                        continue;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        output.addLast(new FrameInfo(0, -1, 0, 0, 0, false));
                        continue;
                }
                if (index < 0) {
                    continue;
                }

                PendingFrame frame = pendingInput.removeFirst();
                // Output time is converted from µs to ms and shifted by the offset; elapsedMs
                // measures the decode time of the matching input.
                output.addLast(new FrameInfo(info.presentationTimeUs / 1000 + offset, index, info.size, info.offset, SystemClock.uptimeMillis() - frame.timestamp, frame.isKeyFrame));
            }
        } catch (IllegalStateException ignored) {
            return false;
        }
        return outputFormatChanged;
    }

    //////////////////////////////////

    private void reportFailure(FLVPlaybackException.ErrorCode error, boolean fatal) {
        // The failure carries a snapshot of the playback profile taken at the moment of failure.
        closeWithError(new FLVPlaybackException(error, queryPlaybackProfile()), fatal);
    }

    private void closeWithError(Throwable t, boolean fatal) {
        // Closing comes first so no further ticks or feeds run while the delegate handles the
        // crash.
        close();
        if (listener != null) {
            listener.onCrash(this, t);
        }
    }

    private static void writeTrack(AudioTrack track, ByteBuffer buffer, int size, int offset) {
        // Writes size bytes starting at the buffer's current position and blocks until they are
        // accepted.
        track.write(buffer, size, AudioTrack.WRITE_BLOCKING);
    }

    public void resetDecoders() {
        // Codecs and configs are dropped before the clock is reset, so resetSync flushes queues
        // that no longer have a codec behind them.
        videoDecoder.reset();
        audioDecoder.reset();
        resetSync();
    }

    private void resync(long timestamp) {
        // Starts the clock on the first sample, or restarts it after a jump. Example: syncTime
        // 1000, and 2000 ms later a sample at 20000 arrives; drift is abs(2000 - 19000) = 17000,
        // which is at least 15000, so queued frames are flushed and the clock restarts at 20000.
        if (syncTime == -1 || TOO_LONG_DELAY <= Math.abs(getElapsedMillis() - (timestamp - syncTime))) {
            resetSync();
            syncTime = timestamp;
            syncStamp = SystemClock.uptimeMillis();
        }
    }

    private long getElapsedMillis() {
        return SystemClock.uptimeMillis() - syncStamp;
    }

    private void updateDelay(long timestamp) {
        // Lag is how far the wall clock is ahead of the stream at the newest input. Example:
        // elapsed 1200 and a sample 900 ms past syncTime give 300, so a budget of 0 becomes 600. A
        // negative lag never raises the budget.
        long time = getElapsedMillis() - (timestamp - syncTime); // rendering time

        if (delayBudget < time) {
            delayBudget = time * 2;
        }
    }

    private void resetSync() {
        videoDecoder.lastInputTime = -1;
        audioDecoder.lastInputTime = -1;
        syncTime = -1;
        syncStamp = -1;
        delayBudget = 0;
        // maxDelay is only ever set here, so the offset is always 500 plus the current budget.
        maxDelay = MAX_INIT_DELAY;

        videoDecoder.flushQueues();
        audioDecoder.flushQueues();
    }

    private static int getFrameType(long flags) {
        // The codec-config bit takes priority over the key-frame bit; any other flags give 0.
        if ((flags & 1L) != 0) {
            return MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
        } else if ((flags & 2L) != 0) {
            return MediaCodec.BUFFER_FLAG_KEY_FRAME;
        }
        return 0;
    }

    private void handleDelay(long localPTS) {
        // A budget past TOO_LONG_DELAY means the stream is hopelessly behind, and the player
        // closes. Codec state errors during rendering also close it.
        if (delayBudget > TOO_LONG_DELAY) {
            reportFailure(FLVPlaybackException.ErrorCode.TOO_LONG_NETWORK_DELAY, true);
            return;
        }

        try {
            videoDecoder.renderAt(localPTS);
            audioDecoder.renderAt(localPTS);
        } catch (IllegalStateException e) {
            closeWithError(e, true);
        }
    }

    private void scheduleSync() {
        // The tick reposts itself in a finally block, so an exception in one tick does not stop
        // the loop; only release does.
        if (released) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    long diff = getElapsedMillis() - lastTime;
                    if (diff > 50) {
                        Log.i(TAG, "[omg] ------- " + diff);
                    }
                    // Nothing renders until the first sample has started the clock; the playing
                    // position is the time elapsed since then.
                    if (syncTime != -1) {
                        handleDelay(getElapsedMillis());
                    }
                    lastTime = getElapsedMillis();
                } finally {
                    scheduleSync();
                }
            }
        }, SYNC_INTERVAL);
    }

    /**
     * Crop bounds are inclusive, hence the +1: crop-left 0 and crop-right 1279 give 1280. Without
     * both keys the plain width or height is used.
     */
    private static int computeCropDimension(MediaFormat format, String startKey, String endKey, String fallbackKey) {
        if (format.containsKey(endKey) && format.containsKey(startKey)) {
            return format.getInteger(endKey) - format.getInteger(startKey) + 1;
        }
        return format.getInteger(fallbackKey);
    }

    private static Integer getAudioTrackLatency(AudioTrack track) {
        // Looks up a public method named getLatency by reflection; any failure, including its
        // absence, gives null and the caller falls back to its own estimate.
        try {
            return (Integer) AudioTrack.class.getMethod("getLatency").invoke(track);
        } catch (Exception e) {
            return null;
        }
    }

    // SamplePlayer interface

    @Override
    public void setDelegate(SamplePlayerDelegate listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Posted to the front of the queue so it runs before queued feeds, and ignored if the
        // holder has since been replaced. Rebuilding uses the stored config and does nothing if
        // there is none.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (holder != display) {
                    return;
                }
                videoDecoder.createCodec();
            }
        });
    }

    /**
     * No action: the video size is taken from the decoder's output format, not from the surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Releases only the codec; the config is kept so a later surfaceCreated can rebuild it.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (holder != display) {
                    return;
                }
                videoDecoder.releaseCodec();
            }
        });
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // The same holder is a no-op. The old holder is detached and its codec released before the
        // new one is registered and a codec is built from the stored config.
        if (released) {
            return;
        }
        if (display == holder) {
            return;
        }
        if (display != null) {
            display.removeCallback(this);
            videoDecoder.releaseCodec();
        }
        display = holder;
        if (display != null) {
            display.addCallback(this);
            videoDecoder.createCodec();
        }
    }

    @Override
    public void close() {
        // The flag is set first so runnables already posted and the next tick see it; display
        // keeps its holder, but callbacks are removed.
        released = true;
        resetDecoders();
        if (display != null) {
            display.removeCallback(this);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Size getResolution() {
        // Stays 0x0 until the first video output format arrives.
        return videoSize;
    }

    public Size getDefaultSize() {
        // Stays 1x1 until a video codec has been set up.
        return defaultSize;
    }

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

    @Override
    public void clear() {
        // Same reset as resetDecoders, but the player keeps ticking and can take new configs.
        resetDecoders();
    }

    /**
     * Feeds the samples that came in to both decoders. The sync loop renders only once a first
     * sample has set the clock, and a decoder is first built from a configuration sample read
     * here.
     */
    @Override
    public void triggerDecoderLoop() {
        // wait=true lets this feed update the delay budget; video is fed before audio.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                try {
                    videoDecoder.feedInput(true, 0);
                    audioDecoder.feedInput(true, 0);
                } catch (IllegalStateException e) {
                    closeWithError(e, true);
                }
            }
        });
    }

    /**
     * Turns the checked ParserException into an unchecked one that initCodec can catch; in
     * queryPlaybackProfile it propagates.
     */
    private static AacUtil.Config parseAudioConfig(byte[] config) {
        try {
            return AacUtil.parseAudioSpecificConfig(config);
        } catch (ParserException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public PlaybackProfile queryPlaybackProfile() {
        // Only tracks with a live codec appear. Audio details are parsed again from the stored
        // config, and video uses the current cropped size.
        List<TrackProfile> stats = new ArrayList<>();
        if (audioDecoder.codec != null) {
            AacUtil.Config as = parseAudioConfig(audioDecoder.config);
            stats.add(new TrackProfile(audioDecoder.outputCount, audioDecoder.pendingCount,
                (int) audioDecoder.stats.bps(), new AudioInfo(as.sampleRateHz, as.channelCount)));
        }
        if (videoDecoder.codec != null) {
            videoDecoder.getPlaybackInfo();
            stats.add(new TrackProfile(videoDecoder.outputCount, videoDecoder.pendingCount,
                (int) videoDecoder.stats.bps(), new VideoInfo(0, videoSize)));
        }
        return new PlaybackProfile(stats, delayBudget, maxDelay);
    }
}
