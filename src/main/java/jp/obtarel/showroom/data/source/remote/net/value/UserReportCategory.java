/*
 * A report category that Jackson builds through the annotated constructor from category_id and
 * category_name, and that can also pass through a Parcel. writeToParcel writes the id and then the
 * name. The Parcel constructor reads them back in that same order, so both must change together.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserReportCategory implements Serializable, Parcelable {
    public int categoryId;
    public String categoryName;

    @JsonCreator
    public UserReportCategory(@JsonProperty("category_id") int categoryId,
                              @JsonProperty("category_name") String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor and sizes
     * arrays on request.
     */
    public static final Parcelable.Creator<UserReportCategory> CREATOR = new Parcelable.Creator<UserReportCategory>() {
        @Override
        public UserReportCategory createFromParcel(Parcel in) {
            return new UserReportCategory(in);
        }

        @Override
        public UserReportCategory[] newArray(int size) {
            return new UserReportCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    public UserReportCategory(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
    }
}
