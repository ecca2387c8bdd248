package app.navigation2

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner

/**
 * Fragments reach this via toolbarHost, which casts their activity.
 */
interface ToolbarHost {

    /**
     * The toolbar last set up, which the drawer's toggle attaches to; null before any.
     */
    val toolbar: Toolbar?

    fun setupToolBar(
        lifecycleOwner: LifecycleOwner,
        toolbar: Toolbar,
        title: String? = null,
    )

    fun setUpButtonVisible(showUpButton: Boolean)

    fun navigateUp()
}
