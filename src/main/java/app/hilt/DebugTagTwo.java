/*
 * Holds a public, non-final static tag string, separate from DebugTagOne's field.
 */
package app.hilt;

public final class DebugTagTwo {

    public static String tag = "wt.d";

}
