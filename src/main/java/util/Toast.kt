package util

import androidx.annotation.StringRes
import app.ui.ext.countGraphemes
import app.ui.ext.formatCompactCount
import app.util3.ToastHelper

fun showToast(@StringRes resId: Int) = ToastHelper.show(resId)

fun showToastMessage(message: String?) = ToastHelper.show(message)

fun showMessage(message: String?) = ToastHelper.show(message)

fun formatCount(count: Int): String = count.formatCompactCount()

/** Counts what a reader sees as characters, so an emoji counts once. */
fun countCharacters(text: CharSequence): Int = text.countGraphemes()
