/*
 * A header cell that inflates its layout into itself and, when its container is tapped, opens the
 * add-item category dialog with the ApiParams passed to setup(). setup() must run before the first
 * tap, because the click handler reads the lateinit apiParams.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.databinding.AddItemHeaderCellBinding
import app.shop.ApiParams
import app.shop.CategoryDialogFragment

/**
 * 「アイテムを追加する」セル
 */
class AddItemHeaderCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val binding: AddItemHeaderCellBinding
    private lateinit var apiParams: ApiParams

    init {
        val inflater = LayoutInflater.from(context)
        binding = AddItemHeaderCellBinding.inflate(inflater, this, true)

        binding.container.setOnClickListener {
            // The cast throws unless the view was created with a FragmentActivity context.
            val activity = context as FragmentActivity
            CategoryDialogFragment.showAddItemDialog(activity.supportFragmentManager, apiParams)
        }
    }

    fun setup(apiParams: ApiParams) {
        this.apiParams = apiParams
    }

}
