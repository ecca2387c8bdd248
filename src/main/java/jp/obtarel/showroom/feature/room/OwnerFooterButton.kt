/*
 * Footer button view that inflates its own layout with an icon, a label and a badge. XML
 * attributes set the icon and label at construction, and the property setters update the bound
 * views afterwards. Disabled state shows as half alpha; selected state tints both icon and label
 * with the accent color.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.showroom.shared.Styleable
import app.showroom.shared.databinding.OwnerFooterButtonBinding
import app.showroom.shared.view.ImageTintUtils
import jp.obtarel.showroom.R

class OwnerFooterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = OwnerFooterButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * A null assignment leaves the current image in place; it does not clear it.
     */
    var buttonImageResource: Int? = null
        set(value) {
            field = value
            value?.let {
                binding.icon.setImageResource(it)
            }
        }

    var buttonText: String? = null
        set(value) {
            field = value
            value?.let {
                binding.text.setText(it)
            }
        }

    /**
     * Null or "" hides the badge with GONE so it takes no space; any other text is shown.
     */
    var badgeText: String? = null
        set(value) {
            field = value
            if (value?.isNotEmpty() == true) {
                binding.badge.setText(value)
                binding.badge.visibility = View.VISIBLE
            } else {
                binding.badge.visibility = View.GONE
            }
        }

    init {
        val a = context.obtainStyledAttributes(attrs, Styleable.OwnerFooterButton)
        // Index 0 is the icon and index 1 the label in Styleable.OwnerFooterButton; a missing icon
        // yields id 0, which maps to null so no image is set.
        buttonImageResource = a.getResourceId(0, 0).takeIf { it != 0 }
        buttonText = a.getString(1)
        a.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Reads isEnabled after the super call, so disabled gives alpha 0.5 and enabled gives 1.
        alpha = if (isEnabled) 1f else 0.5f
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.let {
            // Icon and label share one color: accent when selected, white otherwise.
            ImageTintUtils.setTint(it.icon, ContextCompat.getColor(context, if (selected) R.color.sr_accent else R.color.color_white))
            it.text.setTextColor(ContextCompat.getColor(context, if (selected) R.color.sr_accent else R.color.color_white))
        }
    }
}
