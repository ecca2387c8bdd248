/*
 * Logging entry points with empty bodies, so calls to them have no effect.
 */
package karaoke;

public class KaraokeLog {
   public static final void debug(String message) {
   }

   public static final void log(String tag, String message) {
   }

   public static final void warn(String tag, String message) {
   }

   public static final void error(String tag, String message) {
   }
}
