/*
 * Abstract binding base that holds one TextView and passes the binding component, root view and
 * local field count to ViewDataBinding unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextBinding2 extends ViewDataBinding
{
    @NonNull
    public final TextView textView;

    public ItemTextBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
