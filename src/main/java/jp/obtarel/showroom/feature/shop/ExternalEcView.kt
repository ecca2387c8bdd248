/*
 * Inflates the external EC layout into itself and binds the given view model to it, passing the
 * link listener on to the layout's link list.
 */
package jp.obtarel.showroom.feature.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.databinding.ExternalEcBinding
import app.shop.ExternalEcLinkListener
import app.shop.ExternalEcViewModel

@SuppressLint("ViewConstructor")
class ExternalEcView(
    context: Context,
    val viewModel: ExternalEcViewModel,
    val listener: ExternalEcLinkListener,
    val lifecycleOwner: LifecycleOwner
) : FrameLayout(context) {
    private val binding = ExternalEcBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Giving the binding a lifecycle owner lets layout expressions follow LiveData changes in
        // the view model.
        binding.lifecycleOwner = lifecycleOwner
        binding.viewModel = viewModel
        binding.linkList.listener = listener
    }
}
