/*
 * Holds the nullable collaboration guest shared by all roles; EMPTY is the no-guest value.
 */
package app.battle

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationGuest

/**
 * 全ロール共通のコラボ関連フィールド。
 */
data class CollaborationCommonState(
    val guest: CollaborationGuest?,
) {
    companion object {
        /**
         * One shared instance, usable as the default wherever no guest is set.
         */
        val EMPTY = CollaborationCommonState(
            guest = null,
        )
    }
}
