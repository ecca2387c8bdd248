/*
 * Holds one public mutable static string, graphName, that callers can reassign.
 */
package app.login.signup;

public final class LoginNavGraph {
    public static String graphName = "zu.u0";
}
