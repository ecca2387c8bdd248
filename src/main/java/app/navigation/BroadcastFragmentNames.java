/*
 * Holds a publicly writable static string naming a fragment class.
 */
package app.navigation;

public final class BroadcastFragmentNames {
    public static String broadcastFragmentClassName = "gv.c";
}
