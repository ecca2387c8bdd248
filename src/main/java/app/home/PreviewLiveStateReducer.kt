/*
 * Folds each live state event into a copy of PreviewLiveState, changing only the fields that the
 * event carries.
 */
package app.home

import app.api.LiveStateEvent

object PreviewLiveStateReducer {

    fun reduce(current: PreviewLiveState, message: LiveStateEvent): PreviewLiveState {
        // An empty URL on a mode change keeps the previous image, but RadioImageChanged replaces
        // it even with an empty string.
        return when (message) {
            is LiveStateEvent.BroadcastModeChanged -> current.copy(
                isRadioNow = message.isRadioNow,
                radioImageUrl = message.radioImageUrl.ifEmpty { current.radioImageUrl }
            )
            is LiveStateEvent.RadioImageChanged -> current.copy(radioImageUrl = message.radioImageUrl)
            is LiveStateEvent.CollaborationChanged -> current.copy(isCollaborating = message.isCollaborating)
            is LiveStateEvent.KaraokeLogoDisplayChanged -> current.copy(isKaraokeLogoDisplay = message.isKaraokeLogoDisplay)
            // Finishing the live leaves the state unchanged.
            LiveStateEvent.LiveFinished -> current
        }
    }
}
