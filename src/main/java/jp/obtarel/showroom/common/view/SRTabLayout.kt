/*
 * Tab layout that bolds the selected tab's label and scrolls the selected tab into view after each
 * layout pass.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import com.google.android.material.tabs.TabLayout
import jp.obtarel.showroom.R

class SRTabLayout(
    context: Context,
    attrs: AttributeSet
) : TabLayout(context, attrs) {

    init {
        this.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab ?: return

                // A custom view is set only the first time a tab is selected; later selections
                // reuse it.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.sr_tablayout_text)
                }

                val text = tab.customView?.findViewById<TextView>(android.R.id.text1)
                text?.let {
                    // The tab layout's own text colors are applied to the custom label here.
                    it.setTextColor(tabTextColors)
                    it.typeface = Typeface.DEFAULT_BOLD
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                (tab?.customView as? TextView)?.apply {
                    typeface = Typeface.DEFAULT
                }
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 選択中のタブの位置までスクロールする
        if (selectedTabPosition != -1) {
            // Deferred to just before the next draw so the scroll uses finished tab positions. The
            // listener removes itself after one run, and each layout pass adds another.
            OneShotPreDrawListener.add(this) {
                setScrollPosition(selectedTabPosition, 0f, true)
            }
        }
    }
}
