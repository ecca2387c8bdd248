/*
 * Abstract holder for the image, text and layout views of one item layout. It offers no inflate or
 * bind helpers and declares no variables, so a concrete subclass supplies the views through the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final ConstraintLayout container;

    /**
     * The int is forwarded as ViewDataBinding's observed-field count.
     */
    public ImageTextBinding(Object component, View root, int index, AppCompatImageView icon, AppCompatTextView label,
                               ConstraintLayout container) {
        super(component, root, index);
        this.icon = icon;
        this.label = label;
        this.container = container;
    }
}
