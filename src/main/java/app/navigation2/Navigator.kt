/*
 * Opens a destination from an activity; by default nothing is popped from the back stack.
 */
package app.navigation2

import android.app.Activity
import jp.obtarel.showroom.navigation.Destination

interface Navigator {
    fun navigate(
        activity: Activity,
        destination: Destination,
        popUpToOption: PopUpToOption = PopUpToOption.NoPopUp,
    )
}
