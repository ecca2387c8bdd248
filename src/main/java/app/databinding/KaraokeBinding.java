/*
 * Binds the karaoke music screen: a container, a progress bar and a music list, plus an included
 * toolbar layout whose binding is exposed as header. The only binding work of its own is applying
 * window-inset padding to the three views on a full invalidation. The header's changes,
 * invalidations and pending work are chained into this binding. Bit 0x1 marks a header change and
 * 0x2 a full invalidation.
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

    public class KaraokeBinding extends MusicHomeBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
            // The toolbar_karaoke layout is included under the root in slot 0, and its binding is
            // stored in slot 3 of the four-slot array.
            sIncludes = new ViewDataBinding.IncludedLayouts(4);
            sIncludes.setIncludes(0, 
            new String[] {"toolbar_karaoke"},
            new int[] {3},
            new int[] {R.layout.toolbar_karaoke});
            sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    
    public KaraokeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public KaraokeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the header binding, which
        // onFieldChange routes to onToolbarChanged.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            , (jp.obtarel.showroom.feature.karaoke.MusicListView) bindings[1]
            , (ItemStatusBinding) bindings[3]
            );
        this.container.setTag(null);
        this.progress.setTag(null);
        this.musicList.setTag(null);
        // Registers the header as a child binding so it is tracked and rebound through this one.
        setContainedBinding(this.header);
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
                mDirtyFlags = 0x2L;
        }
        // Also invalidates the header, so a full rebind of this screen fully rebinds the toolbar
        // too.
        header.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, so the answer covers the whole screen.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((ItemStatusBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ItemStatusBinding ToolbarViewModel, int fieldId) {
        // Only field id 0 of the header sets bit 0x1; any other id is reported as not handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Insets are applied only on a full invalidation (0x2). A header change (0x1) skips this
        // and only reaches executeBindingsOn. The container gets one set of side flags, and the
        // progress bar and list share another.
        if ((dirtyFlags & 0x2L) != 0) {
            
                    ViewExtensionsKt.applyInsetsPadding(this.container, true, true, true, false, false);
                    ViewExtensionsKt.applyInsetsPadding(this.progress, false, false, false, true, false);
                    ViewExtensionsKt.applyInsetsPadding(this.musicList, false, false, false, true, false);
        }
        // Runs on every pass after the local work, so the toolbar is bound whether or not any
        // local bit was set.
        executeBindingsOn(header);
    }
}
