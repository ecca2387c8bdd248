/*
 * Connects a decoder and a transparent OpenGL ES 2 surface to the player controls, and feeds
 * downloaded sequence and font data to the decoder. Most callbacks do little on the calling
 * thread. They post a Runnable to backgroundHandler that makes one controller singleton the
 * current state and then calls one method on it. The postAtFrontOfQueue variants run ahead of work
 * already queued. loadedCount counts successful decodes and triggers decoder.finish once it
 * reaches the expected total. Build instances through create so the view and decoder exist before
 * any callback arrives.
 */
package telop.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import java.util.Map;

import app.download.TelopOutput;
import app.player.control.LoopController;
import app.player.control.MuteController;
import app.player.control.PlayerControllerBase;
import app.player.control.QueueController;
import app.player.control.RepeatController;
import app.player.control.SeekController;
import app.player.control.ShuffleController;
import app.player.control.SpeedController;
import app.player.control.StopController;
import app.player.control.VolumeController;
import decoder.TelopDecoder;
import karaoke.EventListener;
import karaoke.KaraokeController;
import karaoke.KaraokeLog;
import telop.TelopRenderer;

public class TelopPlayer extends KaraokeController
        implements EventListener, PlayerControllerBase.Target, TelopOutput, Thread.UncaughtExceptionHandler {

	/**
	 * Created in initGlView, reset on a context change, and set to null by quitWorker; it receives
	 * every recognised downloaded payload.
	 */
	public TelopDecoder decoder;
	public TelopRenderer renderer;
	public GLSurfaceView surfaceView;
	/**
	 * Successful decodes since the last reset to zero in initGlView, onCommandDone or onReady.
	 */
	public int loadedCount;

	/**
	 * Returns null after stopping the worker when no Context is available, so callers must check
	 * for null.
	 */
	public static TelopPlayer create(EventListener listener, Context context) {
		final TelopPlayer player = new TelopPlayer(listener, context);
		if (!player.initGlView()) {
			player.quitWorker();
			return null;
		}
		return player;
	}

	/**
	 * Reports a non-zero decode or finish result through the current state's setMute on the
	 * background thread, without changing which state is current.
	 */
	private void dispatchDownloadResult(final int result) {
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				state.setMute(result);
			}
		});
	}

	public TelopPlayer(EventListener listener, Context context) {
		super(listener, context);
	}

	/**
	 * Returns false only when getContext yields null, and does so before registering anything.
	 * Otherwise it makes this player the listener of nine controller singletons and the shared
	 * target. It then builds a surface that is RGBA 8888 with a 16-bit depth buffer and no
	 * stencil, layered as a media overlay, and that draws only on request.
	 */
	private boolean initGlView() {
		final Context context = getContext();
		if (context == null) {
			return false;
		}

		VolumeController.getInstance().setListener(this);
		StopController.getInstance().setListener(this);
		SeekController.getInstance().setListener(this);
		QueueController.getInstance().setListener(this);
		RepeatController.getInstance().setListener(this);
		ShuffleController.getInstance().setListener(this);
		MuteController.getInstance().setListener(this);
		SpeedController.getInstance().setListener(this);
		LoopController.getInstance().setListener(this);
		PlayerControllerBase.setTarget(this);
		decoder = new TelopDecoder();
		TelopDecoder.attach(this);
		loadedCount = 0;
		surfaceView = new GLSurfaceView(context);
		surfaceView.setEGLContextClientVersion(2);
		surfaceView.setPreserveEGLContextOnPause(true);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		surfaceView.setZOrderMediaOverlay(true);
		renderer = new TelopRenderer();
		surfaceView.setRenderer(renderer);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// state must stay a PlayerControllerBase, because getStateValue and checkTelopEnd cast it.
		state = VolumeController.getInstance();
		return true;
	}



	@Override
	public void onEvent(int what, Object source, int arg) {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The exception is not rethrown; it is reported as -1 through setMute, the same value
		// handleDownloaded reports for an unrecognised type.
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(SeekController.getInstance());
				state.setMute(-1);
			}
		});
	}

	@Override
	public int getStateValue() {
		// Throws ClassCastException if the current state is not a PlayerControllerBase.
		return ((PlayerControllerBase) state).getValue();
	}

	@Override
	public void onContextChanged(Context context) {
		super.onContextChanged(context);
		// The decoder is reset even for a null context; only a non-null context rebuilds the view,
		// which reuses the same renderer object after release.
		decoder.reset();
		if (context != null) {
			if (renderer != null) {
				renderer.release();
			}
			surfaceView = new GLSurfaceView(context);
			surfaceView.setEGLContextClientVersion(2);
			surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			surfaceView.setZOrderMediaOverlay(true);
			surfaceView.setRenderer(renderer);
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}

	@Override
	public void quitWorker() {
		super.quitWorker();
		// Afterwards, callbacks that dereference decoder or surfaceView directly, such as
		// onVolumeChanged or onStopped, must not be called.
		decoder = null;
		renderer = null;
		surfaceView = null;
	}

	@Override
	public void onLevelChanged(final int beginIndex, final int endIndex) {
		// Front-of-queue posting makes the range update run before any pending posted work.
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				setRange(beginIndex, endIndex);
			}
		});
	}

	@Override
	public void onVolumeChanged(final int volume) {
		KaraokeLog.log("TelopPlayer", "hdlSeeking start!!!!!!");
		// Decoding pauses at once on the caller's thread, before the posted state change runs.
		decoder.pauseDecoding();
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(MuteController.getInstance());
				state.setEcho(0);
				KaraokeLog.log("TelopPlayer", "hdlSeeking end!!!!!!");
			}
		});
	}

	@Override
	public void onCommand(final String command, final Map<String, String>
			params) {
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				setState(RepeatController.getInstance());
				sendCommand(command, params);
			}
		});
	}

	@Override
	public void onCommandDone(String command, Map<String, String> params) {
		super.onCommandDone(command, params);
		loadedCount = 0;
	}

	@Override
	public void onReady() {
		super.onReady();
		if (renderer != null) {
			renderer.release();
		}
		// Clearing the decoder and the counter lets a new download batch count from zero; the
		// posted work then seeks the volume-controller state to 0.
		decoder.clear();
		loadedCount = 0;
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(VolumeController.getInstance());
				state.seekTo(0);
			}
		});
	}

	@Override
	public void onDownloadDone(final byte[] data, final int len, final String
			type, final String tag, final int size, final int id) {
		KaraokeLog.log("TelopPlayer", "doneDownLoad start!!!!!!");
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				handleDownloaded(data, len, type, id);
			}
		});
	}

	@Override
	public void onStarted() {
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				setState(StopController.getInstance());
				stop();
			}
		});
	}

	@Override
	public void onStopped() {
		KaraokeLog.log("TelopPlayer", "hdlStarting start!!!!!!");
		// Continuous rendering starts on the calling thread and lasts until onPaused restores
		// on-demand rendering.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		surfaceView.requestRender();
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(ShuffleController.getInstance());
				state.setTempo(0);
				KaraokeLog.log("TelopPlayer", "hdlStarting end!!!!!!");
			}
		});
	}

	@Override
	public void onPaused() {
		KaraokeLog.log("TelopPlayer", "hdlStopping start!!!!!!");
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(QueueController.getInstance());
				state.setKey(0);
				KaraokeLog.log("TelopPlayer", "hdlStopping end!!!!!!");
			}
		});
	}

	@Override
	public void onResumed() {
		KaraokeLog.log("TelopPlayer", "hdlStop start!!!!!!");
		// Only the logging runs immediately; release happens later on the background thread, so
		// the end log does not mean release has finished.
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				setState(LoopController.getInstance());
				release();
			}
		});

		KaraokeLog.log("TelopPlayer", "hdlStop end!!!!!!");
	}

	@Override
	public void onRangeChanged(int beginOffset, int endOffset) {
		backgroundHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both offsets are ignored, and pause(0) goes to whichever state is current when
				// the Runnable runs.
				state.pause(0);
			}
		});
	}

	@Override
	public void onIndexChanged(final int index) {
		KaraokeLog.log("TelopPlayer", "hdlSeek start!!!!!!");
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				setState(SpeedController.getInstance());
				setVolume(index);
			}
		});
		KaraokeLog.log("TelopPlayer", "hdlSeek end!!!!!!");
	}

	@Override
	public void onFinished() {
		KaraokeLog.log("TelopPlayer", "hdlStart start!!!!!!");
		backgroundHandler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				reset();
			}
		});
		KaraokeLog.log("TelopPlayer", "hdlStart end!!!!!!");
	}

	public final void handleDownloaded(byte[] data, int len, String type, final int
			id) {
		// Once ready is set, later payloads are dropped without touching loadedCount.
		if (ready) {
			return;
		}
		// -1 remains the result for any type other than the two recognised ones, so such payloads
		// are reported as failures.
		int result = -1;
		if (type.compareTo("telopseq") == 0) {
			result = decoder.decodeSequence(data, id);
			KaraokeLog.log("TelopPlayer", "end skl DL !!");
		} else if (type.compareTo("fontdata") == 0) {
			result = decoder.decodeFont(data);
			KaraokeLog.log("TelopPlayer", "end bff DL !!");
		}

		// A failed decode is reported and not counted, so only later successes can bring the count
		// up to len.
		if (result != 0) {
			dispatchDownloadResult(result);
			return;
		}

		// Example: with len 3, the third successful decode makes loadedCount 3 and calls finish. A
		// len of 0 never matches after the increment, and counts past len never call finish again
		// until a reset.
		if (++loadedCount == len) {
			result = decoder.finish();
			if (result == 0) {
				backgroundHandler.post(new Runnable() {
					@Override
					public void run() {
						setState(QueueController.getInstance());
						state.setSpeed(0);
					}
				});
			} else {
				dispatchDownloadResult(result);
			}
		}
	}

	public boolean checkTelopEnd() {
		final int stateValue = ((PlayerControllerBase) state).getValue();
		boolean ret = false;
		// Only state value 6 ends the telop; setReverb(0) is then called on the current state and
		// true is returned.
		if (stateValue == 6) {
			state.setReverb(0);
			ret = true;
		}
		KaraokeLog.log("TelopPlayer", "notifyTelopEnd!!! ret =" + ret);
		return ret;
	}

	public GLSurfaceView getSurfaceView() {
		return surfaceView;
	}
}
