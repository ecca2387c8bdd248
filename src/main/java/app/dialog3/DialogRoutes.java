/*
 * Exposes one public static, non-final string tag that callers can reassign.
 */
package app.dialog3;

public final class DialogRoutes {
    public static String ROUTE_TAG = "mx.q";
}
