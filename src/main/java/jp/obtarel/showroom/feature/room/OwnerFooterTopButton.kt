/*
 * Round footer button view with an icon, a tintable icon background and a badge. XML attributes
 * supply the icon and a background tint, defaulting to sr_primary_dark, and the setters update the
 * bound views afterwards. Selection recolors only the icon image and leaves the background tint
 * alone.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.showroom.shared.Styleable
import app.showroom.shared.databinding.OwnerFooterTopButtonBinding
import app.showroom.shared.view.ImageTintUtils
import jp.obtarel.showroom.R

class OwnerFooterTopButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = OwnerFooterTopButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonImageResource: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.icon.setImageResource(it)
            }
        }

    /**
     * Applied as the icon's background tint, not the image tint; null leaves the current tint
     * unchanged.
     */
    var buttonTint: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.icon.backgroundTintList = ColorStateList.valueOf(it)
            }
        }

    /**
     * Null or "" hides the badge with GONE; any other text is shown.
     */
    var badgeText: String? = null
        set(value) {
            field = value
            if (value?.isNotEmpty() == true) {
                binding.badgeText.setText(value)
                binding.badgeText.visibility = View.VISIBLE
            } else {
                binding.badgeText.visibility = View.GONE
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, Styleable.OwnerFooterTopButton)
        // Not filtered for 0, so a missing icon attribute reaches setImageResource(0).
        buttonImageResource = a.getResourceId(0, 0)
        // Falls back to sr_primary_dark, so buttonTint is never null after construction.
        buttonTint = a.getColor(1, ContextCompat.getColor(context, R.color.sr_primary_dark))
        a.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.let {
            // Accent when selected, white otherwise; the background tint set from buttonTint is
            // not touched.
            ImageTintUtils.setTint(it.icon, ContextCompat.getColor(context, if (selected) R.color.sr_accent else R.color.color_white))
        }
    }
}
