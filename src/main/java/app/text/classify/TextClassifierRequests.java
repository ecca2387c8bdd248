/*
 * Starts a TextClassification request builder for the span of text between start and end, for the
 * caller to finish.
 */
package app.text.classify;

import android.view.textclassifier.TextClassification;

public final class TextClassifierRequests {
    public static TextClassification.Request.Builder newRequest(CharSequence text, int start, int end) {
        return new TextClassification.Request.Builder(text, start, end);
    }
}
