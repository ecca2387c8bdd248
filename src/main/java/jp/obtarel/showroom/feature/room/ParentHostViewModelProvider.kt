package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.n1_2
import viewmodel.MissionRepository

/** Finds the nearest room parent directly from fragment composition. */
internal class ParentHostViewModelProvider(
    private val fragment: Fragment
) : () -> n1_2? {
    override fun invoke(): n1_2? {
        var current = fragment.parentFragment
        // Stops at the nearest MissionRepository ancestor; returns null if there is none or it is
        // not n1_2.
        while (current != null && current !is MissionRepository) {
            current = current.parentFragment
        }
        return (current as? MissionRepository) as? n1_2
    }
}
