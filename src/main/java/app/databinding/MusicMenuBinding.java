/*
 * Declares the binding type for the music menu layout: a header taken from an included
 * ItemTextBinding2, plus three MusicMenuCellView cells. No bound variables are declared here. The
 * static inflateBinding calls inflate that layout, and the short form delegates with the default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicMenuCellView;

public abstract class MusicMenuBinding extends ViewDataBinding {

    /**
     * Binding of the included header layout; its views are reached through this binding rather
     * than through fields of this class.
     */
    @NonNull
    public final ItemTextBinding2 headerBinding;
    @NonNull
    public final MusicMenuCellView firstCell;
    @NonNull
    public final MusicMenuCellView secondCell;
    @NonNull
    public final MusicMenuCellView thirdCell;

    public MusicMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MusicMenuCellView firstCell, MusicMenuCellView secondCell, MusicMenuCellView thirdCell
            , ItemTextBinding2 headerBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCell = firstCell;
        this.secondCell = secondCell;
        this.thirdCell = thirdCell;
        this.headerBinding = headerBinding;
    }

    @NonNull
    public static MusicMenuBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateBinding(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicMenuBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast fails with ClassCastException if the binding generated for this layout is not a
        // MusicMenuBinding.
        return (MusicMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_menu, root, attachToRoot, component);
    }

}
