/*
 * Holds one pattern: "hi" or "mt", four digits, then anything.
 */
package app.room.ui;

import java.util.regex.Pattern;

import base.BaseMatcher;

public class LiveIdMatcher extends BaseMatcher {

    public static final Pattern MODEL_PATTERN = Pattern.compile("(hi|mt)\\d{4}.*");
}
