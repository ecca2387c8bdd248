/*
 * Abstract binding base for the live_list_notice layout, holding its single label TextView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class LiveListNoticeBinding extends ViewDataBinding
{
    @NonNull
    public final TextView labelText;

    public LiveListNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }

    @NonNull
    public static LiveListNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default binding component; the cast in the overload relies on the
        // binding created for live_list_notice being a subtype of this class.
        return inflater(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveListNoticeBinding inflater(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing a parent with attachToRoot false lets the inflater build the root's layout
        // params from that parent without adding the view to it.
        return (LiveListNoticeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_list_notice, root, attachToRoot, component);
    }
}
