/*
 * Binds a timeline comment cell with a RelativeLayout root and no variables. The short constructor
 * fills an eight-slot array, with the root at 0 and seven views found by id at 1 to 7. The long
 * one gives those seven to the superclass and keeps the root in rootLayout. invalidateAll marks
 * one dirty bit and requests a rebind, and executeBindings just clears that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class RoomCardBinding extends TimeLineCommentCellBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.classLevelBadge, 3);
        sViewsWithIds.put(R.id.attribute, 4);
        sViewsWithIds.put(R.id.nickname, 5);
        sViewsWithIds.put(R.id.comment, 6);
        sViewsWithIds.put(R.id.active_fan_title_icon, 7);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public RoomCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the root slot plus the seven id entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public RoomCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each of slots 1 to 7 is passed once, in the superclass's parameter order rather than
        // slot order.
        super(bindingComponent, root, 0
            , (jp.obtarel.showroom.feature.room.JallaTecTitleView) bindings[7]
            , (jp.obtarel.showroom.feature.room.UserAttributeView) bindings[4]
            , (jp.obtarel.showroom.feature.room.RoomImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.compose.ui.platform.ComposeView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root was mapped by its tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A caller setting any variable through this path gets false, and nothing changes.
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
        // With no bindings to run, clearing the flag ends the rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
	// dirty flag
	public  long mDirtyFlags = 0xffffffffffffffffL;
}
