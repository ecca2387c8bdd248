package app.hilt;

public final class TagHolderY {

    /**
     * Public, static and not final. Same value as TagHolderX.
     */
    public static String tag = "wt.x";

}
