/*
 * Plays one RTMP endpoint at a time over a plain TCP socket. A receiver thread for each connection
 * connects and reads, posting each chunk to the playback's HandlerThread. There the
 * DefaultRTMPReader is fed, its answers are written back to the socket, and the MediaCodecPlayer
 * is woken to pull samples through the delegate methods. Each posted task carries the reader it
 * belongs to and returns early once another reader has replaced it, so a stale connection cannot
 * touch a newer one. Closing quits the looper after the teardown it posts.
 */
package com.obtarel.showroom.flvplayback.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.FLVPlayback;
import com.obtarel.showroom.flvplayback.FLVPlaybackConfig;
import com.obtarel.showroom.flvplayback.RTMPEndpoint;
import com.obtarel.showroom.flvplayback.Sample;
import com.obtarel.showroom.flvplayback.SamplePlayer;
import com.obtarel.showroom.flvplayback.SamplePlayerDelegate;
import com.obtarel.showroom.flvplayback.impl.util.Loopers;
import com.obtarel.showroom.flvplayback.profile.PlaybackProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Plays RTMP endpoints: a receiver thread reads the connection, and the playback's own looper
 * hands the bytes to a DefaultRTMPReader, sends its answers and lets the MediaCodecPlayer take the
 * samples. Callback events come on that looper.
 */
public class DefaultFLVPlayback implements FLVPlayback, SamplePlayerDelegate {
    private static final String TAG = "flvplayback";
    private static final int DEFAULT_PORT = 1935;
    private static final int CONNECT_TIMEOUT = 10000; /* ms */

    private final HandlerThread thread;
    private final Handler handler;
    private final MediaCodecPlayer player;
    /**
     * Set from the caller's thread and read on the looper; close() clears it so no event leaves
     * after closing.
     */
    private volatile FLVPlayback.Callback callback;
    /**
     * Read on the receiver thread in end().
     */
    private volatile boolean closed;

    /**
     * The current connection's reader, or null when disconnected; open, disconnect and the posted
     * tasks touch it on the looper.
     */
    private DefaultRTMPReader reader;
    private Socket socket;
    private boolean began;
    private volatile boolean receivesAudio = true, receivesVideo = true;

    public DefaultFLVPlayback(FLVPlaybackConfig config) {
        thread = new HandlerThread("FLVPlayback");
        // Started before getLooper so the looper exists for the handler and the player.
        thread.start();
        handler = new Handler(thread.getLooper());
        player = new MediaCodecPlayer(thread.getLooper(), config);
        player.setDelegate(this);
    }

    @Override
    public void setCallback(FLVPlayback.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void play(final RTMPEndpoint endpoint) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Opening runs on the looper; a second play replaces the first connection through
                // the disconnect in open.
                open(endpoint);
            }
        });
    }

    @Override
    public void stop() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
    }

    @Override
    public void close() {
        // Set at once, so the receiver thread posts no end and no callback fires even while the
        // teardown below is still queued.
        closed = true;
        callback = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                player.close();
            }
        });
        // quitSafely lets the teardown posted above run first; tasks posted after it, such as a
        // late chunk from the receiver, are not run.
        thread.quitSafely();
    }

    @Override
    public void setDisplay(final SurfaceHolder holder) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                player.setDisplay(holder);
            }
        });
    }

    @Override
    public PlaybackProfile queryPlaybackProfile() {
        return Loopers.waitFor(handler, player::queryPlaybackProfile);
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    private void open(RTMPEndpoint endpoint) {
        // Drops any earlier connection first, so its pending tasks fail the reader check.
        disconnect();
        final DefaultRTMPReader reader = new DefaultRTMPReader(endpoint);
        reader.setReceiveAudio(receivesAudio);
        reader.setReceiveVideo(receivesVideo);
        final Socket socket = new Socket();
        final URI tcUrl = endpoint.getTcUrl();
        this.reader = reader;
        this.socket = socket;
        // began belongs to each connection, so a reopened stream reports onPlaybackBegan again.
        began = false;
        // One thread per connection; it ends when the read fails or reaches end of stream, which
        // the socket.close in disconnect also causes.
        new Thread("FLVPlayback receiver") {
            @Override
            public void run() {
                receive(reader, socket, tcUrl);
            }
        }.start();
    }

    /**
     * Runs on the receiver thread until the connection ends.
     */
    private void receive(final DefaultRTMPReader reader, Socket socket, URI tcUrl) {
        try {
            socket.connect(new InetSocketAddress(tcUrl.getHost(), tcUrl.getPort() == -1 ? DEFAULT_PORT : tcUrl.getPort()), CONNECT_TIMEOUT);
            // An empty delivery once connected lets the reader proceed with nothing in, so it can
            // send what it must send before the server has sent anything.
            post(reader, null, 0);
            InputStream in = socket.getInputStream();
            while (true) {
                // A fresh array for each read: the bytes are used later on the looper, so reusing
                // one array would let the next read overwrite them.
                byte[] bytes = new byte[1 << 16];
                int length = in.read(bytes);
                // -1 means the server closed its side, which is reported as an IOException cause.
                if (length < 0) {
                    break;
                }
                post(reader, bytes, length);
            }
            end(reader, new IOException("The server closed the connection."));
        } catch (IOException e) {
            // Also reached when disconnect closes the socket under the read; end then drops it
            // because the reader was replaced or the playback closed.
            end(reader, e);
        }
    }

    private void post(final DefaultRTMPReader reader, final byte[] bytes, final int length) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                exchange(reader, bytes, length);
            }
        });
    }

    private void end(final DefaultRTMPReader reader, final Throwable cause) {
        if (closed) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Ignores the end of a connection that has already been replaced or disconnected.
                if (reader != DefaultFLVPlayback.this.reader) return;
                disconnect();
                // Read once into a local because close() may clear the field from another thread.
                FLVPlayback.Callback callback = DefaultFLVPlayback.this.callback;
                if (callback != null) callback.onPlaybackEnded(DefaultFLVPlayback.this, cause);
            }
        });
    }

    /**
     * Gives the reader the bytes that came in, as many at a time as it takes, and sends what it
     * answers. The stream has begun once its first sample is in.
     */
    private void exchange(DefaultRTMPReader reader, byte[] bytes, int length) {
        if (reader != this.reader) return;
        try {
            int offset = 0;
            boolean proceeds;
            do {
                ByteBuffer in = reader.getIncomingBytes();
                // Copies as many bytes as the incoming buffer has room for: with 10000 bytes in
                // and 4096 free, the first pass copies 4096 and the rest waits for later passes.
                int count = Math.min(in.remaining(), length - offset);
                // No room while bytes remain means the reader took nothing on the last pass, so
                // the loop could make no progress and the connection ends with an error.
                if (count == 0 && length > offset) throw new IOException("A chunk is larger than the reader's buffer.");
                if (count > 0) in.put(bytes, offset, count);
                offset += count;
                // false means the reader is finished with the stream, which ends the connection
                // with a null cause.
                proceeds = reader.proceed();
                ByteBuffer out = reader.getOutgoingBytes();
                if (out.hasRemaining()) {
                    // Writes the reader's answer straight away on the looper, then moves the
                    // position to the limit to mark it all as sent.
                    socket.getOutputStream().write(out.array(), out.arrayOffset() + out.position(), out.remaining());
                    ((Buffer) out).position(out.limit());
                }
            } while (proceeds && offset < length);
            if (!proceeds) {
                end(reader, null);
                return;
            }
        } catch (IOException | RuntimeException e) {
            end(reader, e);
            return;
        }
        // Wakes the player after each chunk so it can pull the new samples through getLastSample
        // and dequeueSample.
        player.triggerDecoderLoop();
        if (!began && (reader.getLastSample(DefaultRTMPReader.TRACK_VIDEO) != null
                || reader.getLastSample(DefaultRTMPReader.TRACK_AUDIO) != null)) {
            began = true;
            FLVPlayback.Callback callback = this.callback;
            if (callback != null) callback.onPlaybackBegan(this);
        }
    }

    private void disconnect() {
        // Clearing the reader first makes every task still queued for the old connection return
        // early.
        reader = null;
        if (socket != null) {
            try {
                // Closing the socket also breaks the receiver's blocking read.
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        player.clear();
    }

    /*
     * SamplePlayerDelegate impl: the player asks on this looper.
     */

    @Override
    public Sample getLastSample(SamplePlayer player, int trackIndex) {
        // Null between connections, so the player sees no samples then.
        return reader == null ? null : reader.getLastSample(trackIndex);
    }

    @Override
    public void dequeueSample(SamplePlayer player, int trackIndex, ByteBuffer sampleBuffer) {
        if (reader != null) reader.dequeueSample(trackIndex, sampleBuffer);
    }

    @Override
    public void onVideoSizeChanged(SamplePlayer player) {
        FLVPlayback.Callback callback = this.callback;
        // this.player is needed because the parameter shadows the field.
        if (callback != null) callback.onVideoSizeChanged(this, this.player.getResolution());
    }

    /**
     * The player has closed itself; the connection goes with it.
     */
    @Override
    public void onCrash(SamplePlayer player, Throwable cause) {
        // Dropping the reader and socket ends the receiver thread too; the crash is passed on, not
        // reported as an end.
        disconnect();
        FLVPlayback.Callback callback = this.callback;
        if (callback != null) callback.onCrash(this, cause);
    }

    @Override
    public void onReport(SamplePlayer player, int code, Object detail) {
        Log.i(TAG, "report " + code + ": " + detail);
    }

    /*
     * PlaybackOptions impl
     */

    @Override
    public void setReceiveAudio(final boolean receivesAudio) {
        // Stored at once so the getters and the next open see it; the posted task updates the live
        // reader on the looper.
        this.receivesAudio = receivesAudio;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reader != null) reader.setReceiveAudio(receivesAudio);
            }
        });
    }

    @Override
    public boolean receivesAudio() {
        return receivesAudio;
    }

    @Override
    public void setReceiveVideo(final boolean receivesVideo) {
        this.receivesVideo = receivesVideo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reader != null) reader.setReceiveVideo(receivesVideo);
            }
        });
    }

    @Override
    public boolean receivesVideo() {
        return receivesVideo;
    }
}
