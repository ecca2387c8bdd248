/*
 * Holds the room menu's timeline section under a constraint-layout root: a nested scroll view,
 * four inner tab item views and a frame for the timeline content. No variables are bound. All six
 * child views are found by id once in the constructor, and each rebind only clears the dirty
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

    public class RoomMenuBinding extends RoomMenuTimeLineBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // The six children take slots 1 to 6 of the seven-slot array; the four tabs (all,
            // comment, gift, purchase history) fill slots 2 to 5, and slot 6 is the content frame.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.menu_item_title, 1);
            sViewsWithIds.put(R.id.tab_all, 2);
            sViewsWithIds.put(R.id.tab_comment, 3);
            sViewsWithIds.put(R.id.tab_gift, 4);
            sViewsWithIds.put(R.id.tab_purchase_history, 5);
            sViewsWithIds.put(R.id.time_line_content, 6);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;
    
    public RoomMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public RoomMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[2]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[3]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[4]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; the child views are reached through the lookup by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false.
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
        switch (localFieldId) {
        }
        return false;
    }

    
    @Override
    public void executeBindings() {
        // With nothing bound, the pass only resets the flags so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
