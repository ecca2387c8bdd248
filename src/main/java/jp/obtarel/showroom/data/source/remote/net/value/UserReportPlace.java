/*
 * A report place that Jackson builds through the annotated constructor from place_id and
 * place_name, and that can also pass through a Parcel. writeToParcel writes the id and then the
 * name. The Parcel constructor reads them in that same order, so both must change together.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserReportPlace implements Serializable, Parcelable {

    public int placeId;
    public String placeName;

    @JsonCreator
    public UserReportPlace(@JsonProperty("place_id") int placeId,
                           @JsonProperty("place_name") String placeName) {
        this.placeId = placeId;
        this.placeName = placeName;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<UserReportPlace> CREATOR = new Parcelable.Creator<UserReportPlace>() {
        @Override
        public UserReportPlace createFromParcel(Parcel in) {
            return new UserReportPlace(in);
        }

        @Override
        public UserReportPlace[] newArray(int size) {
            return new UserReportPlace[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(placeId);
        dest.writeString(placeName);
    }

    public UserReportPlace(Parcel in) {
        placeId = in.readInt();
        placeName = in.readString();
    }
}
