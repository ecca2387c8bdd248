package profile.compose

interface SizeProvider {
    /**
     * The return type is non-null, so implementations must always supply a RoomInfo2.
     */
    fun getMetrics(): RoomInfo2
}
