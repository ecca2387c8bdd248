/*
 * Shows a two-sided battle gauge and connects plain setter calls to Compose state. Each setter
 * writes a snapshot state holder through a private property. Content reads every holder while
 * composing BattleGaugeContent inside BattleGaugeContainer, so each setter call schedules a
 * recomposition with the new value. No call order is required. Until they are set, the points
 * start at 50 each, the face and mode at NORMAL, the fever level at NONE and the aura flag at
 * true.
 */
package jp.obtarel.showroom.feature.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import app.battle.BattleFaceState
import app.battle.BattleType
import app.battle.gauge.BattleGaugeContainer
import app.battle.gauge.BattleGaugeContent

/**
 * 対抗戦ゲージを表示するビュークラス。
 *
 * 自分の点数と相手の点数を視覚的に表示します。
 *
 * ## 使用例
 *
 * ```kotlin
 * val battleGauge = BattleGauge(context)
 *
 * // NORMALモード（デフォルト）でデータを設定
 * battleGauge.setPoints(self = 1500, enemy = 1200)
 * ```
 *
 * @param context ビューのコンテキスト
 * @param attrs XMLから生成する場合の属性セット
 * @param defStyleAttr スタイル属性
 */
class BattleGauge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Both sides start at 50, so before setPoints is called the gauge is fed equal points.
     */
    private val selfValueState = mutableLongStateOf(50L)
    private val enemyValueState = mutableLongStateOf(50L)
    private val faceStateHolder = mutableStateOf(BattleFaceState.NORMAL)
    private val modeStateHolder = mutableStateOf(BattleType.NORMAL)
    private val fendanoLevelState = mutableStateOf(BattleFeverState.NONE)
    /**
     * The FENDANO aura is shown by default and hides only after setFendanoAuraVisible(false).
     */
    private val fendanoAuraVisibleHolder = mutableStateOf(true)

    /**
     * 相手の点数。
     */
    private var enemyValue: Long
        get() = enemyValueState.longValue
        set(value) { enemyValueState.longValue = value }

    /**
     * 自分の点数。
     */
    private var selfValue: Long
        get() = selfValueState.longValue
        set(value) { selfValueState.longValue = value }

    /**
     * 対抗戦の状態。
     */
    private var faceState: BattleFaceState
        get() = faceStateHolder.value
        set(value) {
            faceStateHolder.value = value
        }

    /**
     * 表示モード。
     */
    private var modeState: BattleType
        get() = modeStateHolder.value
        set(value) {
            modeStateHolder.value = value
        }

    /**
     * 燃えのレベル。
     */
    private var fendanoLevel: BattleFeverState
        get() = fendanoLevelState.value
        set(value) {
            fendanoLevelState.value = value
        }

    /**
     * SHURAオーラの表示制御。
     */
    private var fendanoAuraVisibleState: Boolean
        get() = fendanoAuraVisibleHolder.value
        set(value) {
            fendanoAuraVisibleHolder.value = value
        }

    /**
     * Content reads the properties on each pass instead of caching them, which subscribes this
     * composition to every holder.
     */
    @Composable
    override fun Content() {
        BattleGaugeContainer {
            // The aura visibility flag is passed as showFeverNumber, so setFendanoAuraVisible
            // controls that parameter of BattleGaugeContent.
            BattleGaugeContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                myPoint = selfValue,
                enemyPoint = enemyValue,
                icon = faceState,
                type = modeState,
                fever = fendanoLevel,
                showFeverNumber = fendanoAuraVisibleState,
            )
        }
    }

    /**
     * 現在のモードを取得します。
     */
    fun getCurrentMode(): BattleType = modeState

    /**
     * 自分の状態を設定します。
     * @param battleFaceState 状態
     */
    fun setBattleFace(battleFaceState: BattleFaceState) {
        faceState = battleFaceState
    }

    /**
     * 表示モードを設定します。
     * @param mode 表示モード
     */
    fun setMode(mode: BattleType) {
        // getCurrentMode returns whatever was last stored here, or NORMAL before the first call.
        modeState = mode
    }

    /**
     * 自分と相手の点数を設定します。
     * @param self 自分の点数
     * @param enemy 相手の点数
     */
    fun setPoints(self: Long, enemy: Long) {
        // When called on the main thread, both writes finish before the next frame's
        // recomposition, so the gauge reads the new pair instead of one new and one old point.
        selfValue = self
        enemyValue = enemy
    }

    /**
     * SHURAオーラの表示・非表示を設定します。
     * @param visible オーラを表示する場合は true
     */
    fun setFendanoAuraVisible(visible: Boolean) {
        fendanoAuraVisibleState = visible
    }

    /**
     * 燃えのレベルを設定します。
     * @param level 燃えのレベル
     */
    fun setFendanoLevel(level: Int) {
        // The raw level is converted by BattleFeverState.fromLevel, and this method passes any Int
        // through to it without checking.
        fendanoLevel = BattleFeverState.fromLevel(level)
    }
}
