/*
 * Connects the story pager layout to a binding with no variables, no includes and no observed
 * fields, so its only work is mapping the root and six id-marked views into the parent's fields.
 * executeBindings just clears the dirty flag. hasPendingBindings therefore reports true from
 * construction until the first pass, and again after each invalidateAll.
 */
package app.databinding;

import android.view.View;

public class PlayerPagerBinding extends ViewStoryBinding {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(jp.obtarel.showroom.R.id.viewpager, 1);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.prev, 2);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.next, 3);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_name, 4);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.room_name_guide, 5);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.volume, 6);
    }
    /**
     * A single bit, 0x1, marks a pending pass; the value stays -1 until the constructor's
     * invalidateAll sets it.
     */
    public long mDirtyFlags = -1L;

    public PlayerPagerBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public PlayerPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of local fields, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            );
        // The root's tag is cleared, and setRootTag then ties this binding to the root view so the
        // binding can be found from that view.
        this.root.setTag(null);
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
        // Nothing is bound, so clearing the flag under the lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
