/*
 * Wraps a list cell; cellView is null unless the view implements RoomSetupListener.
 */
package app.onlive.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.RoomSetupListener

class CellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var cellView: RoomSetupListener? = view as? RoomSetupListener
}
