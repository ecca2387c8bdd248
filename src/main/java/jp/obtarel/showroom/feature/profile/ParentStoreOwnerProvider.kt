/*
 * Walks up the parent-fragment chain from the given fragment's parent and returns the first
 * ProfileMarker ancestor as a ViewModelStoreOwner, or null when none exists.
 */
package jp.obtarel.showroom.feature.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import feature.profile.ProfileMarker

/**
 * This provides the [ViewModelStoreOwner] that is the upper [ProfileMarker] or null.
 */
internal class ParentStoreOwnerProvider constructor(private val fragment: Fragment) :
  () -> ViewModelStoreOwner? {
  override fun invoke(): ViewModelStoreOwner? {
    var parent = fragment.parentFragment
    while (parent != null) {
      if (parent is ProfileMarker) {
        break
      }
      parent = parent.parentFragment
    }
    // The loop ends either at a ProfileMarker or with parent null, so this yields the marker or
    // null.
    return parent as? ProfileMarker as? ViewModelStoreOwner
  }
}
