package app.list

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem

/**
 * A list item that binds through the view binding it creates from its own layout.
 */
abstract class BindingItem<T : ViewBinding>(id: Int) : BindableItem<T>(id) {

    abstract fun createBinding(view: View): T

    abstract fun getLayoutRes(): Int

    override fun initializeViewBinding(view: View): T = createBinding(view)

    override fun getLayout(): Int = getLayoutRes()
}
