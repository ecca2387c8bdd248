/*
 * Maps the views of an on-live controls layout into a six-slot array and hands all of them to
 * RoomOtherLiveDialogBinding. The root TouchInterceptFrameLayout sits in slot 0, and five views
 * found by id fill slots 1 to 5. No variables are bound, so executeBindings just clears the dirty
 * flags and the layout stays as inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.TouchInterceptFrameLayout;

public class OnliveControlsBindingImpl extends RoomOtherLiveDialogBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the constructor: 1 and 2 are FrameLayouts, 3
        // is a TextView, 4 is a LinearLayout and 5 is an ImageButton. A view type change in the
        // layout breaks those casts.
        sViewsWithIds.put(R.id.onlive_container, 1);
        sViewsWithIds.put(R.id.footer, 2);
        sViewsWithIds.put(R.id.count_down, 3);
        sViewsWithIds.put(R.id.menu_item_title, 4);
        sViewsWithIds.put(R.id.close, 5);
    }

    public OnliveControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public OnliveControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[5]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (FrameLayout) bindings[1]
            , (TouchInterceptFrameLayout) bindings[0]
            );
        // Only the root's tag is reset; the views found by id keep theirs.
        this.touchInterceptor.setTag(null);
        setRootTag(root);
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
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
