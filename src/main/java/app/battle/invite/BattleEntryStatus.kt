/*
 * Where a battle invitation stands; the dialog title ignores the status.
 */
package app.battle.invite

import androidx.annotation.StringRes
import app.battle.BattleType
import jp.obtarel.showroom.R

/**
 * バトルエントリーステータス
 */
enum class BattleEntryStatus {
    INVITE,
    REQUESTING,
    RECEIVED;

    /**
     * FENDANO gets the consent title; every other type gets the invite title.
     */
    @StringRes
    fun titleRes(battleType: BattleType): Int =
        if (battleType == BattleType.FENDANO) R.string.L_FENDANO_BATTLE_CONSENT_TITLE else R.string.L_INVITE_BATTLE
}
