package profile.compose

/**
 * The profile sheet's states that RoomProfileViewModel emits: loading, nothing to show, or the
 * loaded room. Loading and Empty carry a default model.
 */
class Loading(override val metrics: RoomProfileUiModel = RoomProfileUiModel()) : SizeProvider

class Empty(override val metrics: RoomProfileUiModel = RoomProfileUiModel()) : SizeProvider

data class Loaded(override val metrics: RoomProfileUiModel) : SizeProvider
