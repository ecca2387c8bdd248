/*
 * Helpers for views: visibility, margins and padding, image loading with Coil, screen bounds, and
 * window insets handled against the padding a view had at setup. setOnApplyInsetsWithPadding saves
 * that padding once, installs the insets listener, then makes sure insets get requested once the
 * view is attached, since only attached views receive them. ViewUtils and the short aliases at the
 * end forward to these extensions.
 */
package app.ui.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil.request.ImageRequest
import coil.imageLoader

fun View.setOnApplyInsetsWithPadding(listener: InsetsListener) {
    // Padding is saved before any insets arrive, so the listener can add insets to this fixed base
    // rather than to padding it has already changed.
    val initialPadding = InitialPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
    setOnApplyWindowInsetsListener { v, insets ->
        listener.onApplyInsets(v, insets, initialPadding)
        // Insets are returned unconsumed, so child views still receive them.
        return@setOnApplyWindowInsetsListener insets
    }
    this.requestApplyInsetsWhenAttached()
}

fun View.getScreenRect(): Rect {
    // Filled with the top-left corner in screen coordinates; width and height give the far edges,
    // e.g. a 100×40 view at (10, 200) yields Rect(10, 200, 110, 240).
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
    // GONE frees the view's layout space, while INVISIBLE in setVisibleOrInvisible keeps it.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun ImageView.loadImage(path: String?, errorRes: Int?) {
    // A null or blank path loads errorRes instead; when errorRes is null or 0, which is no
    // resource, nothing is requested and the current image stays.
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

    // Coil loads asynchronously, so this returns before the image is set.
    loader.enqueue(request)
}

fun View.removeFromParent() {
    // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
    val mContainer = this.parent as? ViewGroup
    mContainer?.removeView(this)
}

fun View.setMarginBottom(marginBottom: Int) {
    // The cast throws when the view has no layout params or they are not MarginLayoutParams.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        params.leftMargin,
        params.topMargin,
        params.rightMargin,
        marginBottom
    )
    // Assigning the params back requests a new layout, so the margin takes effect.
    layoutParams = params
}

fun View.setMarginTop(marginTop: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(
        params.leftMargin,
        marginTop,
        params.rightMargin,
        params.bottomMargin
    )
    layoutParams = params
}

fun View.setMarginStart(marginStart: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Start and end map to left or right according to the layout direction.
    params.marginStart = marginStart
    layoutParams = params
}

fun View.setMarginEnd(marginEnd: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.marginEnd = marginEnd
    layoutParams = params
}

fun View.setPaddingTop(paddingTop: Int) {
    // The parameter shadows the property, so only the top padding changes and the other sides keep
    // their values.
    setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
}

fun View.setPaddingBottom(paddingBottom: Int) {
    // As in setPaddingTop, only the bottom side takes the new value.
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
                // The listener removes itself, so insets are requested only on the first attach.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Static forms of the view extensions above, for callers that pass the view as an argument.
 */
object ViewUtils {
    /**
     * setVisible and setVisibleOrGone behave the same.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    @JvmStatic
    fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    @JvmStatic
    fun setShown(view: View, shown: Boolean) = view.setVisibleOrInvisible(shown)

    @JvmStatic
    fun show(view: View) = view.show()

    /**
     * hide uses GONE, so the view also stops taking layout space.
     */
    @JvmStatic
    fun hide(view: View) = view.setGone()

    @JvmStatic
    fun removeFromParent(view: View) = view.removeFromParent()

    @JvmStatic
    fun setMarginTop(view: View, marginTop: Int) = view.setMarginTop(marginTop)

    @JvmStatic
    fun setMarginBottom(view: View, marginBottom: Int) = view.setMarginBottom(marginBottom)

    @JvmStatic
    fun setSize(view: View, size: Int) {
        // Width and height get the same pixel value, making the view square; the view must already
        // have layout params.
        view.layoutParams = view.layoutParams.apply {
            width = size
            height = size
        }
    }

    @JvmStatic
    fun getGlobalRect(view: View): Rect = view.getScreenRect()

    @JvmStatic
    fun loadImage(view: ImageView, path: String?, errorRes: Int?) = view.loadImage(path, errorRes)

    @JvmStatic
    fun doOnApplyWindowInsets(view: View, listener: InsetsListener) = view.setOnApplyInsetsWithPadding(listener)
}

fun View.setVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.visible() = show()

fun View.setInsetsListener(listener: InsetsListener) = setOnApplyInsetsWithPadding(listener)

fun View.applyGone() = setGone()

fun View.applyVisible() = show()

/** Sizes a view that sits in the space beside the centered page to that space. */
fun View.applyStartSpace(space: Int) {
    // Reassigning the params applies the new width; height is unchanged.
    layoutParams = layoutParams.apply { width = space }
}

fun View.applyEndSpace(space: Int) {
    // Same as applyStartSpace: only the width changes.
    layoutParams = layoutParams.apply { width = space }
}
