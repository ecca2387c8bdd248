/*
 * Lists every user action the broadcast screen can emit as one closed set, so a when over UiAction
 * can match all of them without an else branch. All cases are data-free objects except
 * OpenCloseChanged.
 */
package broadcast

sealed interface UiAction {
    data object CloseTelmeRex : UiAction

    data object OpenTelmeRex : UiAction

    data object TelopClick : UiAction

    data object BattleRequestClick : UiAction

    data object OpenCloseEffectsMenu : UiAction

    data object BroadcastClick : UiAction

    data object ImageSelectClick : UiAction

    data object OpenCloseAreaClick : UiAction

    /**
     * Carries the new open state itself, while OpenCloseAreaClick only reports the tap.
     */
    data class OpenCloseChanged(val isOpening: Boolean) : UiAction

    data object VotingStartClick : UiAction

    data object VotingFinishClick : UiAction

    data object LiveTagClick : UiAction

    data object CollaborationFinishClick : UiAction

    data object CameraSwitchClick : UiAction

    data object QualityClick : UiAction

    data object ShareClick : UiAction

    data object UseRadioClick : UiAction

    data object UsePartyClick : UiAction

    data object UseVideoClick : UiAction

    data object FendanoBattleRequestClick : UiAction
}
