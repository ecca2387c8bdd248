/*
 * Binding helpers for views, most of them thin forwards to ViewUtils, ImageUtils and
 * TextViewUtils. The insets helpers register a listener through ViewUtils.doOnApplyWindowInsets.
 * On each dispatch the listener picks the chosen system bar, cutout and keyboard insets and sets
 * the view's padding to the given padding plus those insets. CommonBindingAdapters repeats three
 * of the forwards as static methods on an object.
 */
@file:JvmName("ViewExtensionsKt")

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
import androidx.core.view.WindowInsetsCompat
/**
 * Bottom is passed as false, so with applyInsets true the bottom offset comes only from the ime
 * branch: the keyboard height while it shows, otherwise the system bottom inset.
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
                // The two types are OR-ed, so each side gets the union of the bar and cutout
                // insets.
                val systemInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
                    .getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                val imeInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
                    .getInsets(WindowInsetsCompat.Type.ime())
                val leftPadding = if (left) {
                    systemInsets.left
                } else 0
                val topPadding = if (top) {
                    systemInsets.top
                } else 0
                val rightPadding = if (right) {
                    systemInsets.right
                } else 0
                val bottomPadding = if (bottom) {
                    systemInsets.bottom
                } else 0
                val imePadding = if (ime) {
                    // With ime set, the bottom offset is imeInsets.bottom when this check passes,
                    // otherwise systemInsets.bottom.
                    if (!WindowInsetsCompat.toWindowInsetsCompat(insets).isVisible(WindowInsetsCompat.Type.ime())) {
                        systemInsets.bottom
                    } else {
                        imeInsets.bottom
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
                        // Example: if getVerticalInsets gives 2000, the limit is 300. A first
                        // bottom of 120 is stored, and a later 900 is cut back by 780 to 120. A
                        // first value above the limit is stored as is, because none has been
                        // accepted yet.
                        if (lastBottomInset >= 0) {
                            adjustedBottomPadding -= (bottomPadding - lastBottomInset)
                        } else {
                            lastBottomInset = bottomPadding
                        }
                    } else {
                        lastBottomInset = bottomPadding
                    }
                }
                // Offsets are added to the values in padding, not to the view's current padding,
                // so the result depends only on padding and the current insets.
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

/**
 * Forwards visible unchanged to ViewUtils.setShown.
 */
fun setViewHidden(view: View, visible: Boolean) = ViewUtils.setShown(view, visible)

fun setTextNumber(view: TextView, num: Int) = TextViewUtils.setNumber(view, num)

fun setVisible(view: View, visible: Boolean) = setViewVisible(view, visible)

/**
 * Forwards to applyInsetsPadding with all five flags given explicitly.
 */
fun applyWindowInsetsPadding(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean, ime: Boolean) =
    applyInsetsPadding(view, left, top, right, bottom, ime)

/** The binding adapters above under the class name some bindings call. */
object CommonBindingAdapters {
    // @JvmStatic lets Java call these as static methods of CommonBindingAdapters.
    @JvmStatic
    fun setViewVisible(view: View, visible: Boolean) = ui.adapters.setViewVisible(view, visible)

    @JvmStatic
    fun setTextNumber(view: TextView, num: Int) = ui.adapters.setTextNumber(view, num)

    @JvmStatic
    fun loadImage(view: ImageView, urlString: String?, errorRes: Int?) = ui.adapters.loadImage(view, urlString, errorRes)
}
