/*
 * Right-side window form of the external EC panel. It binds the view model and link listener both
 * when built and whenever initOffscreen runs again.
 */
package jp.obtarel.showroom.feature.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import app.databinding.RoomRightExternalEcBinding
import jp.obtarel.showroom.feature.room.menu.landscape.RightWindow
import app.shop.ExternalEcLinkListener
import app.shop.ExternalEcViewModel

@SuppressLint("ViewConstructor")
class ExternalEcWindow(
    context: Context,
    val viewModel: ExternalEcViewModel,
    val lifecycleOwner: LifecycleOwner
) : RightWindow(context) {
    private val binding = RoomRightExternalEcBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: ExternalEcLinkListener? = null
        set(value) {
            field = value
            // Pushes the new listener to the list at once instead of waiting for the next
            // initOffscreen.
            binding.linkList.listener = value
        }

    init {
        binding.lifecycleOwner = lifecycleOwner
        initOffscreen()
    }

    /**
     * Runs the superclass step first, then reapplies the view model and current listener to the
     * binding.
     */
    override fun initOffscreen() {
        super.initOffscreen()
        binding.viewModel = viewModel
        binding.linkList.listener = listener
    }
}
