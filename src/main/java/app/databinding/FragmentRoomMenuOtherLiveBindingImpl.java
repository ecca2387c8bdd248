/*
 * Concrete binding for the room-menu layout. It maps a LinearLayout root and the onlive_container
 * FrameLayout into typed fields, then sets up a dirty flag that no expression uses. invalidateAll
 * sets the flag and requests a rebind, and executeBindings only clears it, so no view is changed
 * after construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class FragmentRoomMenuOtherLiveBindingImpl extends FragmentRoomMenuOtherLiveBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The FrameLayout with this id fills slot 1 and becomes frameContainer; slot 0 is the
        // root.
        viewsWithIds.put(R.id.onlive_container, 1);
    }

    @NonNull
    public final LinearLayout rootLayout;

    public FragmentRoomMenuOtherLiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 for the root LinearLayout and 1 for the container found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    public FragmentRoomMenuOtherLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (FrameLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's lookup tag is cleared, because the container was found by id rather than
        // by tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1, leaving hasPendingBindings true until the first executeBindings
        // runs.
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
        // Nothing is bound, but resetting the flag is what lets hasPendingBindings turn false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
