/*
 * Holds view references for a room menu layout with three tab items, a scroll view and a content
 * frame, and binds no variables or observed data. Every view except the root RelativeLayout is
 * found by id through sViewsWithIds. invalidateAll sets a single dirty bit and executeBindings
 * only clears it, because there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class RoomMenuTabsBinding extends RoomInfoMenuBinding  {

    @androidx.annotation.Nullable
    public static final  androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final  SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These five ids fill slots 1 to 5, and slot 0 is the root, which gives the count 6 passed
        // to mapBindings.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.menu_item_title, 1);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.tab_profile, 2);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.tab_stage_user_ranking, 3);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.tab_ranking, 4);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_info_content, 5);
    }
    @androidx.annotation.NonNull
    public final RelativeLayout mboundView0;

    public RoomMenuTabsBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public RoomMenuTabsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 0 means this binding observes no fields, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[2]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[4]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[3]
            );
        // The root RelativeLayout is the only tagged view and is kept in this class's own field.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
                // Bit 0x1 alone marks a pending refresh, and hasPendingBindings reports true until
                // executeBindings clears it.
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
            // Clearing the flags is the whole pass: with no variables there is no view to update,
            // and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
