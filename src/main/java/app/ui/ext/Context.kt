/*
 * Finds the activity behind a context by unwrapping its wrappers.
 */
package app.ui.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

val Context.findActivity: Activity?
    get() {
        var currentContext = this
        // Stops with null once a context is neither an activity nor a wrapper, such as an
        // application context.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }
