/*
 * Concrete binding for the dialog_show_gold layout. It locates the root LinearLayout, the
 * container and the toolbar in an inflated tree, then applies window-inset padding to the root and
 * the container. A single dirty bit drives the work: invalidateAll sets it and requests a rebind,
 * executeBindings clears it under the lock and pads the views, and hasPendingBindings reports
 * whether it is still set. No variables or observable fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;

public class DialogShowGoldBindingImpl extends DialogShowGoldBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The toolbar is found by its id and stored in slot 2 of the bindings array.
        viewsWithIds.put(R.id.toolbar, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public DialogShowGoldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 3 slots: root layout, container and
        // toolbar. The second constructor unpacks that array by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    public DialogShowGoldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (FragmentContainerView) bindings[1]
              , (Toolbar) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the lookup tags on the views found through tags; the toolbar was found through
        // viewsWithIds instead.
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with bit 1, so the first executeBindings applies
        // the padding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so an invalidateAll arriving
            // during the binding pass sets a fresh bit instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0 is ever set, so the padding is reapplied after each invalidateAll, including
        // the one the constructor makes. The root and the container each get a different set of
        // flags.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewExtensionsKt.applyInsetsPadding(this.rootLayout, true, true, true, false, false);
            ViewExtensionsKt.applyInsetsPadding(this.container, false, false, false, true, false);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
