/*
 * Constant switch: isEnabled takes no input and unconditionally returns true.
 */
package p00;

public final class UKeyFlag {

  public static boolean isEnabled() {
    return true;
  }
}
