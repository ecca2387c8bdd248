/*
 * Binds the volume control layout and pushes the parent's progress value into the seek bar.
 * setProgress stores the value, raises dirty bit 0x1, notifies property id 64 and requests a
 * rebind, while invalidateAll raises bit 0x2 instead. executeBindings takes and clears the flags
 * under the lock, then calls SeekBarBindingAdapter.setProgress if either bit is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import jp.obtarel.showroom.R;

public class VolumeControlBinding extends SeekBarBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is found by this id, while slot 1 (the seek bar) and slot 0 (the root) are found
        // by tag, so the array needs 3 entries.
        sViewsWithIds.put(R.id.volume_text, 2);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VolumeControlBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public VolumeControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.SeekBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.seekBar.setTag(null);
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
            // Flags are copied and cleared together under the lock, so a setProgress that arrives
            // during the rebind sets a fresh bit and schedules another pass.
            mDirtyFlags = 0;
        }
        int progressVariable = progress;
        // Example: after setProgress(40) the flags are 0x1, 0x1 & 0x3 is nonzero, and the seek bar
        // moves to 40; with flags at 0 the view is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, progressVariable);
        }
    }
    @Override
    public void setProgress(int Progress) {
        this.progress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): null
    flag mapping end*/
}
