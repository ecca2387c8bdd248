/*
 * A plain view that installs StatusBarInsetsListener once attached, so its height follows the
 * status bar's top inset.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.ui.ext.setInsetsListener

class StatusBarSpaceView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setInsetsListener(StatusBarInsetsListener())
    }
}
