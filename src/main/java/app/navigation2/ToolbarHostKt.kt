package app.navigation2

import androidx.fragment.app.Fragment

/**
 * Null when detached or the activity does not implement ToolbarHost.
 */
val Fragment.toolbarHost: ToolbarHost?
    get() = activity as? ToolbarHost
