package ui

import android.view.View
import app.ui.ext.ViewUtils

/** VISIBLE or GONE. */
fun setVisible(view: View, visible: Boolean) = ViewUtils.setVisible(view, visible)

/** VISIBLE or INVISIBLE, so the view keeps its space. */
fun setShown(view: View, shown: Boolean) = ViewUtils.setShown(view, shown)
