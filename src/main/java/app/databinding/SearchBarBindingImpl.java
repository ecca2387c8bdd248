/*
 * Binds a search bar that has no variables and no expressions; it only maps its views out of the
 * inflated root: a root layout, a search view and a cancel text. Its flag handling exists to
 * satisfy ViewDataBinding: invalidateAll sets one bit, hasPendingBindings reports it, and
 * executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import jp.obtarel.showroom.R;

public class SearchBarBindingImpl extends SearchBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The search view goes in slot 1 and the cancel text in slot 2; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 1);
        sViewsWithIds.put(R.id.edit_cancel, 2);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public SearchBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    public SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cancel text is passed before the search view, the reverse of slot order, because the
        // arguments must follow the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (SearchView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since this binding accepts no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int index) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flags is the whole pass; hasPendingBindings then
            // reports false.
            mDirtyFlags = 0;
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
