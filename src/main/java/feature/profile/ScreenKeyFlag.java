/*
 * Holds one static provide method that always returns true.
 */
package feature.profile;

public final class ScreenKeyFlag {

    public static boolean provide() {



        return true;
    }
}
