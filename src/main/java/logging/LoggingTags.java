/*
 * Exposes one public, mutable static string tag that any code can read or reassign.
 */
package logging;

public final class LoggingTags {
	public static String tag = "e10.d";
}
