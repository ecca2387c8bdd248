/*
 * Wraps a Toolbar in a ConstraintLayout inflated from a binding, adding a logo, a badge icon, a
 * status-bar spacer and a bottom border. XML attributes set the starting border and logo state,
 * and the public setters toggle each piece later. Inside an AppBarLayout it scrolls away and comes
 * back on any reverse scroll.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import jp.obtarel.showroom.R
import app.databinding.ToolbarWithBadgeBinding2

class ToolbarWithBadgeView(
    context: Context,
    attrs: AttributeSet?,
) :
    ConstraintLayout(context, attrs) {

    companion object {
        @JvmStatic
        fun findFromToolbar(toolbar: Toolbar?): ToolbarWithBadgeView? {
            if (toolbar == null) return null
            var parent = toolbar.parent
            while (parent != null) {
                if (parent is ToolbarWithBadgeView) return parent
                parent = parent.parent
            }
            // Reached only after the loop hit a null parent, so this yields null.
            return parent as? ToolbarWithBadgeView
        }
    }

    /**
     * Inflated with attachToRoot true, and declared before init, so the layout's views are
     * children of this view when init runs.
     */
    private val binding = ToolbarWithBadgeBinding2.inflate(LayoutInflater.from(context), this, true)
    val toolbar: Toolbar
        get() = binding.toolbar

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ToolbarWithBadgeView,
            0,
            0
        )

        // Indexes follow the attribute order in R.styleable.ToolbarWithBadgeView. The border
        // defaults to shown and the logo to hidden.
        val showBorder = typedArray.getBoolean(0, true)
        val showLogo = typedArray.getBoolean(1, false)
        typedArray.recycle()

        setBorderBottom(showBorder)
        setLogoVisibility(showLogo)
        // Elevation comes from a dimen resource and the outline provider is cleared, so no
        // outline-based shadow is drawn.
        this.elevation = context.resources.getDimension(R.dimen.toolbar_badge_view_non_shadow_elevation)
        this.outlineProvider = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (layoutParams as? AppBarLayout.LayoutParams)?.apply {
            scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        }
    }

    fun setLogoVisibility(visible: Boolean) {
        binding.logoImage.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    fun setBadgeVisibility(visible: Boolean) {
        binding.badgeIcon.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    fun setBorderBottom(visible: Boolean) {
        toolbar.background =
            if (visible) context.getDrawable(R.drawable.bg_toolbar_border_bottom) else context.getDrawable(
                R.color.color_primary
            )
    }

    fun setStatusBarSpace(enableStatusBarSpace: Boolean) {
        if (enableStatusBarSpace) {
            binding.statusBarSpace.visibility = View.VISIBLE
        } else {
            binding.statusBarSpace.visibility = View.GONE
            // The height is forced to 0 as well, because StatusBarInsetsListener skips gone views
            // and so will not reset it while the spacer stays hidden.
            binding.statusBarSpace.layoutParams = binding.statusBarSpace.layoutParams.apply {
                height = 0
            }
        }
        this.requestLayout()
    }

    /** Moves the badge to the top-right corner of each image button in the toolbar once it is laid out. */
    fun alignBadgeToButtons() {
        val childCount = toolbar.childCount
        for (i in 0 until childCount) {
            val axisButton = toolbar.getChildAt(i)
            if (axisButton is AppCompatImageButton) {
                axisButton.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.badgeIcon.apply {
                            // Example: a button at x 100 with width 48 and a 10-wide badge gives
                            // translationX 100 + 48 - 20 = 128; a button at y 8 with a 10-high
                            // badge gives translationY -2.
                            this.translationX =
                                axisButton.x + axisButton.width - this.width * 2f
                            this.translationY = axisButton.y - this.height
                        }
                        // Removed after the first layout pass, so each button moves the badge
                        // once; with several buttons, the last one laid out decides where it ends
                        // up.
                        axisButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                });
            }
        }
    }
}
