/*
 * Abstract holder for the music home fragment layout: a container, a progress bar, a music list
 * view and a nested binding for an included header. It has no variables. Both inflate overloads
 * inflate fragment_music_home, and the short one passes the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

abstract public class MusicHomeBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final MusicListView musicList;
    /**
     * Nested binding; the header's own views are reached through it.
     */
    @NonNull
    public final ItemStatusBinding header;

    /**
     * Stores the views that were already found, unchanged; the local field count goes to the base
     * class.
     */
    public MusicHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , android.widget.ProgressBar progress
        , MusicListView musicList
        , ItemStatusBinding header
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.progress = progress;
        this.musicList = musicList;
        this.header = header;
    }

    @NonNull
    public static MusicHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MusicHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the result to root only when attachToRoot is true.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_home, root, attachToRoot, component);
    }
}
