/*
 * Defines one selectable row in a quality list, drawn through Groupie view binding. The owner
 * creates it with a quality number and a listener, then pushes display state through update and
 * asks the adapter to rebind. bind copies that state onto the views and reports clicks by adapter
 * position. Equality and hash use only quality and listener, so changing the display state never
 * changes the row's identity.
 */
package app.quality

import android.view.View
import android.widget.TextView
import app.databinding.QualityItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrl
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlHlsAbr

class QualityItem(
    val quality: Int = -1,
    private val listener: Listener? = null
) : BindableItem<QualityItemBinding>() {

    interface Listener {
        fun onItemSelected(position: Int)
    }

    /**
     * These three fields are written only by update and read only by bind, so a change shows only
     * after the row is rebound, for example by notifyItemChanged.
     */
    private var selected = false
    private var enabled = true
    private var streamingUrl: StreamingUrl? = null

    override fun initializeViewBinding(view: View): QualityItemBinding = QualityItemBinding.inflate(view)

    override fun getLayout(): Int = R.layout.item_quality

    override fun bind(viewBinding: QualityItemBinding, position: Int) = with(viewBinding) {
        // The check icon takes no space at all when the row is not selected.
        icon.visibility = if (selected) View.VISIBLE else View.GONE
        val label: TextView = subtitle
        label.text = streamingUrl?.label
        subtitle.isEnabled = enabled
        // The title view shows only for an HlsAbr url; a null url hides it.
        title.visibility = if (streamingUrl is StreamingUrlHlsAbr) View.VISIBLE else View.GONE
        root.isEnabled = enabled
        root.setOnClickListener {
            // Reports the bound position, not the quality, so the listener must map the position
            // back to an endpoint using the same row order that built the items.
            listener?.onItemSelected(position)
        }
    }

    fun update(streamingUrl: StreamingUrl?, selected: Boolean, enabled: Boolean) {
        this.streamingUrl = streamingUrl
        this.selected = selected
        this.enabled = enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QualityItem) return false

        if (quality != other.quality) return false
        if (listener != other.listener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = quality.hashCode()
        result = 31 * result + (listener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QualityItem(quality=$quality, listener=$listener)"
    }
}
