/*
 * Drives a KaraokeState and relays its dispatched events to an EventListener. postPlay, postPause,
 * postCommand, postVolume and scheduleStart queue their state calls on a private HandlerThread,
 * where they run in posting order. stop, setVolume, setRange, sendCommand, reset and release call
 * the state directly on the caller's thread. The state field starts null, so setState must be
 * called before anything that reaches it. The listener and context are held through weak
 * references and can be collected while this object lives.
 */
package karaoke;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class KaraokeController implements KaraokeState.StateListener {
   public Handler backgroundHandler;
   public WeakReference<EventListener> callbackRef;
   public WeakReference<Context> contextRef;
   public Handler mainHandler;
   /**
    * Set by onReady and cleared by onCommandDone. It starts false.
    */
   public boolean ready;
   public KaraokeState state = null;

   public KaraokeController(EventListener listener, Context context) {
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.setListener(listener);
      this.contextRef = new WeakReference(context);
      // The worker thread starts in the constructor, so each instance owns one thread until
      // quitWorker stops its looper.
      this.startWorkerThread();
      this.ready = false;
   }

   @Override
   public void onRangeChanged(int first, int second) {
   }

   public void stop() {
      this.state.stop();
   }

   public void setVolume(int value) {
      this.state.setVolume(value);
   }

   public void setRange(int first, int second) {
      this.state.setRange(first, second);
   }

   public void onContextChanged(Context context) {
   }

   public void onChannelSelected(int channel) {
   }

   public void sendCommand(String command, Map params) {
      this.state.applyCommand(command, params);
   }

   /**
    * Returns null when setContext was given null or the context has been collected.
    */
   public final Context getContext() {
      WeakReference ref = this.contextRef;
      Context context;
      if (ref != null) {
         context = (Context)ref.get();
      } else {
         context = null;
      }

      return context;
   }

   /**
    * setListener always stores a reference, so this returns null only when the listener given was
    * null or has since been collected.
    */
   public final EventListener getListener() {
      Object listener = this.callbackRef;
      if (listener != null) {
         listener = (EventListener)((WeakReference)listener).get();
      }

      return (EventListener)listener;
   }

   @Override
   public void onLevelChanged(int first, int second) {
   }

   public void scheduleStart() {
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            // The state is read when the runnable runs, not when it is posted. A setState in
            // between therefore redirects the queued call.
            KaraokeController.this.state.start();
         }
      });
   }

   public void notifyRange(int first, int second) {
      this.state.changeRange(first, second);
   }

   @Override
   public void onPaused() {
   }

   @Override
   public void onIndexChanged(int index) {
   }

   @Override
   public void onReady() {
      this.ready = true;
   }

   @Override
   public void onResumed() {
   }

   @Override
   public void onFinished() {
   }

   public final void setContext(Context context) {
      WeakReference ref;
      if (context == null) {
         ref = null;
      } else {
         ref = new WeakReference(context);
      }

      this.contextRef = ref;
      // Called after the new reference is stored, with the possibly null context.
      this.onContextChanged(context);
   }

   @Override
   public void onCommand(String command, Map<String, String> params) {
   }

   @Override
   public void onCommandDone(String command, Map<String, String> params) {
      this.ready = false;
   }

   public void setListener(EventListener listener) {
      this.callbackRef = new WeakReference(listener);
   }

   public void setState(KaraokeState newState) {
      this.state = newState;
      // newState must be non-null because getClass is called on it. KaraokeLog.log has an empty
      // body, so the message is built but not recorded.
      KaraokeLog.log("KaraokeController", "state change. state = " + newState.getClass().getSimpleName());
   }

   public void postPlay() {
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            KaraokeController.this.state.play();
         }
      });
   }

   public void postPause() {
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            KaraokeController.this.state.pausePlayback();
         }
      });
   }

   @Override
   public void onStopped() {
   }

   public void reset() {
      this.state.reset();
   }

   @Override
   public void onVolumeChanged(int value) {
   }

   @Override
   public void onStarted() {
   }

   public final void startWorkerThread() {
      // The thread is named after the runtime class's simple name.
      HandlerThread thread = new HandlerThread(this.getClass().getSimpleName());
      thread.start();
      this.backgroundHandler = new Handler(thread.getLooper());
   }

   public void quitWorker() {
      // Once the looper quits, later posts to backgroundHandler do not run.
      this.backgroundHandler.getLooper().quit();
   }

   public void release() {
      this.state.release();
   }

   public int getStateValue() {
      return this.state.getValue();
   }

   public void postCommand(final String command, final Map<String, String> params) {
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            KaraokeController.this.state.runCommand(command, params);
         }
      });
   }

   @Override
   public void onDispatch(final int what, final Object source, final int arg) {
      // Events reach the listener on the worker thread, not the main thread, and are dropped if
      // the listener was collected. For example, when this controller is the state's listener,
      // postPlay runs state.play on the worker, which calls onDispatch(9, listener, -3). That
      // posts again, and the next worker turn calls onEvent(9, source, -3).
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            EventListener listener = KaraokeController.this.getListener();
            if (listener != null) {
               listener.onEvent(what, source, arg);
            }

         }
      });
   }

   public void postVolume(final int value) {
      this.backgroundHandler.post(new Runnable() {
         public void run() {
            // The value goes to the state's setPosition, not its setVolume.
            KaraokeController.this.state.setPosition(value);
         }
      });
   }
}
