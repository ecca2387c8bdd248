/*
 * Holds typed references to the views of the fragment_favorite_music layout: a title TextView, a
 * LinearLayout, a ProgressBar, a MusicListView and a nested ItemStatusBinding. The class is
 * abstract, so instances come from inflate, which hands the layout id to
 * ViewDataBinding.inflateInternal and returns the concrete binding the data binding library maps
 * to that layout. The constructor only forwards the component, root and local field count to
 * ViewDataBinding and stores each view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

public abstract class FavoriteMusicFragmentBinding extends ViewDataBinding {

    // Binding targets
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout musicLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final MusicListView musicList;
    @NonNull
    public final ItemStatusBinding viewModel;

    public FavoriteMusicFragmentBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            TextView titleText,
            LinearLayout musicLayout,
            ProgressBar progressBar,
            MusicListView musicList,
            ItemStatusBinding viewModel) {

        super(bindingComponent, root, localFieldId);

        this.titleText = titleText;
        this.musicLayout = musicLayout;
        this.progressBar = progressBar;
        this.musicList = musicList;
        this.viewModel = viewModel;
    }

    @NonNull
    public static FavoriteMusicFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {

        // Uses the app-wide default component from DataBindingUtil, which may be null.
        return inflate(
                inflater,
                parent,
                attachToParent,
                DataBindingUtil.getDefaultComponent()
        );
    }

    @Deprecated
    @NonNull
    public static FavoriteMusicFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {

        // The return type is inferred from the caller, so a layout mapped to a different binding
        // class fails here with a ClassCastException.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_favorite_music,
                parent,
                attachToParent,
                component
        );
    }
}
