/*
 * Adapts a list of talk menu items to the framework's single-line list layout, showing each item's
 * title string and tinting its text. Because no backing list is handed to ArrayAdapter, getCount
 * and getItem supply the data, and super.getView renders getItem's string into the default
 * TextView.
 */
package jp.obtarel.showroom.feature.seltanix.fragment

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.obtarel.showroom.R
import androidx.core.content.ContextCompat
class ColorListAdapter(
    private val items: ArrayList<TalkMenuDialogFragment.Item>,
    private val fragment: TalkMenuDialogFragment,
    activity: FragmentActivity
) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1) {

    override fun getItem(position: Int): String {
        return fragment.resources.getString(items[position].titleRes)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The superclass inflates or reuses simple_list_item_1 and writes getItem(position) into
        // its text1 view, which is why the result is checked for TextView.
        return super.getView(position, convertView, parent).also {
            if (it is TextView) {
                // requireContext throws if the fragment is no longer attached when a row is drawn.
                val defaultColor = ContextCompat.getColor(fragment.requireContext(), R.color.color_text_primary)
                val itemColor = when {
                    // A colorRes of 0 or below means no color was given; for example colorRes = 0
                    // falls back to color_text_primary.
                    items[position].colorRes > 0 -> {
                        ContextCompat.getColor(fragment.requireContext(), items[position].colorRes)
                    }
                    else -> defaultColor
                }
                try {
                    it.setTextColor(itemColor)
                } catch (e: Resources.NotFoundException) { }
            }
        }
    }
}
