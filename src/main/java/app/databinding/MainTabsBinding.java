/*
 * Holds the views of a tabbed screen inside a linear root layout: a coordinator layout, an app
 * bar, a toolbar with a badge, a tab layout, a view pager and a loading indicator. No variables
 * are bound, so each rebind only clears the dirty flags. The class's real work is the one-time
 * view lookup in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

    public class MainTabsBinding extends TabbedToolbarBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            sIncludes = null;
            // Six views are found by id into slots 1 to 6 of the seven-slot array; slot 0 is the
            // root layout.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.coordinator_layout, 1);
            sViewsWithIds.put(R.id.app_bar_layout, 2);
            sViewsWithIds.put(R.id.toolbar_with_badge, 3);
            sViewsWithIds.put(R.id.tab_layout, 4);
            sViewsWithIds.put(R.id.view_pager, 5);
            sViewsWithIds.put(R.id.loading_indicator, 6);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    /**
     * Holds -1 until the constructor's invalidateAll sets the single bit 0x1.
     */
    public long mDirtyFlags = -1L;
    
    public MainTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public MainTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, slot 2
        // (app bar) is passed before slot 1 (coordinator). Each cast must match its position.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (jp.obtarel.showroom.common.view.SRProgressBar) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (jp.obtarel.showroom.common.view.ToolbarWithBadgeView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root layout's tag is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variable ids, so every setVariable call returns false.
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
        // With no bound expressions, the pass only clears the flags so hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
