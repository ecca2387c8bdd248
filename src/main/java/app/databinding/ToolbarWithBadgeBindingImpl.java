/*
 * Concrete binding for the toolbar layout, built from an array of top-level views, so both
 * constructors take a View array. Views are mapped into four slots, the base class receives the
 * first root, and setRootTag tags every root with this binding. With no variables, executeBindings
 * only clears the bit that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class ToolbarWithBadgeBindingImpl extends ToolbarWithBadgeBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The logo id places its view in slot 3, which the constructor passes as the badge icon.
        // Slots 0 to 2 come from binding tags: the status bar spacer, the toolbar and the logo
        // image.
        sViewsWithIds.put(R.id.logo, 3);
    }

    public ToolbarWithBadgeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ToolbarWithBadgeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (jp.obtarel.showroom.common.view.StatusBarSpaceView) bindings[0]
            );
        // The badge icon, found by id, is the one bound view whose tag is not cleared.
        this.toolbar.setTag(null);
        this.logoImage.setTag(null);
        this.statusBarSpace.setTag(null);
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
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
