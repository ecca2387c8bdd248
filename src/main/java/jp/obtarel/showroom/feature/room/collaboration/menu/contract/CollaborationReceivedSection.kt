/*
 * Pairs a title string resource with the list of received collaboration rooms shown under it.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import jp.obtarel.showroom.R

data class CollaborationReceivedSection(
    val titleResId: Int,
    val receivedList: List<CollaborationReceivedRoom>,
) {
    companion object {
        /**
         * Shared section with no received rooms that still carries the requests title resource.
         */
        val NONE = CollaborationReceivedSection(
            titleResId = R.string.L_COLLAB_REQUESTS_FOR_YOU,
            receivedList = emptyList(),
        )
    }
}
