/*
 * Base state whose actions report to one StateListener through onDispatch, passing the listener
 * itself as the source. start, changeRange, runCommand, setPosition, play and pausePlayback
 * dispatch code 9 with argument -3. seekTo, pause, resume, setMute, setSpeed, setEcho, setReverb,
 * setTempo and setKey dispatch code 8 with -3, ignoring their value. stop, setRange, applyCommand,
 * setVolume, reset and release do nothing, and getValue returns 0.
 */
package karaoke;

import java.util.Map;

public class KaraokeState {
   /**
    * Null until setListener is called. Every dispatching method dereferences it, so calling one
    * before then throws NullPointerException.
    */
   public StateListener listener = null;

   public StateListener getListener() {
      return this.listener;
   }

   public void start() {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void stop() {
   }

   public void changeRange(int first, int second) {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void setRange(int first, int second) {
   }

   public int getValue() {
      return 0;
   }

   public void seekTo(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void pause(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void resume(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setMute(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setSpeed(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setPitch(int value) {
      StateListener current = this.listener;
      // The only action that forwards its argument: setPitch(5) dispatches (9, listener, 5).
      current.onDispatch(9, current, value);
   }

   public void setEcho(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setReverb(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setTempo(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void setKey(int value) {
      StateListener current = this.listener;
      current.onDispatch(8, current, -3);
   }

   public void runCommand(String command, Map<String, String> params) {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void applyCommand(String command, Map<String, String> params) {
   }

   public void setPosition(int value) {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void setVolume(int value) {
   }

   public void play() {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void reset() {
   }

   public void pausePlayback() {
      StateListener current = this.listener;
      current.onDispatch(9, current, -3);
   }

   public void release() {
   }

   public void setListener(StateListener newListener) {
      this.listener = newListener;
   }

   /**
    * Callbacks a state can report to; the methods in this class call only onDispatch.
    */
   public interface StateListener {
      void onVolumeChanged(int value);

      void onStarted();

      void onRangeChanged(int first, int second);

      void onCommand(String command, Map<String, String> params);

      void onCommandDone(String command, Map<String, String> params);

      void onStopped();

      void onDispatch(int what, Object source, int arg);

      void onLevelChanged(int first, int second);

      void onPaused();

      void onIndexChanged(int index);

      void onResumed();

      void onFinished();

      void onReady();
   }
}
