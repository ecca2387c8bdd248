/*
 * Keeps one public static tag string in the pastevent package, reassignable by any code.
 */
package pastevent;

public final class ConfigTagA {

    public static String tag = "wy.b";

}
