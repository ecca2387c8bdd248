/*
 * Lets any home dialog be shown through one call that takes a nullable fragment manager.
 */
package app.home.dialog

import androidx.fragment.app.FragmentManager

interface DialogShowable {
    fun show(fragmentManager: FragmentManager?)
}
