/*
 * Holds a frame root plus two frames found by id, which it hands to the superclass. With no
 * variables or expressions, a binding pass only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class EffectsMenuBinding extends WelriVelBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        sIncludes = null;
        // The root is tag-mapped into slot 0 and the two ids fill slots 1 and 2, so three slots
        // are mapped. The field named container is the root, not the view with id container, which
        // goes to the superclass in slot 1.
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.container, 1);
        sViewIdMap.put(R.id.effects_menu, 2);
    }

    @NonNull
    public final android.widget.FrameLayout container;

    // pending rebind flags
    public long dirtyFlags = -1;

    public EffectsMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewIdMap));
    }

    public EffectsMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        // Only the root was found by tag, so only its tag is cleared before setRootTag.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit means a full refresh, which here has no views to update.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
