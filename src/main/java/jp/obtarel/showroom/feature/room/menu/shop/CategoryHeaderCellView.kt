/*
 * A header cell that inflates its layout into itself and forwards every tap on its root view to
 * one registered OnCellClickListener.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.CategoryHeaderCellBinding

class CategoryHeaderCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    private val binding: CategoryHeaderCellBinding

    private var onCellClickListener: OnCellClickListener? = null


    init {
        val inflater = LayoutInflater.from(context)
        binding = CategoryHeaderCellBinding.inflate(inflater, this, true)

        binding.root.setOnClickListener {
            // Taps before a listener is set do nothing, and calling setOnCellClickListener again
            // replaces the previous listener.
            onCellClickListener?.onCellClick()
        }
    }


    fun setOnCellClickListener(onCellClickListener: OnCellClickListener) {
        this.onCellClickListener = onCellClickListener
    }


    interface OnCellClickListener {
        fun onCellClick()

    }

}
