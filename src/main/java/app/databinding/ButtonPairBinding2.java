/*
 * Binds a layout with several root views that hold two material buttons, with no variables. The
 * short constructor maps both buttons from their binding tags into a two-slot array. The long one
 * passes them to the superclass, uses the first root as the main root and tags every root with
 * this binding. invalidateAll sets the single dirty bit and asks for a rebind, and executeBindings
 * only clears that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ButtonPairBinding2 extends ButtonPairBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because both buttons are found by their binding tags, not by id.
        sViewsWithIds = null;
    }

    public ButtonPairBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    public ButtonPairBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The superclass's second parameter gets slot 1 and its third gets slot 0; swapping the
        // two casts would put each button in the other field.
        super(bindingComponent, roots[0], 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[0]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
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
	public  long mDirtyFlags = 0xffffffffffffffffL;
}
