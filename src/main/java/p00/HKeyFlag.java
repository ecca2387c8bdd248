/*
 * Constant switch: isEnabled takes no input and unconditionally returns true.
 */
package p00;

public final class HKeyFlag {

  public static boolean isEnabled() {
    return true;
  }
}
