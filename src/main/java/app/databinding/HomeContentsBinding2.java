/*
 * Binds the home contents layout, exposing its swipe refresh layout and recycler view without
 * binding any variable. Its dirty flag exists only so that hasPendingBindings reports true between
 * invalidateAll and the next executeBindings, which just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView;

public class HomeContentsBinding2 extends HomeContentsBinding
{
    @Nullable
    public static final IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;
    @NonNull
    public final RelativeLayout root;

    public HomeContentsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: 0 the tagged root, with 1 and 2 filled through viewIdMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includes, HomeContentsBinding2.viewIdMap));
    }

    public HomeContentsBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // No local fields, since nothing is observed; onFieldChange and setVariable return false
        // for every input.
        super(bindingComponent, view, 0, (HomeContentsView)bindings[2], (SwipeRefreshLayout)bindings[1]);
        this.dirtyFlags = -1L;
        (this.root = (RelativeLayout)bindings[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding ever sets.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    static {
        includes = null;
        (viewIdMap = new SparseIntArray()).put(R.id.refresh_layout, 1);
        HomeContentsBinding2.viewIdMap.put(R.id.recycler_view, 2);
    }
}
