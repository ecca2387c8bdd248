/*
 * Holds a quality option row inside a constraint-layout root: a checked marker, a quality label
 * and a description. No variables are bound. All three child views are found by id, and each
 * rebind only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.amoad.R;

    public class QualityItemBinding2 extends QualityItemBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // The checked id is taken from the R class imported at the top, while quality and
            // description come from the app's own R class; together they fill slots 1 to 3 of the
            // four-slot array.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.checked, 1);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.quality, 2);
            sViewsWithIds.put(jp.obtarel.showroom.R.id.description, 3);
    }
    public long mDirtyFlags = -1L;
    
    public QualityItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public QualityItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, and arguments follow the superclass order, so slot 3 (description)
        // is passed before slot 2 (quality).
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false and nothing in this row is bound
        // from data.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only marks the binding as pending until the next pass.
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
        // Clearing the flags is the whole pass, which makes hasPendingBindings report false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
