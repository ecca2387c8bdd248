/*
 * Abstract holder for the views of the fragment_music_pull_down_list layout, including a nested
 * ItemStatusBinding, plus the entry points that inflate that layout. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns its binding, cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public abstract class MusicPullDownListBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.LinearLayout listContainer;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final jp.obtarel.showroom.feature.karaoke.MusicListView musicListView;
    /**
     * A binding object rather than a view; the views it holds are updated through its own setters
     * and rebinds.
     */
    @NonNull
    public final app.databinding.ItemStatusBinding actionBinding;

    public MusicPullDownListBinding(final Object bindingComponent,
            final android.view.View root_, final int localFieldCount,
            final android.widget.LinearLayout listContainer,
            final android.widget.ProgressBar progressBar,
            final jp.obtarel.showroom.feature.karaoke.MusicListView musicListView,
            final app.databinding.ItemStatusBinding actionBinding) {
        super(bindingComponent, root_, localFieldCount);
        this.listContainer = listContainer;
        this.progressBar = progressBar;
        this.musicListView = musicListView;
        this.actionBinding = actionBinding;
    }



    @NonNull
    public static MusicPullDownListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component to the deprecated overload, which accepts a
        // null component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicPullDownListBinding inflate(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal looks up the binding for fragment_music_pull_down_list; the cast assumes
        // that binding extends MusicPullDownListBinding.
        return (MusicPullDownListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_pull_down_list, root, attachToRoot, component);
    }

}
