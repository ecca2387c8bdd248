/*
 * Holds one public, reassignable string prefix under the name screenPrefix.
 */
package app.onlive.list;

public final class ScreenKeys {

  public static String screenPrefix = "lv.x";
}
