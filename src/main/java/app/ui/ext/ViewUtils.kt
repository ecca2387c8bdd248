package app.ui.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.request.ImageRequest
import coil.imageLoader

/**
 * Padding is captured once, so each inset dispatch can add to the original values instead of
 * accumulating.
 */
fun View.setOnApplyInsetsWithPadding(listener: InsetsListener) {
    val initialPadding = InitialPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
    setOnApplyWindowInsetsListener { v, insets ->
        listener.onApplyInsets(v, insets, initialPadding)
        // Insets are returned unconsumed so child views still receive them.
        return@setOnApplyWindowInsetsListener insets
    }
    // Requested after the listener is set so the first dispatch reaches it.
    this.requestApplyInsetsWhenAttached()
}

fun View.getScreenRect(): Rect {
    val location = intArrayOf(0, 0)
    getLocationOnScreen(location)
    val x = location[0]
    return Rect(x, location[1], x + width, location[1] + height)
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * A null or blank path loads errorRes instead; a null or 0 errorRes leaves the image unchanged.
 */
fun ImageView.loadImage(path: String?, errorRes: Int?) {
    if (path.isNullOrBlank()) {
        if (errorRes != null && errorRes != 0) {
            val loader = context.imageLoader

            val request = ImageRequest.Builder(context)
                .data(errorRes)
                .target(this)
                .build()

            loader.enqueue(request)
        }
        return
    }

    val loader = context.imageLoader

    val request = ImageRequest.Builder(context)
        .data(path)
        .target(this)
        .build()

    loader.enqueue(request)
}

fun View.removeFromParent() {
    // Does nothing when the view has no ViewGroup parent.
    val mContainer = this.parent as? ViewGroup
    mContainer?.removeView(this)
}

fun View.setMarginBottom(marginBottom: Int) {
    // Throws ClassCastException if the layout params do not support margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        params.leftMargin,
        params.topMargin,
        params.rightMargin,
        marginBottom
    )
}

fun View.setMarginTop(marginTop: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        params.leftMargin,
        marginTop,
        params.rightMargin,
        params.bottomMargin
    )
}

fun View.setMarginStart(marginStart: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = marginStart
    layoutParams = params
}

fun View.setMarginEnd(marginEnd: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginEnd = marginEnd
    layoutParams = params
}

fun View.setPaddingTop(paddingTop: Int) {
    setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
}

fun View.setPaddingBottom(paddingBottom: Int) {
    setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so insets are requested only on the first attach.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
