/*
 * Binds a layout with several top-level views, so it maps an array of roots instead of a single
 * root and hands the first one to the parent class. All six views are found by tag, since no ids
 * are registered, and each tag is cleared once the view is stored. With no variables, rebinding
 * only clears the single dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ControlPanelBinding extends HomeContentsTitleBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    public ControlPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings scans every root and fills six slots, which the second constructor casts in
        // the order of the parent's fields.
        this(bindingComponent, roots, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    public ControlPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the base root view passed to the parent.
        super(bindingComponent, roots[0], 0
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.legacy.widget.Space) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            );
        this.divider.setTag(null);
        this.icon.setTag(null);
        this.moreButton.setTag(null);
        this.container.setTag(null);
        this.spacer.setTag(null);
        this.titleText.setTag(null);
        // Registers this binding on every root, not just on roots[0].
        setRootTag(roots);
        // Runs after all tags are cleared, so the first rebind sees the final fields.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
