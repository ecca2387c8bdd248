/*
 * A left-edge slide-in panel whose sliding child is the inflated event-and-support layout, parked
 * offscreen at construction. dismiss only calls requestSendTabImpLog on the inner view and does
 * not hide the panel.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.LeftEventAndSupportBinding

class EventAndSupportWindow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LeftWindow(context, attrs, defStyle) {
    val binding = LeftEventAndSupportBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initOffscreen()
    }

    fun dismiss() {
        binding.eventAndSupportView.requestSendTabImpLog()
    }
}
