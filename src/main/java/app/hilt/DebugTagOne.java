/*
 * Holds one public static tag string that any code may reassign.
 */
package app.hilt;

public final class DebugTagOne {

    public static String tag = "wt.d";

}
