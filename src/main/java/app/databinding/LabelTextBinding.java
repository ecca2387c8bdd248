/*
 * Binds the live list notice layout, exposing its label TextView through the inherited labelText
 * field and binding no variables. executeBindings only clears the flag that invalidateAll raised,
 * so the flag serves hasPendingBindings alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class LabelTextBinding extends LiveListNoticeBinding
{
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsById;
    @NonNull
    public final LinearLayout mboundView0;
    public long mDirtyFlags;
    
    public LabelTextBinding(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View view) {
        // Two slots: 0 the root linear layout, found by tag, and 1 the label, found through
        // sViewsById.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, LabelTextBinding.sIncludes, LabelTextBinding.sViewsById));
    }
    
    public LabelTextBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The label in slot 1 becomes labelText in the base class, and zero local fields are
        // declared.
        super(bindingComponent, view, 0, (TextView)array[1]);
        // Overwritten by invalidateAll at the end of the constructor, which leaves 1.
        this.mDirtyFlags = -1L;
        (this.mboundView0 = (LinearLayout)array[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    static {
        sIncludes = null;
        sViewsById = new SparseIntArray();
        LabelTextBinding.sViewsById.put(R.id.label_text, 1);
    }
}
