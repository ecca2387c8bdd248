/*
 * Builds a footer button from an inflated icon, dot and label layout. The init block reads its
 * icon, text and pixel text size from the EffectButton styleable attributes through the property
 * setters. Selection recolours the icon and label.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.OwnerFooterEffectBinding
import jp.obtarel.showroom.R
import ui.adapters.setImageTint
import androidx.core.content.ContextCompat

class EffectButton(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    companion object

    private val binding: OwnerFooterEffectBinding = OwnerFooterEffectBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The initial value is stored without running the setter, so only init or a later assignment
     * updates the icon; null leaves the current icon in place.
     */
    var buttonImageResource: Int? = 0
        set(value) {
            field = value
            value?.let { binding.secondIcon.setImageResource(it) }
        }

    var buttonText: String? = null
        set(value) {
            field = value
            value?.let { binding.label.text = it }
        }

    /**
     * Set button text size in pixels
     */
    var textSize: Int? = 0
        set(value) {
            field = value
            value?.let { binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        }

    /**
     * Set visibility of the dot
     */
    var showDot = false
        set(value) {
            field = value
            binding.firstIcon.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }

    /**
     * 0 clears the selection and 1 sets it; any other value is stored but leaves the selection
     * unchanged.
     */
    var state: Int = 0
        set(value) {
            field = value
            when (value) {
                0 -> isSelected = false
                1 -> isSelected = true
            }
        }

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.EffectButton)

        // The indices 0, 1 and 2 are positions in the EffectButton styleable array; a missing text
        // attribute gives null, which leaves the label as inflated.
        buttonImageResource = a.getResourceId(0, 0)
        buttonText = a.getString(1)
        // Falls back to the effect_button_text_size dimension when the attribute is absent.
        textSize = a.getDimensionPixelSize(
            2,
            resources.getDimensionPixelSize(R.dimen.effect_button_text_size)
        )
        // Recycled only after all three reads, because the typed array must not be used once
        // recycled.
        a.recycle()
    }

    /**
     * Both direct selection and the state setter pass through here, so the icon tint and label
     * colour switch together: accent when selected, white otherwise.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setImageTint(binding.secondIcon, ContextCompat.getColor(context, if (selected) R.color.sr_accent else R.color.color_white))
        binding.label.setTextColor(ContextCompat.getColor(context, if (selected) R.color.sr_accent else R.color.color_white))
    }
}
