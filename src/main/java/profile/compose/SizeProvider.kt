package profile.compose

interface SizeProvider {
    /**
     * The type is non-null, so implementations must always supply a RoomProfileUiModel.
     */
    val metrics: RoomProfileUiModel
}
