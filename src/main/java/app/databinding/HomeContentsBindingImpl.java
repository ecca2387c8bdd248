/*
 * Binding for a home screen layout: a SwipeRefreshLayout root that holds the home contents view
 * and a network retry view. It has no variables. Its only work happens on a full rebind, when
 * executeBindings applies inset padding to the contents view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import ui.adapters.ViewExtensionsKt;

public class HomeContentsBindingImpl extends HomeContentsBinding3  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The retry view is matched by its id and stored in slot 2. The constructor clears tags
        // only on the tagged views, so it leaves this view's tag alone.
        sViewsWithIds.put(R.id.network_retry_view, 2);
    }

    public HomeContentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses three slots: the refresh layout at 0, the home contents at 1 and the retry view at
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public HomeContentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.obtarel.showroom.feature.home.top.view.HomeContentsView) bindings[1]
            , (jp.obtarel.showroom.common.view.NetworkRetryView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.homeContents.setTag(null);
        this.refreshLayout.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, so the padding call runs once after construction and
        // again after each later invalidateAll. The five flags are passed exactly as written.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewExtensionsKt.applyInsetsPadding(this.homeContents, false, false, false, true, false);
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
