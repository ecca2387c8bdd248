/*
 * Holds any view for the home list; homeContentView is that view when it implements
 * HomeTopItemListener, else null.
 */
package feature.home.top

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import home.top.viewholder.HomeTopItemListener

/**
 * 任意の [View] を保持する ViewHolder。
 */
class HomeItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val view: View = itemView

    val homeContentView: HomeTopItemListener?
        get() = view as? HomeTopItemListener
}
