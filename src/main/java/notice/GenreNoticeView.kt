package notice

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import jp.obtarel.showroom.data.source.remote.net.value.GenreNotice

/**
 * A notice row of a genre tab: one line of text from the notice's string resource.
 */
class GenreNoticeView(inflater: LayoutInflater, parent: ViewGroup) {
    val root: TextView = TextView(inflater.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    var message: GenreNotice? = null
        set(value) {
            field = value
            root.text = value?.let { root.context.getString(it.messageRes) }.orEmpty()
        }
}
