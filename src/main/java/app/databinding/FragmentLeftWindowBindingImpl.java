/*
 * Concrete binding for the left-window layout, where the FrameLayout root is itself
 * frameContainer. It has no variables, observable fields or binding expressions. It keeps the
 * usual dirty-flag cycle: the constructor calls invalidateAll, and executeBindings only clears the
 * flag. hasPendingBindings is therefore true from construction until the first binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentLeftWindowBindingImpl extends FragmentLeftWindowBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // No views are located by id; the single binding slot is filled from the root's tag.
        viewsWithIds = null;
    }

    public FragmentLeftWindowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 1 slot, which receives the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    public FragmentLeftWindowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root FrameLayout doubles as frameContainer, so slot 0 serves both.
        super(bindingComponent, root, 0
              , (FrameLayout) bindings[0]
        );
        // Clears the lookup tag before setRootTag stores this binding on the same view.
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != (long) 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = (long) 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int mVariable) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        // Nothing to apply, but clearing the flag is still needed for hasPendingBindings to return
        // false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
