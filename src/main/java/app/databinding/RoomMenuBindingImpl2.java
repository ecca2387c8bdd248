/*
 * Binding for a room menu layout with a RelativeLayout root, a scroll view, three inner tab item
 * views and a frame layout. All five child views are matched by id rather than by tag. The class
 * declares no variables, so executeBindings only clears the dirty bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class RoomMenuBindingImpl2 extends RoomMenuDashboardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The slots follow this table: the scroll view at 1, the tabs at 2 to 4 and the frame
        // layout at 5. The last id comes from a library's R class, not from the app's.
        sViewsWithIds.put(R.id.menu_item_title, 1);
        sViewsWithIds.put(R.id.tab_liver_theme, 2);
        sViewsWithIds.put(R.id.tab_event, 3);
        sViewsWithIds.put(R.id.tab_support, 4);
        sViewsWithIds.put(com.amoad.R.id.content, 5);
    }

    @NonNull
    public final RelativeLayout rootLayout;

    public RoomMenuBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public RoomMenuBindingImpl2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[3]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[2]
            , (jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView) bindings[4]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is the only view whose binding tag is cleared; the id-matched views keep their
        // tags.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1, so hasPendingBindings stays true until the first pass runs.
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
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
