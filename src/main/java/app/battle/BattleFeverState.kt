/*
 * Whether the fever line is shown, taken from an optional FeverPeriod.
 */
package app.battle

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.FeverPeriod

/**
 * フィーバーライン表示・非表示状態
 */
enum class BattleFeverState {
    NONE,
    IN_FEVER;

    companion object {
        /**
         * Only nullness counts; the period's contents are never read.
         */
        fun fromFeverPeriod(period: FeverPeriod?): BattleFeverState = if (period != null) IN_FEVER else NONE
    }
}
