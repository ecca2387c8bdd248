/*
 * Draws a collaboration battle overlay in Compose and lets callers drive it through update methods
 * that write snapshot state. Each update method stores its arguments into state holders through
 * private properties. Content reads all of them and passes them to CollaborationOverlayContent
 * inside Theme, so every write triggers a recomposition. The view starts hidden, and
 * setActiveVisible(true) must be called before anything is drawn, because it both makes the view
 * VISIBLE and lets Content get past its early return. Taps leave the view only through the three
 * callback properties.
 */
package jp.obtarel.showroom.feature.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import app.battle.BattleProgress
import app.battle.BattleRankingUserData
import app.battle.BattleTab
import app.battle.BattleType
import app.theme.Theme

class CollaborationOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Mute starts false and changes only through applyMuted, so a tap alone does not flip it.
     */
    private val mutedState = mutableStateOf(false)
    private val activeState = mutableStateOf(false)
    private val feverState = mutableStateOf(false)
    private val feverMagnificationState = mutableDoubleStateOf(1.0)
    private val feverEndTimeState = mutableLongStateOf(1L)
    private val roomInfoTextState = mutableStateOf("")
    private val zoomScaleState = mutableFloatStateOf(1f)

    private val battleProgressStateHolder = mutableStateOf(BattleProgress.NONE)
    private val battleEndAtState = mutableLongStateOf(0L)
    private val breakEndAtState = mutableLongStateOf(0L)

    private val top3UserRankingState = mutableStateOf<List<BattleRankingUserData>>(emptyList())
    private val opponentTop3UserRankingState = mutableStateOf<List<BattleRankingUserData>>(emptyList())
    private val entryRoomWinState = mutableStateOf(false)
    /**
     * This accessor has no backing field and reads battleTypeState at call time, so the holder
     * declared below it is ready by the time Content or updateEntry uses it.
     */
    private var battleType: BattleType
        get() = battleTypeState.value
        set(value) {
            battleTypeState.value = value
        }

    private val battleTypeState = mutableStateOf(BattleType.NORMAL)

    private val auraLevelState = mutableIntStateOf(0)
    private var auraLevel: Int
        get() = auraLevelState.intValue
        set(value) {
            auraLevelState.intValue = value
        }

    /**
     * Receives the requested new mute value, which is the negation of the current state, not the
     * current value itself.
     */
    var onMuteClick: (isMuted: Boolean) -> Unit = { }

    var onRoomInfoClick: () -> Unit = { }

    var onTop3UserRankingClick: (BattleTab) -> Unit = { }

    private var isMuted: Boolean
        get() = mutedState.value
        set(value) {
            mutedState.value = value
        }

    private var isActive: Boolean
        get() = activeState.value
        set(value) {
            activeState.value = value
        }

    /**
     * Callers can read this, but it is written only through updateFever.
     */
    var isFever: Boolean
        get() = feverState.value
        private set(value) {
            feverState.value = value
        }

    /**
     * Callers can read this, but it is written only through updateEntry.
     */
    var isEntryRoomWin: Boolean
        get() = entryRoomWinState.value
        private set(value) {
            entryRoomWinState.value = value
        }

    private var battleEndAt: Long
        get() = battleEndAtState.longValue
        set(value) {
            battleEndAtState.longValue = value
        }

    private var breakEndAt: Long
        get() = breakEndAtState.longValue
        set(value) {
            breakEndAtState.longValue = value
        }

    private var battleProgressState: BattleProgress
        get() = battleProgressStateHolder.value
        set(value) {
            battleProgressStateHolder.value = value
        }

    private var feverEndTime: Long
        get() = feverEndTimeState.longValue
        set(value) {
            feverEndTimeState.longValue = value
        }

    private var feverMagnification: Double
        get() = feverMagnificationState.doubleValue
        set(value) {
            feverMagnificationState.doubleValue = value
        }

    private var opponentTop3UserRanking: List<BattleRankingUserData>
        get() = opponentTop3UserRankingState.value
        set(value) {
            opponentTop3UserRankingState.value = value
        }

    private var roomInfoText: String
        get() = roomInfoTextState.value
        set(value) {
            roomInfoTextState.value = value
        }

    private var top3UserRanking: List<BattleRankingUserData>

        get() = top3UserRankingState.value
        set(value) {
            top3UserRankingState.value = value
        }

    private var zoomScale: Float
        get() = zoomScaleState.floatValue
        set(value) {
            zoomScaleState.floatValue = value
        }

    /**
     * Hidden from construction so the view takes no layout space until setActiveVisible(true) is
     * called.
     */
    init {
        visibility = GONE
    }

    @Composable
    override fun Content() {
        // Nothing is composed while inactive, so state written by the update methods is kept and
        // shown once the view is activated.
        if (!isActive) {
            return
        }

        Theme {
            // breakEndAt goes to startMillis and battleEndAt to endMillis. onMuteClick and
            // onTop3UserRankingClick are wrapped, so the current property is looked up at tap
            // time. onRoomInfoClick is passed as the lambda that was held when this composition
            // ran.
            CollaborationOverlayContent(
                isMuted = isMuted,
                roomInfoText = roomInfoText,
                titleSize = zoomScale,
                battleProgressState = battleProgressState,
                startMillis = breakEndAt,
                endMillis = battleEndAt,
                showBattleFever = isFever,
                showBadge = isEntryRoomWin,
                feverRatio = feverMagnification,
                feverTimeMillis = feverEndTime,
                top3UserRanking = top3UserRanking,
                opponentTop3UserRanking = opponentTop3UserRanking,
                onMuteClick = { onMuteClick(!isMuted) },
                onRoomInfoClick = onRoomInfoClick,
                onTop3UserRankingClick = { onTop3UserRankingClick(it) },
                battleType = battleType,
                feverLevel = auraLevel,
            )
        }
    }

    fun zoomTo(zoom: Float) {
        zoomScale = zoom
    }

    fun updateEntry(isEntryRoomWin: Boolean, battleType: BattleType, auraLevel: Int) {
        this.isEntryRoomWin = isEntryRoomWin
        this.battleType = battleType
        this.auraLevel = auraLevel
    }

    /**
     * All three values are replaced on every call, and passing 0 for a time matches its initial
     * value.
     */
    fun updateBattleProgress(battleProgressState: BattleProgress, battleEndAt: Long, breakEndAt: Long) {
        this.battleProgressState = battleProgressState
        this.battleEndAt = battleEndAt
        this.breakEndAt = breakEndAt
    }

    /**
     * Keeps the composed state and the View visibility in step: true sets VISIBLE and lets Content
     * render, while false sets GONE and makes Content return early.
     */
    fun setActiveVisible(isActive: Boolean) {
        this.isActive = isActive
        visibility = if (isActive) VISIBLE else GONE
    }

    fun updateFever(isFever: Boolean, magnification: Double, feverEndAt: Long) {
        // The qualified this is needed because the parameter isFever shadows the property.
        this@CollaborationOverlayView.isFever = isFever
        feverMagnification = magnification
        feverEndTime = feverEndAt
    }

    fun applyMuted(isMuted: Boolean) {
        this.isMuted = isMuted
    }

    fun updateRoomInfo(text: String) {
        roomInfoText = text
    }

    /**
     * Both lists replace the previous ones, and passing empty lists restores the initial state.
     */
    fun updateTop3Rankings(top3UserRanking: List<BattleRankingUserData>, opponentTop3UserRanking: List<BattleRankingUserData>) {
        this.top3UserRanking = top3UserRanking
        this.opponentTop3UserRanking = opponentTop3UserRanking
    }
}
