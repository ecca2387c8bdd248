package bravador;

/**
 * Public mutable static string that matches the value in ContentRoutes.
 */
public final class ContentRoutesAlt {
    public static String routeName = "kz.q";
}
