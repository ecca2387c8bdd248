/*
 * Holds an ImageView and a TextView and declares a KaraokeToolbarListener variable whose setter,
 * setViewModel, is left abstract for a subclass to implement.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.favorite.KaraokeToolbarListener;

public abstract class ImageTextItemBinding extends ViewDataBinding {

    // auto generated fields
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleText;

    // auto generated variables
    public KaraokeToolbarListener viewModel;

    public ImageTextItemBinding(
            Object bindingComponent,
            View root,
            int localFieldId,
            ImageView imageView,
            TextView titleText) {

        super(bindingComponent, root, localFieldId);

        this.imageView = imageView;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable KaraokeToolbarListener viewModel);
}
