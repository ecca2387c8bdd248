/*
 * Receives an event code, its source object and an integer argument.
 */
package karaoke;

public interface EventListener {
   void onEvent(int what, Object source, int arg);
}
