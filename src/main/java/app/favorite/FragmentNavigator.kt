/*
 * Lets a fragment ask its host to display another fragment under a tag.
 */
package app.favorite

import androidx.fragment.app.Fragment

interface FragmentNavigator {
    fun showFragment(fragment: Fragment, tag: String)
}
