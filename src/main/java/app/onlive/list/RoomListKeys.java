/*
 * Holds one public, reassignable string prefix under the name PREFIX.
 */
package app.onlive.list;

public final class RoomListKeys {

    public static String PREFIX = "lv.x";
}
