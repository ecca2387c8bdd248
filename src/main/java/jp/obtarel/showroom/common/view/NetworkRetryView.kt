/*
 * Retry panel whose binding is inflated into itself. The button calls the listener set at tap
 * time, and show and hide switch between visible and gone, so a hidden panel takes no space.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewNetworkRetryBinding

class NetworkRetryView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    var listener: OnRetryListener? = null
    private val binding: ViewNetworkRetryBinding = ViewNetworkRetryBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    ).apply {
        retryButton.setOnClickListener {
            listener?.onRetry()
        }
    }

    init {
        // A clickable view consumes taps on its area instead of passing them to views beneath.
        isClickable = true
        isFocusable = true
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun interface OnRetryListener {
        fun onRetry()
    }
}
