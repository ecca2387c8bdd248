/*
 * Abstract binding for the fragment_music_detail layout. It exposes the layout's views as final
 * fields and holds three variables, a MusicDetailFragment handler, a song and an artist, whose
 * setters a concrete subclass implements. inflate creates the concrete binding through
 * ViewDataBinding.inflateInternal, and getSong reads back whatever song was last stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData;
import jp.obtarel.showroom.data.source.remote.net.value.SongData;
import jp.obtarel.showroom.feature.karaoke.MusicDetailFragment;

public abstract class MusicDetailBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageButton actionButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageButton secondaryButton;
    @NonNull
    public final LinearLayout footer;
    /**
     * Public and non-final, so each stays null until a subclass setter or a direct write gives it
     * a value.
     */
    public MusicDetailFragment handler;
    public SongData song;
    public ArtistData artist;

    /**
     * The int is ViewDataBinding's count of observed fields kept by the subclass.
     */
    public MusicDetailBinding(Object component, View root, int index, ProgressBar progressBar, ImageButton actionButton,
                                 LinearLayout container, TextView titleView, TextView subtitleView, ImageButton secondaryButton, LinearLayout footer) {
        super(component, root, index);
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.secondaryButton = secondaryButton;
        this.footer = footer;
    }

    @NonNull
    public static MusicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MusicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Casts whatever binding inflateInternal builds for fragment_music_detail.
        return (MusicDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_detail, parent, attachToParent, component);
    }

    /**
     * Only declared here; the subclass decides how each variable reaches the views.
     */
    public abstract void setHandler(@Nullable MusicDetailFragment handler);

    public abstract void setSong(@Nullable SongData song);

    @Nullable
    public SongData getSong() {
        return this.song;
    }

    public abstract void setArtist(@Nullable ArtistData artist);
}
