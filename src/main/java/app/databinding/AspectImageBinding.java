/*
 * Holds the banner image view for a layout inflated from several root views, and binds no
 * variables, so each rebind only clears the dirty flags. The first root is passed up as the main
 * root, and the single binding slot holds the aspect-ratio banner.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

    public class AspectImageBinding extends TimeLineBannerBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // No view is looked up by id; the banner reaches slot 0 of the one-slot bindings array
            // from the layout tags.
            sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    
    public AspectImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    public AspectImageBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (jp.obtarel.showroom.common.view.AspectRatioImageView) bindings[0]
            );
        this.banner.setTag(null);
        // Tags every root view in the array, not just roots[0], so each one can be traced back to
        // this binding.
        setRootTag(roots);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is only a marker for hasPendingBindings, since no expression
                // depends on it.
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
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    public void executeBindings() {
        // With nothing to bind, clearing the flags is enough for hasPendingBindings to report
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
