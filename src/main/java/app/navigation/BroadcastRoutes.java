/*
 * Holds a publicly writable static string used as a fragment name.
 */
package app.navigation;

public final class BroadcastRoutes {
    public static String broadcastFragmentName = "gv.c";
}
