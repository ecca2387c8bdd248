/*
 * Defines the closed set of navigation targets the app can route to, each of which can be written
 * to an Android Parcel and restored from it. Targets without data are Kotlin objects: they write
 * one marker int and, on reading, consume it and return their singleton. Targets with data are
 * data classes: they write their fields in a fixed order, and their CREATOR reads them back in
 * exactly that order. Many targets carry a @DeepLink annotation with a NavPath constant, and some
 * mark fields with @QueryParam names. DeepLinkEvent groups three objects as a sub-family, and
 * because both interfaces are sealed, a when over Destination can be exhaustive.
 */
package jp.obtarel.showroom.navigation

import android.os.Parcel
import android.os.Parcelable
import app.navigation2.DeepLink
import deeplink.NavPath
import app.navigation2.QueryParam

/**
 * Android finds the creator through a static field named CREATOR on the concrete class, so each
 * implementer declares its own rather than inheriting one from this interface.
 */
sealed interface Destination : Parcelable {

    object None : Destination {
        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            // Returns the existing singleton instead of building a new object, so == and === both
            // hold against None after a round trip.
            override fun createFromParcel(parcel: Parcel): None {
                // Consumes the marker written by writeToParcel
                parcel.readInt()
                return None
            }

            override fun newArray(size: Int) = arrayOfNulls<None>(size)
        }

        /**
         * Zero means the flattened form holds no file descriptors; every type in this hierarchy
         * returns the same value.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value 1 is never checked when read, but the reader always calls readInt, so this
            // write must stay to keep the two sides aligned.
            dest.writeInt(1)
        }
    }

    data class DeadEnd(
        val url: String? = null,
        val message: String? = null,
        val isMaintenance: Boolean = false,
        val isForceUpdate: Boolean = false,
        val isTermsAgreed: Boolean = false
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<DeadEnd> {
                // Reads url and message first, then three flags. Any nonzero int becomes true, so
                // only 0 maps to false.
                override fun createFromParcel(parcel: Parcel) = DeadEnd(
                    url = parcel.readString(),
                    message = parcel.readString(),
                    isMaintenance = parcel.readInt() != 0,
                    isForceUpdate = parcel.readInt() != 0,
                    isTermsAgreed = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<DeadEnd>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeString accepts null, so a missing url or message is written as null and read
            // back as null by readString.
            dest.writeString(url)
            dest.writeString(message)
            // Example: DeadEnd(isForceUpdate = true) writes null, null, 0, 1, 0.
            dest.writeInt(if (isMaintenance) 1 else 0)
            dest.writeInt(if (isForceUpdate) 1 else 0)
            dest.writeInt(if (isTermsAgreed) 1 else 0)
        }
    }

    @DeepLink(path = NavPath.WEB)
    data class Web(
        @field:QueryParam(name = "url")
        val url: String,
        val isForceDialog: Boolean = false,
        val isPartyInvite: Boolean = false,
        var dialogArgs: DialogArgs? = null
    ) : Destination {

        /**
         * Example: isForceDialog = false with dialogArgs = null gives false. Setting either one
         * gives true.
         */
        fun isDialogRequired() = isForceDialog || dialogArgs != null

        /**
         * Not a Destination itself. Its two ints are written inline inside Web's parcel with no
         * header of their own, so only Web's creator reads them back. The defaults are
         * showArrowAsCloseButton = true and disableHistoryBack = false.
         */
        data class DialogArgs(
            val showArrowAsCloseButton: Boolean = true,
            val disableHistoryBack: Boolean = false,
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<DialogArgs> {
                    // Reads showArrowAsCloseButton and then disableHistoryBack, matching the write
                    // order below.
                    override fun createFromParcel(parcel: Parcel) = DialogArgs(
                        showArrowAsCloseButton = parcel.readInt() != 0,
                        disableHistoryBack = parcel.readInt() != 0
                    )

                    override fun newArray(size: Int) = arrayOfNulls<DialogArgs>(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(if (showArrowAsCloseButton) 1 else 0)
                dest.writeInt(if (disableHistoryBack) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Web> {
                // The !! throws if the first slot holds a null string. writeToParcel always writes
                // the non-null url, so a parcel it produced reads back without error.
                override fun createFromParcel(parcel: Parcel) = Web(
                    url = parcel.readString()!!,
                    isForceDialog = parcel.readInt() != 0,
                    isPartyInvite = parcel.readInt() != 0,
                    dialogArgs = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // After a presence flag of 1, the DialogArgs ints follow directly, so this
                        // call keeps reading from the same parcel position.
                        DialogArgs.CREATOR.createFromParcel(parcel)
                    }
                )

                override fun newArray(size: Int) = arrayOfNulls<Web>(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Example: Web("u", dialogArgs = DialogArgs()) writes "u", 0, 0, then presence 1, then 1,
         * 0. With dialogArgs = null the output ends after the presence 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeInt(if (isForceDialog) 1 else 0)
            dest.writeInt(if (isPartyInvite) 1 else 0)
            // dialogArgs is a var, so Kotlin cannot smart-cast it directly. Binding it once to
            // args allows the null check and the later call to use the same snapshot.
            dialogArgs.also { args ->
                if (args == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    args.writeToParcel(dest, flags)
                }
            }
        }
    }

    @DeepLink(path = NavPath.OSS_LICENSES)
    data class OssLicenses(
        val title: String
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OssLicenses> {
                // The !! relies on writeToParcel having stored a non-null title in the single
                // string slot.
                override fun createFromParcel(parcel: Parcel) = OssLicenses(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<OssLicenses>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
        }
    }

    /**
     * Uses the same marker-int scheme as None: one int is written, and the singleton is returned
     * on read.
     */
    @DeepLink(path = NavPath.PERSONALINFO)
    object FillOutPersonalInfo : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FillOutPersonalInfo> {
            override fun createFromParcel(parcel: Parcel): FillOutPersonalInfo {
                parcel.readInt()
                return FillOutPersonalInfo
            }

            override fun newArray(size: Int) = arrayOfNulls<FillOutPersonalInfo>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same marker-int scheme as None, with the Logout singleton returned on read.
     */
    @DeepLink(path = NavPath.LOGOUT)
    object Logout : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Logout> {
            override fun createFromParcel(parcel: Parcel): Logout {
                parcel.readInt()
                return Logout
            }

            override fun newArray(size: Int) = arrayOfNulls<Logout>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * roomId is bound to room_id and stored as a single int, with no marker or presence flag.
     */
    @DeepLink(path = NavPath.START_BROADCAST)
    data class Broadcast(
        @field:QueryParam(name = "room_id")
        val roomId: Int
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Broadcast> {
                override fun createFromParcel(parcel: Parcel) = Broadcast(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<Broadcast>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(roomId)
        }
    }

    /**
     * Has the same shape as Broadcast, but the generated data-class equals also checks the class,
     * so Room(5) != Broadcast(5).
     */
    @DeepLink(path = NavPath.ROOM)
    data class Room(
        @field:QueryParam(name = "room_id")
        val roomId: Int
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Room> {
                override fun createFromParcel(parcel: Parcel) = Room(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<Room>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(roomId)
        }
    }

    /**
     * Same single-int room_id layout as Room. Chat(5) equals only another Chat(5).
     */
    @DeepLink(path = NavPath.CHAT)
    data class Chat(
        @field:QueryParam(name = "room_id")
        val roomId: Int
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Chat> {
                override fun createFromParcel(parcel: Parcel) = Chat(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<Chat>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(roomId)
        }
    }

    /**
     * Same marker-int scheme as None, with the Talks singleton returned on read.
     */
    @DeepLink(path = NavPath.TALKS)
    object Talks : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Talks> {
            override fun createFromParcel(parcel: Parcel): Talks {
                parcel.readInt()
                return Talks
            }

            override fun newArray(size: Int) = arrayOfNulls<Talks>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same marker-int scheme as None, with the TimeTable singleton returned on read.
     */
    @DeepLink(path = NavPath.TIMETABLE)
    object TimeTable : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeTable> {
            override fun createFromParcel(parcel: Parcel): TimeTable {
                parcel.readInt()
                return TimeTable
            }

            override fun newArray(size: Int) = arrayOfNulls<TimeTable>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same marker-int scheme as None, with the PointBuy singleton returned on read.
     */
    @DeepLink(path = NavPath.POINT_BUY)
    object PointBuy : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PointBuy> {
            override fun createFromParcel(parcel: Parcel): PointBuy {
                parcel.readInt()
                return PointBuy
            }

            override fun newArray(size: Int) = arrayOfNulls<PointBuy>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same marker-int scheme as None, with the OnLives singleton returned on read.
     */
    @DeepLink(path = NavPath.ONLIVES)
    object OnLives : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OnLives> {
            override fun createFromParcel(parcel: Parcel): OnLives {
                parcel.readInt()
                return OnLives
            }

            override fun newArray(size: Int) = arrayOfNulls<OnLives>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same single-int room_id layout as Room, but bound to the NavPath.ACTIVE_FAN_LIST path.
     */
    @DeepLink(path = NavPath.ACTIVE_FAN_LIST)
    data class RalvaDor(
        @field:QueryParam(name = "room_id")
        val roomId: Int
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RalvaDor> {
                override fun createFromParcel(parcel: Parcel) = RalvaDor(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<RalvaDor>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(roomId)
        }
    }

    /**
     * Same marker-int scheme as None, with the Setting singleton returned on read.
     */
    @DeepLink(path = NavPath.SETTING)
    object Setting : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Setting> {
            override fun createFromParcel(parcel: Parcel): Setting {
                parcel.readInt()
                return Setting
            }

            override fun newArray(size: Int) = arrayOfNulls<Setting>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same single-int room_id layout as Room, but a distinct type for equals and when branches.
     */
    @DeepLink(path = NavPath.PROFILE)
    data class Profile(
        @field:QueryParam(name = "room_id")
        val roomId: Int
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel) = Profile(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(roomId)
        }
    }

    /**
     * Same marker-int scheme as None, with the Region singleton returned on read.
     */
    @DeepLink(path = NavPath.REGION)
    object Region : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Region> {
            override fun createFromParcel(parcel: Parcel): Region {
                parcel.readInt()
                return Region
            }

            override fun newArray(size: Int) = arrayOfNulls<Region>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    @DeepLink(path = NavPath.SIGNUP)
    data class Signup @JvmOverloads constructor(
        @field:QueryParam(name = "is_launch_login_screen")
        val isLaunchLoginScreen: Boolean = false,
        @field:QueryParam(name = "result_key")
        val resultKey: String = "",
    ) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Signup> {
                // Reads the int flag first and then the string, matching writeToParcel. The !!
                // holds because resultKey is non-null and always written.
                override fun createFromParcel(parcel: Parcel) = Signup(
                    isLaunchLoginScreen = parcel.readInt() != 0,
                    resultKey = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Signup>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isLaunchLoginScreen) 1 else 0)
            dest.writeString(resultKey)
        }
    }

    /**
     * Same marker-int scheme as None, with the TermsAgreed singleton returned on read.
     */
    @DeepLink(path = NavPath.TERMS_AGREED)
    object TermsAgreed : Destination {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TermsAgreed> {
            override fun createFromParcel(parcel: Parcel): TermsAgreed {
                parcel.readInt()
                return TermsAgreed
            }

            override fun newArray(size: Int) = arrayOfNulls<TermsAgreed>(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data class ExternalUrl(val url: String) : Destination {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ExternalUrl> {
                override fun createFromParcel(parcel: Parcel) = ExternalUrl(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<ExternalUrl>(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }
    }

    /**
     * A nested sealed sub-interface. Its objects are also Destinations, so a single is
     * DeepLinkEvent check matches all three, and a when over it can be exhaustive.
     */
    sealed interface DeepLinkEvent : Destination {

        /**
         * Same marker-int scheme as None, with the singleton returned on read.
         */
        object TwitterConnect : DeepLinkEvent {

            @JvmField
            val CREATOR = object : Parcelable.Creator<TwitterConnect> {
                override fun createFromParcel(parcel: Parcel): TwitterConnect {
                    parcel.readInt()
                    return TwitterConnect
                }

                override fun newArray(size: Int) = arrayOfNulls<TwitterConnect>(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Same marker-int scheme as None, with the FacebookConnect singleton returned on read.
         */
        object FacebookConnect : DeepLinkEvent {

            @JvmField
            val CREATOR = object : Parcelable.Creator<FacebookConnect> {
                override fun createFromParcel(parcel: Parcel): FacebookConnect {
                    parcel.readInt()
                    return FacebookConnect
                }

                override fun newArray(size: Int) = arrayOfNulls<FacebookConnect>(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Same marker-int scheme as None. As with every object here, the read returns the shared
         * instance, so identity comparisons still hold after a round trip.
         */
        object RefreshUserAccount : DeepLinkEvent {

            @JvmField
            val CREATOR = object : Parcelable.Creator<RefreshUserAccount> {
                override fun createFromParcel(parcel: Parcel): RefreshUserAccount {
                    parcel.readInt()
                    return RefreshUserAccount
                }

                override fun newArray(size: Int) = arrayOfNulls<RefreshUserAccount>(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }
}
