/*
 * Binds a layout made of a single FrameLayout, with no variables and no other mapped views.
 * mapBindings fills a one-slot array with the root, and the constructor keeps it as rootLayout.
 * The dirty-flag methods only track whether the initial invalidateAll has been consumed by a
 * binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimpleFrameBindingImpl extends MusicFooterCellBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No id lookups are needed, because the only view is the root in slot 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final FrameLayout rootLayout;

    public SimpleFrameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }
    public SimpleFrameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields and no views go to the base class, which takes nothing beyond the
        // three base arguments.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // There is nothing to bind, so clearing the single 0x1 bit is all a pass does.
            mDirtyFlags = 0;
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
