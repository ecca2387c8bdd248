/*
 * Holds a view with no binding; OnLiveHomeAdapter uses it for unknown view types.
 */
package genre

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
