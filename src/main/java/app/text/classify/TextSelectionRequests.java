/*
 * Starts a TextSelection request builder over text from start to end, returned unbuilt to the
 * caller.
 */
package app.text.classify;

import android.view.textclassifier.TextSelection;

public final class TextSelectionRequests {
    public static TextSelection.Request.Builder newRequest(CharSequence text, int start, int end) {
        return new TextSelection.Request.Builder(text, start, end);
    }
}
