/*
 * Abstract base that holds a single image view, icon, which subclasses pass in while the other
 * constructor arguments go to the base class unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

abstract public class ImageIconBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    public ImageIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView icon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
}
