/*
 * Starts a TextClassificationContext builder from a package name and widget type, leaving the
 * caller to build it.
 */
package app.text.classify;

import android.view.textclassifier.TextClassificationContext;

public final class TextClassificationContextFactory {
    public static TextClassificationContext.Builder newContext(String packageName, String widgetType) {
        return new TextClassificationContext.Builder(packageName, widgetType);
    }
}
