/*
 * Exposes one public, mutable static string tag that any code can read or reassign.
 */
package app.broadcasting.trtc;

public final class FlagTags {

    public static String tag = "dx.i";
}
