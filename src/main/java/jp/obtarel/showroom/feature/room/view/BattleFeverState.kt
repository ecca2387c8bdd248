package jp.obtarel.showroom.feature.room.view

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import jp.obtarel.showroom.R

/**
 * 修羅バトルの燃えのレベル
 *
 * @property fever 燃えの数字アニメーション (APNG)。無い場合は null
 * @property scale 燃えの数字アニメーションの拡大率
 * @property icon ゲージ上のアイコン
 */
enum class BattleFeverState(
    @RawRes val fever: Int?,
    val scale: Float,
    @DrawableRes val icon: Int,
) {
    NONE(null, 1f, R.drawable.ic_fendano_bear),
    RAINBOW(null, 1f, R.drawable.battle_treasure_rainbow);

    /** 勝利バッジに重ねる画像 */
    @DrawableRes
    fun imageRes(): Int = icon

    companion object {
        /** レベル 0 以下は NONE、それより上は RAINBOW。 */
        fun fromLevel(level: Int): BattleFeverState = if (level > 0) RAINBOW else NONE
    }
}
