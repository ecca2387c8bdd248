package ui.adapters

import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import app.ui.ext.InitialPadding
import app.ui.ext.InsetsListener
import app.ui.ext.TextViewUtils
import app.ui.ext.ViewUtils
import app.util3.DeviceUtils
import app.util3.ImageUtils
import app.util3.WindowInsetsHelper
import i6.f2_2

/**
 * Bottom is passed as false, so the bottom offset comes only through imePadding, and the
 * bottom-inset check below never runs for these views.
 */
fun applyWindowInsets(view: View, applyInsets: Boolean) = applyInsetsPadding(
    view,
    applyInsets,
    applyInsets,
    applyInsets,
    false,
    applyInsets
)

fun applyInsetsPadding(
    view: View,
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    ime: Boolean = false
) {
    // Each call creates its own listener, so every view keeps its own lastBottomInset.
    ViewUtils.doOnApplyWindowInsets(
        view,
        object : InsetsListener {
            // last accepted bottom inset, -1 until one is known
            private var lastBottomInset = -1

            override fun onApplyInsets(
                view: View,
                insets: WindowInsets,
                padding: InitialPadding
            ) {
                val systemInsets = f2_2.A(insets)
                    .f(f2_2.n_2.i() or f2_2.n_2.c())
                val imeInsets = f2_2.A(insets)
                    .f(f2_2.n_2.d())
                val leftPadding = if (left) {
                    systemInsets.a
                } else 0
                val topPadding = if (top) {
                    systemInsets.b
                } else 0
                val rightPadding = if (right) {
                    systemInsets.c
                } else 0
                val bottomPadding = if (bottom) {
                    systemInsets.d
                } else 0
                val imePadding = if (ime) {
                    // With ime set, the bottom offset is imeInsets.d when this check passes,
                    // otherwise systemInsets.d.
                    if (!f2_2.A(insets).s(f2_2.n_2.d())) {
                        systemInsets.d
                    } else {
                        imeInsets.d
                    }
                } else {
                    0
                }
                var adjustedBottomPadding = bottomPadding
                // on older versions a bottom inset above 15% of that height falls back to the last accepted one
                if (!DeviceUtils.isAndroid11OrLater() && !ime && bottom) {
                    if (bottomPadding > WindowInsetsHelper.getVerticalInsets(
                            view.context,
                            false,
                            false
                        ) * 0.15
                    ) {
                        // The first oversized value seen before any accepted one is taken and
                        // stored as the baseline.
                        if (lastBottomInset >= 0) {
                            // This leaves adjustedBottomPadding equal to lastBottomInset. For
                            // example, with last 48 and a new 900 above 15% of 2000 (300), the
                            // padding stays 48.
                            adjustedBottomPadding -= (bottomPadding - lastBottomInset)
                        } else {
                            lastBottomInset = bottomPadding
                        }
                    } else {
                        lastBottomInset = bottomPadding
                    }
                }
                // Offsets are added to the padding argument, not the view's current padding, so
                // repeated passes with the same base do not stack.
                view.setPadding(
                    padding.left + leftPadding,
                    padding.top + topPadding,
                    padding.right + rightPadding,
                    padding.bottom + adjustedBottomPadding + imePadding
                )
            }
        }
    )
}

fun loadImage(view: ImageView, urlString: String?, errorRes: Int?) {
    ViewUtils.loadImage(view, urlString, errorRes)
}

fun setImageRes(view: ImageView, resourceId: Int) {
    view.setImageResource(resourceId)
}

fun setImageTint(view: ImageView, colorInt: Int) = ImageUtils.setImageTint(view, colorInt)

fun setViewVisible(view: View, visible: Boolean) = ViewUtils.setVisible(view, visible)

fun setViewHidden(view: View, visible: Boolean) = ViewUtils.setShown(view, visible)

fun setTextNumber(view: TextView, num: Int) = TextViewUtils.setNumber(view, num)
