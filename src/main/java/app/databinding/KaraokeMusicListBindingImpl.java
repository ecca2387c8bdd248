/*
 * Binds the music-list screen: a root LinearLayout, a ProgressBar, a MusicListView, and an
 * included toolbar_karaoke_plain layout whose own binding becomes musicListHeader. The header
 * binding is registered as a child, is invalidated and checked for pending work together with this
 * one, and is executed at the end of every executeBindings. One local field (id 0) is observed,
 * and its changes set bit 0x1. Window-inset padding is applied only when bit 0x2, set by
 * invalidateAll, is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

public class KaraokeMusicListBindingImpl extends MusicListFragmentBinding {


    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    
    static {
        // The 4 here equals the slot count passed to ViewDataBinding.C below. Slot 3 in this table is the slot
        // the constructor casts to ImageTextItemBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_karaoke_plain"},
            new int[] {3},
            new int[] {R.layout.toolbar_karaoke_plain});
        sViewsWithIds = null;
    }

    public KaraokeMusicListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public KaraokeMusicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves observer slot 0, which onFieldChange routes to
        // onToolbarChanged.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (ProgressBar) bindings[2]
            , (MusicListView) bindings[1]
            , (ImageTextItemBinding) bindings[3]
            );
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.musicList.setTag(null);
        // Registers musicListHeader as a child binding of this one.
        setContainedBinding(this.musicListHeader);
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
        // Invalidates the header as well, so a full rebind also refreshes the included layout.
        musicListHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the header has some, even if this binding's own flags are
        // clear.
        if (musicListHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((ImageTextItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the only one that marks this binding dirty. Any other id returns false and
     * leaves the flags unchanged.
     */
    public final boolean onToolbarChanged(ImageTextItemBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        // Example: if only onToolbarChanged fired, the flags are 0x1, and 0x1 & 0x2 is 0, so the
        // padding is not reapplied.
        if ((dirtyFlags & 0x2L) != 0) {
                    ViewExtensionsKt.applyInsetsPadding(this.container, true, true, true, false, false);
                    ViewExtensionsKt.applyInsetsPadding(this.progressBar, false, false, false, true, false);
                    ViewExtensionsKt.applyInsetsPadding(this.musicList, false, false, false, true, false);
        }
        // Runs the header's pending bindings on every pass, whatever the flags hold.
        ViewDataBinding.executeBindingsOn(musicListHeader);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
