package app.hilt;

public final class TagHolderX {

    /**
     * Public, static and not final. Same value as TagHolderY.
     */
    public static String tag = "wt.x";

}
