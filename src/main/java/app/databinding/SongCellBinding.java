/*
 * Abstract binding for a song list cell, holding title, artist and duration texts and cover and
 * badge images as final fields. Two variables, a SongData and a MusicCellListener, are set through
 * abstract setters that a subclass implements. The public fields song and songViewData are plain
 * non-final slots beside the views. inflate builds the cell from song_cell with the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.favorite.MusicCellListener;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.SongData;

public abstract class SongCellBinding extends ViewDataBinding {
    public SongCellBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, ImageView coverImage, ImageView badgeImage, TextView artistView, TextView durationView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.artistView = artistView;
        this.durationView = durationView;
    }

    @NonNull
    public static SongCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component. When attachToParent is false, parent
        // only supplies layout parameters.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SongCellBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast relies on song_cell being bound by a subclass of this type; otherwise it throws
        // ClassCastException.
        return (SongCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.song_cell, parent, attachToParent, component);
    }

    public abstract void setSong(@Nullable SongData song);

    public abstract void setSongViewData(@Nullable MusicCellListener songViewData);

    @NonNull
    public final TextView artistView;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView durationView;

    public SongData song;

    public MusicCellListener songViewData;

    @NonNull
    public final TextView titleView;
}
