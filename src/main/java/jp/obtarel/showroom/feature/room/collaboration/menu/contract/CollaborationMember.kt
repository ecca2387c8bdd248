/*
 * Collaboration member mapped by Jackson from room_id, room_image and show_grade_image, with a
 * hand-written Parcelable implementation so it can be passed between Android components.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class CollaborationMember(
    @JsonProperty("room_id")
    val roomID: Int = 0,
    @JsonProperty("room_image")
    val roomImage: String = "",
    @JsonProperty("show_grade_image")
    val showGradeImage: String = ""
) : Parcelable {
    class Creator : Parcelable.Creator<CollaborationMember> {
        override fun createFromParcel(parcel: Parcel): CollaborationMember {
            // Reads the fields in the exact order writeToParcel writes them, an int and then the
            // two strings; changing one side alone breaks unparcelling.
            return CollaborationMember(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CollaborationMember?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.roomID)
        dest.writeString(this.roomImage)
        dest.writeString(this.showGradeImage)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which Android looks up by that name when it
         * unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CollaborationMember> = Creator()
    }
}
