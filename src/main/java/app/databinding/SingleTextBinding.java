/*
 * Abstract binding holding one TextView for a concrete subclass; it declares no variables, setters
 * or inflate helpers.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    public SingleTextBinding(Object component, View root, int index, TextView titleView) {
        super(component, root, index);
        this.titleView = titleView;
    }
}
