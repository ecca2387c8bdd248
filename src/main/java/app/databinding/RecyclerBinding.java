/*
 * Abstract holder for a layout with one RecyclerView plus a text variable and a click listener
 * variable. It has no inflate helper or setters, so a subclass or caller fills the public fields,
 * which start null.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    public String text;
    public View.OnClickListener clickListener;

    public RecyclerBinding(Object component, View root, int index, RecyclerView recyclerView) {
        super(component, root, index);
        this.recyclerView = recyclerView;
    }
}
