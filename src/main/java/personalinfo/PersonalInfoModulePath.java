/*
 * Holds a fully qualified class name in a mutable public static string.
 */
package personalinfo;

public final class PersonalInfoModulePath {
    public static String className = "jp.obtarel.showroom.feature.personalinfo.b";
}
