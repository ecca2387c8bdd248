/*
 * Binds a room menu tab layout with no variables. mapBindings collects a FrameLayout at index 0 by
 * tag and three views by id: room_menu_tab_layout at 1, tab_list at 2 and bubble_list at 3. The
 * three id-matched views go to RoomMenuTabBinding, and the flag only tracks the first pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public class RoomMenuBinding2 extends app.databinding.RoomMenuTabBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        // These ids fill indices 1 to 3; the superclass receives index 3 first, then 1, then 2,
        // following its parameter order.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.room_menu_tab_layout, 1);
        viewIds.put(R.id.tab_list, 2);
        viewIds.put(R.id.bubble_list, 3);

    }

    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;


    public RoomMenuBinding2(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Four slots, indices 0 to 3.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }
    public RoomMenuBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The FrameLayout at index 0 is held here rather than in the superclass, and it is the
        // only view whose tag is cleared.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted.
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
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }

}
