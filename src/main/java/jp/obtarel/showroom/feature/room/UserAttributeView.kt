/*
 * Shows one user attribute as a badge made of a container, an optional icon and an optional label,
 * inflated from view_user_attribute. setupView reads the attribute's background, rounded-icon,
 * icon and text resources and shows or hides each part. A null attribute is treated as
 * UserAttribute.NONE, which hides the whole container. Callers reach the label either through
 * binding or through textView.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ImageTextBinding
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.UserAttribute
import app.ui.ext.DpConverter
import app.ui.ext.ViewUtils

class UserAttributeView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    val binding: ImageTextBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_user_attribute, this, true)

    /**
     * Reads through to binding.label on each access, so callers style the same view that setupView
     * fills.
     */
    val textView: AppCompatTextView get() = binding.label

    fun setupView(attribute: UserAttribute?) {
        val attribute = attribute ?: UserAttribute.NONE

        // With NONE nothing inside the container is touched, so the icon, label and background
        // keep whatever an earlier call set.
        if (attribute == UserAttribute.NONE) {
            ViewUtils.hide(binding.container)
        } else {
            ViewUtils.show(binding.container)
            // A null backgroundRes leaves the previous background in place rather than clearing
            // it.
            when(val attrRes = attribute.backgroundRes) {
                null ->  {}
                else -> binding.container.setBackgroundResource(attrRes)
            }
            // Without a rounded icon, the container gets fresh wrap-content LinearLayout params.
            // With one, its background is replaced by that resource, overriding backgroundRes, and
            // its existing params are set to a 12 dp square.
            when(val attrRes = attribute.roundedIconRes) {
                null -> binding.container.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                else -> {
                    binding.container.setBackgroundResource(attrRes)
                    binding.container.layoutParams.height = DpConverter.dpToPx(12)
                    binding.container.layoutParams.width = DpConverter.dpToPx(12)
                }
            }
            when(val iconRes = attribute.iconRes) {
                null -> {
                    ViewUtils.hide(binding.icon)
                }
                else -> {
                    ViewUtils.show(binding.icon)
                    binding.icon.setImageResource(iconRes)
                }
            }
            // A null textRes hides the label; otherwise the text is resolved and the label shown.
            // For example, the top-10 rank attribute calls getString(labelRes, 10), which fills
            // the string's format slot with 10. Any attribute not listed uses its string without
            // arguments.
            when(val labelRes = attribute.textRes) {
                null -> {
                    ViewUtils.hide(binding.label)
                }
                else -> {
                    // Rank attributes format their rank number into the label
                    val labelText = when(attribute) {
                        UserAttribute.AKB48G_TOP1 -> context.getString(labelRes, 1)
                        UserAttribute.AKB48G_TOP2 -> context.getString(labelRes, 2)
                        UserAttribute.AKB48G_TOP3 -> context.getString(labelRes, 3)
                        UserAttribute.AKB48G_TOP10 -> context.getString(labelRes, 10)
                        UserAttribute.AKB48G_TOP48 -> context.getString(labelRes, 48)
                        UserAttribute.AKB48G_TOP50 -> context.getString(labelRes, 50)
                        UserAttribute.AKB48G_TOP100 -> context.getString(labelRes, 100)
                        UserAttribute.AKB48G_TOP300 -> context.getString(labelRes, 300)
                        else -> context.getString(labelRes)
                    }
                    ViewUtils.show(binding.label)
                    binding.label.text = labelText

                }
            }
        }
    }
}
