package util

/** Toasts under the package name some screens import. */
typealias ToastUtils = app.util3.ToastUtils
