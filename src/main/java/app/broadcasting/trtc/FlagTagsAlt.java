/*
 * Starts with the same tag string as FlagTags, but in its own mutable field.
 */
package app.broadcasting.trtc;

public final class FlagTagsAlt {

    public static String tag = "dx.i";
}
