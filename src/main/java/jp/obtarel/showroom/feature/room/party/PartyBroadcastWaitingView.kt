/*
 * Resizes the inner parts of the party broadcast waiting screen by one scale factor. Each size is
 * computed from its dimension resource, so repeated calls never compound.
 */
package jp.obtarel.showroom.feature.room.party

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewPartyBroadcastWaitingBinding
import jp.obtarel.showroom.R

class PartyBroadcastWaitingView @JvmOverloads constructor(context: Context, attr: AttributeSet) :
        ConstraintLayout(context, attr) {

    val binding: ViewPartyBroadcastWaitingBinding = ViewPartyBroadcastWaitingBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * Each size is the resource value times scale, truncated by toInt. For example, a 100 px
     * dimension at scale 0.75 becomes 75 px. The LayoutParams are copied and reassigned so the
     * change goes through setLayoutParams and a new layout pass.
     */
    fun setScale(scale: Float) {

        binding.logo.apply {
            this.layoutParams = LayoutParams(this.layoutParams as LayoutParams).apply {
                this.height = (context.resources.getDimensionPixelSize(R.dimen.party_waiting_logo_image_height) * scale).toInt()
            }
        }

        binding.loadingIndicator.apply {
            this.layoutParams = LayoutParams(this.layoutParams as LayoutParams).apply {
                this.width =
                    (context.resources.getDimensionPixelSize(R.dimen.party_waiting_loading_indicator_size) * scale).toInt()
                this.height =
                    (context.resources.getDimensionPixelSize(R.dimen.party_waiting_loading_indicator_size) * scale).toInt()
            }
        }

        binding.text.apply {
            // getDimensionPixelOffset truncates rather than rounds, and COMPLEX_UNIT_PX applies
            // the result as raw pixels, so the already-resolved size is not converted again.
            val size = (context.resources.getDimensionPixelOffset(R.dimen.party_waiting_text_size) * scale)
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

}
