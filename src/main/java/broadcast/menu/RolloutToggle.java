package broadcast.menu;

/**
 * Fixed gate: isEnabled has no condition and returns true on every call.
 */
public final class RolloutToggle {
   public static boolean isEnabled() {
      return true;
   }
}
