/*
 * Abstract binding for one ranking_song_cell row. It exposes the row's text and image views and
 * holds a MusicCellListener and a RankingSong, which concrete subclasses set and bind to the
 * views. Rows are created through inflate, whose overloads both end in
 * ViewDataBinding.inflateInternal with that layout id, and because no getters are declared, the
 * current handler and song are read from the public fields.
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
import jp.obtarel.showroom.data.source.remote.net.value.RankingSong;

public abstract class RankingSongCellBinding extends ViewDataBinding {

    @NonNull
    public final TextView rankText;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final TextView artistText;
    @NonNull
    public final TextView scoreText;
    /**
     * Both start null, and since setHandler and setSong are abstract, how they reach the views is
     * up to the subclass.
     */
    public MusicCellListener handler;
    public RankingSong song;

    /**
     * The int is forwarded as ViewDataBinding's observed-field count.
     */
    public RankingSongCellBinding(Object component, View root, int index, TextView rankText, ImageView thumbnail,
                                     TextView titleText, ImageView badge, TextView artistText, TextView scoreText) {
        super(component, root, index);
        this.rankText = rankText;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.badge = badge;
        this.artistText = artistText;
        this.scoreText = scoreText;
    }

    @NonNull
    public static RankingSongCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component; with attachToParent true the inflater adds the new row to
        // parent at once.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankingSongCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Casts the binding built for ranking_song_cell.
        return (RankingSongCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ranking_song_cell, parent, attachToParent, component);
    }

    public abstract void setHandler(@Nullable MusicCellListener handler);

    public abstract void setSong(@Nullable RankingSong song);
}
