/*
 * Looks up the fragment's activity as a ToolbarHost, null otherwise.
 */
@file:JvmName("ToolbarHostKt")

package app.navigation2

import androidx.fragment.app.Fragment

val Fragment.toolbarHost: ToolbarHost?
    @JvmName("findToolbarHost") get() = activity as? ToolbarHost
