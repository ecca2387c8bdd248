/*
 * Holds a public mutable static graphName string whose initial value matches LoginNavGraph's.
 */
package app.login.signup;

public final class SignUpNavGraph {
    public static String graphName = "zu.u0";
}
