/*
 * Abstract binding for the music_description_cell layout that exposes no view fields, only a
 * TextMusicInfo variable whose setter is left to a subclass. inflate passes the layout id to
 * ViewDataBinding.inflateInternal, using the app's default binding component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.favorite.TextMusicInfo;
import jp.obtarel.showroom.R;

public abstract class MusicDescriptionCellBinding extends ViewDataBinding {

    // auto generated fields
    public TextMusicInfo musicDescription;

    public MusicDescriptionCellBinding(Object bindingComponent, View root, int localFieldId) {
        super(bindingComponent, root, localFieldId);
    }

    @NonNull
    public static MusicDescriptionCellBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MusicDescriptionCellBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object component) {
        // The result type is inferred from the caller, so the binding mapped to this layout must
        // be a MusicDescriptionCellBinding or the call throws a ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.music_description_cell, parent, attachToParent, component);
    }

    public abstract void setMusicDescription(@Nullable TextMusicInfo musicDescription);
}
