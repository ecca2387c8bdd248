/*
 * Exposes one public static, non-final string tag, holding DialogRoutes' value.
 */
package app.dialog3;

public final class DialogRoutesCopy {
    public static String ROUTE_TAG = "mx.q";
}
