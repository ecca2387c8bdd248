package jp.obtarel.showroom.feature.login

import androidx.fragment.app.Fragment
import app.dialog2.ProgressDialogFragment

/** The progress dialog the login and sign-up screens show while a request runs. */
fun Fragment.showLoading() = ProgressDialogFragment.showProgressByTag(this)

fun Fragment.hideLoading() = ProgressDialogFragment.showProgressIfActive(this)
