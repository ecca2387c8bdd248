/*
 * Feature check whose isAllowed method returns true on every call.
 */
package app.onlive.list;

public final class FeatureToggles {

  public static boolean isAllowed() {
    return true;
  }
}
