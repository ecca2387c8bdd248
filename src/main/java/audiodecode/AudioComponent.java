/*
 * Drives one audio track through download, chunk assembly and decoding as a series of state
 * objects. Callbacks from the downloader, decoder and controller post to the background handler,
 * where moveTo swaps in the next command singleton as state and then runs a follow-up, so each
 * switch and its follow-up happen together on one thread. Failures go to setMute on the current
 * state with -1 or the decoder's nonzero result. The decoder is attached only by create, not by
 * the constructor.
 */
package audiodecode;

import android.content.Context;

import java.util.Map;

import app.download.TelopOutput;
import app.room.bridge.ChannelCommand;
import app.room.bridge.ExitCommand;
import app.room.bridge.MessageCommand;
import app.room.bridge.MuteCommand;
import app.room.bridge.PauseCommand;
import app.room.bridge.ReleaseCommand;
import app.room.bridge.RoomCommandHost;
import app.room.bridge.SeekCommand;
import app.room.bridge.StatusCommand;
import app.room.bridge.ViewCommand;
import karaoke.EventListener;
import karaoke.KaraokeController;
import karaoke.KaraokeLog;

/**
 * The karaoke audio track: it gathers the downloaded "audio" chunks, decodes them with
 * AudioDecoder and reports each step to the controller through the app.room.bridge states.
 */
public class AudioComponent extends KaraokeController
        implements RoomCommandHost.RoomCommandTarget, TelopOutput, AudioDecoder.DecodeListener {

    public AudioDecoder decoder;
    /**
     * Chunks written since the last onCommandDone; compared with the download's chunk count to
     * tell when all have arrived.
     */
    public int loadedCount;

    public static AudioComponent create(EventListener listener, Context context) {
        AudioComponent component = new AudioComponent(listener, context);
        // Without a context there is no cache directory for the decoder, so the worker is quit and
        // the caller gets null.
        if (context == null) {
            component.quitWorker();
            return null;
        }
        component.decoder = new AudioDecoder(context.getCacheDir());
        component.decoder.setListener(component);
        return component;
    }

    public AudioComponent(EventListener listener, Context context) {
        super(listener, context);
        // Registers this object with the nine command singletons and the host, so each of them
        // calls back here.
        ChannelCommand.getInstance().setListener(this);
        MessageCommand.getInstance().setListener(this);
        MuteCommand.getInstance().setListener(this);
        SeekCommand.getInstance().setListener(this);
        ViewCommand.getInstance().setListener(this);
        StatusCommand.getInstance().setListener(this);
        ExitCommand.getInstance().setListener(this);
        ReleaseCommand.getInstance().setListener(this);
        PauseCommand.getInstance().setListener(this);
        RoomCommandHost.setTarget(this);
        this.state = ChannelCommand.getInstance();
    }

    /** The decoded track's path once the track is open, else null. */
    public String getStatus() {
        return this.getStateValue() >= 3 ? this.decoder.getOutputPath() : null;
    }

    /**
     * Both steps go in one runnable, so a follow-up that calls state reaches the state set just
     * before it.
     */
    private void moveTo(final karaoke.KaraokeState next, final Runnable action) {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                setState(next);
                action.run();
            }
        });
    }

    @Override
    public void onStarted() {
        moveTo(ReleaseCommand.getInstance(), new Runnable() { public void run() { stop(); } });
    }

    @Override
    public void onReady() {
        super.onReady();
        this.decoder.reset();
        moveTo(ChannelCommand.getInstance(), new Runnable() { public void run() { state.seekTo(0); } });
    }

    @Override
    public void onCommand(final String command, final Map<String, String> params) {
        moveTo(MessageCommand.getInstance(), new Runnable() { public void run() { sendCommand(command, params); } });
    }

    @Override
    public void onCommandDone(String command, Map<String, String> params) {
        super.onCommandDone(command, params);
        // Resets the chunk count for the new download before the decoder starts, so counts from an
        // earlier track don't carry over.
        this.loadedCount = 0;
        this.decoder.start();
    }

    @Override
    public void onDownloadDone(final byte[] data, final int count, String fileType, String fileName, final int index, int totalLength) {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                // Once ready is set, late chunks are dropped without touching the decoder or the
                // count.
                if (ready) {
                    return;
                }
                // A failed write reports -1 at once and is not counted.
                if (!decoder.writeChunk(index, data)) {
                    state.setMute(-1);
                } else if (++loadedCount == count) {
                    if (decoder.combineChunks() == 0) {
                        decoder.decode();
                    } else {
                        state.setMute(-1);
                    }
                }
            }
        });
    }

    @Override
    public void onDecodeResult(int result) {
        KaraokeLog.log("AudioComponent", "decode result = " + result);
        // Zero moves to MuteCommand through the background handler; any other value goes to
        // setMute directly on the calling thread.
        if (result == 0) {
            moveTo(MuteCommand.getInstance(), new Runnable() { public void run() { state.setSpeed(0); } });
        } else {
            this.state.setMute(result);
        }
    }

    @Override
    public void onIndexChanged(final int index) {
        moveTo(SeekCommand.getInstance(), new Runnable() { public void run() { setVolume(index); } });
    }

    @Override
    public void onVolumeChanged(int position) {
        moveTo(ViewCommand.getInstance(), new Runnable() { public void run() { state.setEcho(0); } });
    }

    @Override
    public void onFinished() {
        // Unlike most callbacks, this one keeps the current state and only posts reset.
        this.backgroundHandler.post(new Runnable() { public void run() { reset(); } });
    }

    @Override
    public void onStopped() {
        moveTo(StatusCommand.getInstance(), new Runnable() { public void run() { state.setTempo(0); } });
    }

    @Override
    public void onResumed() {
        moveTo(ExitCommand.getInstance(), new Runnable() { public void run() { release(); } });
    }

    @Override
    public void onPaused() {
        moveTo(MuteCommand.getInstance(), new Runnable() { public void run() { state.setKey(0); } });
    }

    @Override
    public void onRangeChanged(int first, int second) {
        this.backgroundHandler.post(new Runnable() { public void run() { state.pause(0); } });
    }

    @Override
    public void onLevelChanged(final int first, final int second) {
        this.backgroundHandler.post(new Runnable() { public void run() { setRange(first, second); } });
    }

    @Override
    public void quitWorker() {
        // When create returned early, decoder is still null, so it is checked before reset.
        if (this.decoder != null) {
            this.decoder.reset();
        }
        super.quitWorker();
    }
}
