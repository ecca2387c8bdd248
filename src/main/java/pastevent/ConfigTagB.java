/*
 * Keeps a second public, non-final static tag string, independent of ConfigTagA.
 */
package pastevent;

public final class ConfigTagB {

    public static String tag = "wy.b";

}
