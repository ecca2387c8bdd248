/*
 * Holds the state of one live room, with fourteen values each kept in a MutableStateFlow that only
 * the setters, clearState, copyFrom and the Parcel constructor write. Callers either collect the
 * read-only StateFlows to react to changes or read the current value through the getters and
 * properties. The Parcelable code writes the fields in a fixed order, with booleans as 1 or 0 and
 * lists as a count followed by their items, and the Parcel constructor must read them back in
 * exactly that order. clearState resets the room data but leaves the three boolean flags
 * unchanged.
 */
package jp.obtarel.showroom.feature.room

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.io.Serializable
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.EventAndSupport
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.data.source.remote.net.value.Telop
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

/**
 * The empty primary constructor gives the defaults: video delayed true, event balloon true,
 * streaming false, empty lists, a fresh JallaTecRoom, and null for everything else.
 */
class LiveDataStore() : Parcelable {
    /**
     * Starts true, and clearState does not reset it, so it keeps its value across rooms until
     * setVideoDelayed or copyFrom changes it.
     */
    private val videoDelayedState = MutableStateFlow(true)
    private val videoDelayedFlow = videoDelayedState.asStateFlow()

    private val profileState = MutableStateFlow<RoomProfile?>(null)
    /**
     * The JvmName is needed because the default getter would have the same JVM signature as the
     * explicit getProfileFlow() below and fail to compile; the other renamed flows follow the same
     * rule.
     */
    @get:JvmName("profileFlowProperty") val profileFlow = profileState.asStateFlow()

    private val showGradeState = MutableStateFlow<ShowGrade?>(null)
    private val showGradeFlow = showGradeState.asStateFlow()

    /**
     * The only non-nullable room object, so it starts from a default instance rather than null.
     */
    private val jallaTecRoomState = MutableStateFlow(JallaTecRoom())
    /**
     * Needs no JvmName because no getJallaTecRoomFlow() function exists to clash with.
     */
    val jallaTecRoomFlow = jallaTecRoomState.asStateFlow()

    private val showRoomEventBalloonState = MutableStateFlow(true)
    private val showRoomEventBalloonFlow = showRoomEventBalloonState.asStateFlow()

    private val eventAndSupportState = MutableStateFlow<EventAndSupport?>(null)
    @get:JvmName("eventAndSupportFlowProperty") val eventAndSupportFlow = eventAndSupportState.asStateFlow()

    private val onlivesState = MutableStateFlow<List<RoomInfo>>(emptyList())
    private val onlivesFlow = onlivesState.asStateFlow()

    private val pickupOnlivesState = MutableStateFlow<List<RoomInfo>>(emptyList())
    private val pickupOnlivesFlow = pickupOnlivesState.asStateFlow()

    private val summaryRankingState = MutableStateFlow<SummaryRanking?>(null)
    @get:JvmName("summaryRankingFlowProperty") val summaryRankingFlow = summaryRankingState.asStateFlow()

    private val liveInfoState = MutableStateFlow<LiveInfo?>(null)
    @get:JvmName("liveInfoFlowProperty") val liveInfoFlow = liveInfoState.asStateFlow()

    /**
     * Has no public flow, so telop changes can only be read by polling getTelop() or telop.
     */
    private val telopState = MutableStateFlow<Telop?>(null)

    private val ecRoomConfigState = MutableStateFlow<EcRoomConfig?>(null)
    @get:JvmName("ecRoomConfigFlowProperty") val ecRoomConfigFlow = ecRoomConfigState.asStateFlow()

    private val stageUserListState = MutableStateFlow<StageUserList?>(null)
    @get:JvmName("stageUserListFlowProperty") val stageUserListFlow = stageUserListState.asStateFlow()

    private val streamingFromThisDeviceState = MutableStateFlow(false)
    @get:JvmName("streamingFromThisDeviceFlowProperty") val streamingFromThisDeviceFlow = streamingFromThisDeviceState.asStateFlow()

    private val liveInfoProfilePairFlow = liveInfoFlow.combine(profileFlow) { liveInfo, profile ->
        liveInfo to profile
    }

    /**
     * Only exactly 1 maps to true, and any other int maps to false; the pair is used only to store
     * booleans in the Parcel.
     */
    private fun intToBoolean(value: Int): Boolean = value == 1
    private fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

    fun getJallaTecRoom(): JallaTecRoom = jallaTecRoomState.value
    fun getEcRoomConfig(): EcRoomConfig? = ecRoomConfigState.value
    fun getEventAndSupport(): EventAndSupport? = eventAndSupportState.value
    fun getEventAndSupportFlow(): StateFlow<EventAndSupport?> = eventAndSupportFlow
    fun getLiveInfo(): LiveInfo? = liveInfoState.value
    fun getLiveInfoFlow(): StateFlow<LiveInfo?> = liveInfoFlow
    fun getOnlives(): List<RoomInfo> = onlivesState.value
    fun getPickupOnlives(): List<RoomInfo> = pickupOnlivesState.value
    fun getProfile(): RoomProfile? = profileState.value
    fun getProfileFlow(): StateFlow<RoomProfile?> = profileFlow
    fun getShowGrade(): ShowGrade? = showGradeState.value
    fun getStageUserList(): StageUserList? = stageUserListState.value
    fun getStageUserListFlow(): StateFlow<StageUserList?> = stageUserListFlow
    fun getSummaryRanking(): SummaryRanking? = summaryRankingState.value
    fun getSummaryRankingFlow(): StateFlow<SummaryRanking?> = summaryRankingFlow
    fun getTelop(): Telop? = telopState.value

    // The same values as properties, for the callers that read them so; Java keeps the getters.
    @get:JvmName("ecRoomConfigValue") val ecRoomConfig: EcRoomConfig? get() = ecRoomConfigState.value
    /**
     * Each JvmName here avoids a clash with the explicit getter of the same name above, for
     * example getEventAndSupport().
     */
    @get:JvmName("eventAndSupportValue") val eventAndSupport: EventAndSupport? get() = eventAndSupportState.value
    @get:JvmName("liveInfoValue") val liveInfo: LiveInfo? get() = liveInfoState.value
    @get:JvmName("profileValue") val profile: RoomProfile? get() = profileState.value
    @get:JvmName("showGradeValue") val showGrade: ShowGrade? get() = showGradeState.value
    @get:JvmName("stageUserListValue") val stageUserList: StageUserList? get() = stageUserListState.value
    @get:JvmName("summaryRankingValue") val summaryRanking: SummaryRanking? get() = summaryRankingState.value
    @get:JvmName("telopValue") val telop: Telop? get() = telopState.value
    fun isShowRoomEventBalloon(): Boolean = showRoomEventBalloonState.value
    fun isStreamingFromThisDevice(): Boolean = streamingFromThisDeviceState.value
    fun getStreamingFromThisDeviceFlow(): StateFlow<Boolean> = streamingFromThisDeviceFlow
    fun isVideoDelayed(): Boolean = videoDelayedState.value

    fun setJallaTecRoom(jallaTecRoom: JallaTecRoom) {
        jallaTecRoomState.value = jallaTecRoom
    }

    fun setEcRoomConfig(ecRoomConfig: EcRoomConfig?) {
        ecRoomConfigState.value = ecRoomConfig
    }

    fun setEventAndSupport(eventAndSupport: EventAndSupport?) {
        eventAndSupportState.value = eventAndSupport
    }

    fun setShowRoomEventBalloon(isShowRoomEventBalloon: Boolean) {
        showRoomEventBalloonState.value = isShowRoomEventBalloon
    }

    fun setStreamingFromThisDevice(isStreamingFromThisDevice: Boolean) {
        streamingFromThisDeviceState.value = isStreamingFromThisDevice
    }

    fun setVideoDelayed(isVideoDelayed: Boolean) {
        videoDelayedState.value = isVideoDelayed
    }

    fun setLiveInfo(liveInfo: LiveInfo?) {
        liveInfoState.value = liveInfo
    }

    /**
     * Mutates the passed RoomInfo objects, setting each one's indexOfLives to its position, so a
     * list of three rooms gets 0, 1 and 2; if the same instance is also in the pickup list, the
     * later call decides its index.
     */
    fun setOnlives(onlives: List<RoomInfo>) {
        onlives.forEachIndexed { index, roomInfo ->
            roomInfo.indexOfLives = index
        }
        // Assigned after indexing so collectors never see unindexed items; StateFlow skips values
        // equal to the current one, so re-setting an equal list does not emit.
        onlivesState.value = onlives
    }

    fun setPickupOnlives(pickupOnlives: List<RoomInfo>) {
        pickupOnlives.forEachIndexed { index, roomInfo ->
            roomInfo.indexOfLives = index
        }
        pickupOnlivesState.value = pickupOnlives
    }

    fun setProfile(profile: RoomProfile?) {
        // When profile is null, both parts of the message print as null.
        Log.d("TAG", "[ Profile ] Updated $profile " + profile?.is_onlive)
        profileState.value = profile
    }

    fun setShowGrade(showGrade: ShowGrade?) {
        showGradeState.value = showGrade
    }

    /**
     * The parameter is non-null, yet the state can still become null through clearState, copyFrom
     * or the Parcel constructor.
     */
    fun setStageUserList(stageUserList: StageUserList) {
        stageUserListState.value = stageUserList
    }

    fun setSummaryRanking(summaryRanking: SummaryRanking) {
        summaryRankingState.value = summaryRanking
    }

    fun setTelop(telop: Telop?) {
        telopState.value = telop
    }

    /**
     * Leaves videoDelayed, showRoomEventBalloon and streamingFromThisDevice as they are; only the
     * room data goes back to its defaults.
     */
    fun clearState() {
        profileState.value = null
        showGradeState.value = null
        // A fresh default instead of null, because getJallaTecRoom() returns a non-null type.
        jallaTecRoomState.value = JallaTecRoom()
        eventAndSupportState.value = null
        onlivesState.value = emptyList()
        pickupOnlivesState.value = emptyList()
        summaryRankingState.value = null
        liveInfoState.value = null
        telopState.value = null
        ecRoomConfigState.value = null
        stageUserListState.value = null
    }

    /**
     * Assigns every value, the three flags included, without copying it, so both stores then share
     * the same objects, lists and RoomInfo items.
     */
    fun copyFrom(source: LiveDataStore) {
        videoDelayedState.value = source.isVideoDelayed()
        profileState.value = source.getProfile()
        showGradeState.value = source.getShowGrade()
        jallaTecRoomState.value = source.getJallaTecRoom()
        showRoomEventBalloonState.value = source.isShowRoomEventBalloon()
        eventAndSupportState.value = source.getEventAndSupport()
        onlivesState.value = source.getOnlives()
        pickupOnlivesState.value = source.getPickupOnlives()
        summaryRankingState.value = source.getSummaryRanking()
        liveInfoState.value = source.getLiveInfo()
        telopState.value = source.getTelop()
        ecRoomConfigState.value = source.getEcRoomConfig()
        stageUserListState.value = source.getStageUserList()
        streamingFromThisDeviceState.value = source.isStreamingFromThisDevice()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Any change to this order must be mirrored in the Parcel constructor, or each field would
     * read bytes meant for another.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(booleanToInt(isVideoDelayed()))
        // Null is allowed here, and the matching as? read in the constructor turns it back into
        // null.
        parcel.writeSerializable(getProfile())
        parcel.writeSerializable(getShowGrade())
        parcel.writeSerializable(getJallaTecRoom())
        parcel.writeInt(booleanToInt(isShowRoomEventBalloon()))
        parcel.writeSerializable(getEventAndSupport())
        // Written as a size followed by each item, through writeSerializableList.
        writeSerializableList(parcel, getOnlives())
        writeSerializableList(parcel, getPickupOnlives())
        parcel.writeSerializable(getSummaryRanking())
        parcel.writeSerializable(getLiveInfo())
        parcel.writeSerializable(getTelop())
        parcel.writeSerializable(getEcRoomConfig())
        parcel.writeSerializable(getStageUserList())
        parcel.writeInt(booleanToInt(isStreamingFromThisDevice()))
    }

    /**
     * Calling this() first runs the field initializers, so every state exists before it is
     * overwritten in the order writeToParcel used.
     */
    constructor(parcel: Parcel) : this() {
        videoDelayedState.value = intToBoolean(parcel.readInt())
        // as? yields null both for a written null and for an object of another type.
        profileState.value = parcel.readSerializable() as? RoomProfile
        showGradeState.value = parcel.readSerializable() as? ShowGrade
        // A hard cast rather than as?, because writeToParcel always writes the non-null
        // getJallaTecRoom() value.
        jallaTecRoomState.value = parcel.readSerializable() as JallaTecRoom
        showRoomEventBalloonState.value = intToBoolean(parcel.readInt())
        eventAndSupportState.value = parcel.readSerializable() as? EventAndSupport
        // T is inferred as RoomInfo from the state's type, but the cast inside is unchecked, so a
        // wrong item type would only fail where it is used.
        onlivesState.value = readSerializableList(parcel)
        pickupOnlivesState.value = readSerializableList(parcel)
        summaryRankingState.value = parcel.readSerializable() as? SummaryRanking
        liveInfoState.value = parcel.readSerializable() as? LiveInfo
        telopState.value = parcel.readSerializable() as? Telop
        ecRoomConfigState.value = parcel.readSerializable() as? EcRoomConfig
        stageUserListState.value = parcel.readSerializable() as? StageUserList
        streamingFromThisDeviceState.value = intToBoolean(parcel.readInt())
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        /**
         * Reads the count and then that many items, so a count of 0, or a negative one, gives an
         * empty list.
         */
        private fun <T : Serializable> readSerializableList(parcel: Parcel): List<T> {
            val size = parcel.readInt()
            val list = ArrayList<T>()
            for (i in 0 until size) {
                @Suppress("UNCHECKED_CAST")
                val item = parcel.readSerializable() as T
                list.add(item)
            }
            return list
        }

        /**
         * The count comes first so the reader knows how many items to read.
         */
        private fun <T : Serializable> writeSerializableList(parcel: Parcel, list: List<T>) {
            parcel.writeInt(list.size)
            for (item in list) {
                parcel.writeSerializable(item)
            }
        }
    }

    /**
     * newArray returns an array filled with nulls of the requested size, as Parcelable.Creator
     * expects.
     */
    class Creator : Parcelable.Creator<LiveDataStore> {
        override fun createFromParcel(parcel: Parcel): LiveDataStore = LiveDataStore(parcel)
        override fun newArray(size: Int): Array<LiveDataStore?> = arrayOfNulls(size)
    }
}
