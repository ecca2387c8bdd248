/*
 * Runnable that, when run, scrolls layout to its currently selected tab with zero offset.
 */
package jp.obtarel.showroom.common.view

import android.view.View

class ScrollToSelectedTab(val view: View, val layout: SRTabLayout) : Runnable {
    override fun run() {
        layout.setScrollPosition(layout.selectedTabPosition, 0f, true)
    }
}
