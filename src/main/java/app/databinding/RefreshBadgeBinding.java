/*
 * Holds a relative-layout root plus a badged toolbar, a refresh container, a loading indicator and
 * a navigation bar space, all found by id and handed to the superclass. There are no variables, so
 * a pass only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class RefreshBadgeBinding extends WebViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        sIncludes = null;
        sViewIdMap = new SparseIntArray();
        // The ids fill slots 1 to 4 and the tag-mapped root takes slot 0, for the five slots
        // mapped below.
        sViewIdMap.put(R.id.toolbar_with_badge, 1);
        sViewIdMap.put(R.id.refresh_layout, 2);
        sViewIdMap.put(R.id.loading_indicator, 3);
        sViewIdMap.put(R.id.navigation_bar_space, 4);
    }

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    // pending rebind flags
    public long dirtyFlags = -1;

    public RefreshBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewIdMap));
    }

    public RefreshBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's parameter order, so the progress bar from slot 3 comes
        // first and the toolbar from slot 1 comes last.
        super(bindingComponent, root, 0
                , (jp.obtarel.showroom.common.view.SRProgressBar) bindings[3]
                , (jp.obtarel.showroom.common.view.NavigationBarWithImeSpaceView) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
                , (jp.obtarel.showroom.common.view.ToolbarWithBadgeView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root was found by tag, so its tag alone is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for every id, with nothing stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the bits is the whole pass; hasPendingBindings stays false afterwards until
            // invalidateAll runs.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
