/*
 * Abstract holder for the artist_cell layout: it keeps the image and name views and declares
 * setters for a listener and an artist record, which a concrete subclass implements. Both inflate
 * overloads end in inflateInternal, and the short one supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ArtistData;

abstract public class ArtistCellBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView name;
    // variables
    public app.favorite.MusicCellListener mViewModel;
    public ArtistData mArtist;

    /**
     * Stores views that were already found; _localFieldCount is passed to the base class
     * unchanged.
     */
    public ArtistCellBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView image
        , android.widget.TextView name
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
    }

    public abstract void setViewModel(@Nullable app.favorite.MusicCellListener viewModel);
    public abstract void setArtist(@Nullable ArtistData artist);

    @NonNull
    public static ArtistCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ArtistCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates artist_cell under root, attaching it only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.artist_cell, root, attachToRoot, component);
    }
}
