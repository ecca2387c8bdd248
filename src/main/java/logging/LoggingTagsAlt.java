/*
 * Starts with the same tag string as LoggingTags, but in its own mutable field.
 */
package logging;

public final class LoggingTagsAlt {

	public static String tag = "e10.d";
}
