package toast

import androidx.annotation.StringRes
import app.util3.ToastHelper

/** Toasts under the package name some screens import. */
typealias ToastUtils = app.util3.ToastUtils

fun @receiver:StringRes Int.showToast() = ToastHelper.show(this)

fun String?.showToastMessage() = ToastHelper.show(this)
