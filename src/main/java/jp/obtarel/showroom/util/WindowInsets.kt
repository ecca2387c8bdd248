/*
 * Wraps the given lambda in an InsetsListener and installs it through setOnApplyInsetsWithPadding,
 * so the lambda receives the view, its insets and its initial padding.
 */
package jp.obtarel.showroom.util

import android.view.View
import android.view.WindowInsets
import app.ui.ext.InitialPadding
import app.ui.ext.InsetsListener
import app.ui.ext.setOnApplyInsetsWithPadding

fun doOnApplyWindowInsets(view: View, block: (View, WindowInsets, InitialPadding) -> Unit) =
    view.setOnApplyInsetsWithPadding(InsetsListener(block))
