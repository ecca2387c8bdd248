/*
 * Holds view references for a row with an avatar, a nickname and a message text inside a
 * FrameLayout container, and binds no variables or observed data. The three child views are found
 * by id in slots 1 to 3, and the tagged container is slot 0. invalidateAll and executeBindings
 * only set and clear a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class RoomUserItemBinding extends PurchaseHistoryCellBinding  {

    @androidx.annotation.Nullable
    public static final  androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final  SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 plus the root in slot 0 give the count 4 passed to mapBindings.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.avatar, 1);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname, 2);
        sViewsWithIds.put(com.amoad.R.id.message, 3);
    }

    public RoomUserItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public RoomUserItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are handed over in the order 1, 0, 3, 2. That follows the superclass
        // constructor's parameter order, not the slot numbers.
        super(bindingComponent, root, 0
            , (jp.obtarel.showroom.feature.room.RoomImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Only the container carried a tag, so it is the only view whose tag is cleared.
        this.cellContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks a pending refresh for hasPendingBindings.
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
            // With no variables, a binding pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
