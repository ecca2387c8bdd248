/*
 * Reports whether a configuration's orientation is portrait.
 */
package app.ui.ext

import android.content.res.Configuration

inline val Configuration.isPortrait: Boolean
    get() = orientation == Configuration.ORIENTATION_PORTRAIT
