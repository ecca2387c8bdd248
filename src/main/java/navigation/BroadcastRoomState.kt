package navigation

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/** The start-live dialog's back stack: the top route is the step shown. */
typealias BroadcastRoomState<T> = NavBackStack<T>

/** A step of the start-live dialog's back stack. */
typealias StartLiveRoute = NavKey
