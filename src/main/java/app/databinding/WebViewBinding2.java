/*
 * Binds a web-view screen with an included toolbar layout nested as a child binding. Invalidation
 * and pending checks cascade to the toolbar, and changes to it are watched as local field 0. Each
 * pass applies window insets to the root on full invalidation, then runs the toolbar's own pass.
 * The web view, refresh container, loading indicator and the pip_layout frame are only handed to
 * the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;

public class WebViewBinding2 extends ExternalEcDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewIdMap;

    static {
        // Six slots; index 0 places the include in the root, and the toolbar layout's binding
        // fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
                , new String[] {"toolbar"}
                , new int[] {1}
                , new int[] {R.layout.toolbar});
        sViewIdMap = new SparseIntArray();
        sViewIdMap.put(R.id.refresh_layout, 2);
        sViewIdMap.put(R.id.web_view, 3);
        // The pip_layout frame fills slot 4 and becomes the superclass's contentLayout.
        sViewIdMap.put(R.id.pip_layout, 4);
        sViewIdMap.put(R.id.loading_indicator, 5);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // pending rebind flags
    public long dirtyFlags = -1;

    public WebViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewIdMap));
    }

    public WebViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count for the nested toolbar binding.
        super(bindingComponent, root, 1
                , (jp.obtarel.showroom.common.view.SRProgressBar) bindings[5]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
                , (ToolbarBinding) bindings[1]
                , (android.webkit.WebView) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Must follow super(...), which sets toolbar, and precede invalidateAll, which calls into
        // the toolbar.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Cascades the full refresh to the toolbar so one call updates both.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar with pending work makes this binding pending too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged(((ToolbarBinding) object), fieldId);
        }
        return false;
    }
    public final boolean onToolbarChanged(ToolbarBinding ToolbarBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the toolbar sets bit 0x1 and returns true; other ids are refused.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only full invalidation applies insets; bit 0x1 alone still reaches the toolbar pass
        // below.
        if ((dirtyFlags & 0x2L) != 0) {
                ViewExtensionsKt.applyWindowInsets(this.rootLayout, true);
        }
        executeBindingsOn(toolbar);
    }
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
