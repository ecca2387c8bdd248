package nav

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object NavHelper {
    /** The controller of the nav host that holds [fragment]. */
    fun controllerOf(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
