/*
 * Data binding for a layout with no variables: construction maps the single view, marks the
 * binding dirty and requests a rebind, and executeBindings only clears the dirty flag because
 * there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Binding for R.layout.dialog_room_owner_profile, whose root is the FragmentContainerView itself.
 * That gives a single slot and no id table, which is why VIEW_IDS is null.
 */
public class DialogRoomOwnerProfileBinding2 extends DialogRoomOwnerProfileBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_IDS = null;

    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll sets the single bit 0x1.
     */
    public long dirtyFlags = -1L;

    public DialogRoomOwnerProfileBinding2(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings returns one slot, holding the container at index 0.
        this(component, root, mapBindings(component, root, 1, INCLUDES, VIEW_IDS));
    }

    public DialogRoomOwnerProfileBinding2(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (FragmentContainerView) bindings[0]);
        // The container is the root, so its layout tag is cleared before setRootTag tags the same
        // view with this binding.
        this.dialogContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int index, Object bindable, int type) {
        // No observable fields are bound, so no change needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
