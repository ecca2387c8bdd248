/*
 * Binds a quality selection dialog. mapBindings fills thirteen slots, from the coordinator root in
 * slot 0 to the close icon in slot 12, and the constructor passes them to the base class in that
 * class's own parameter order. There are no variables; the only binding work is applying inset
 * padding to the header layout when the invalidate bit is set. Later passes find the flag cleared
 * and do nothing until invalidateAll is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;

import ui.adapters.ViewExtensionsKt;

public class VideoQualityBindingImpl extends DialogQualitySelectionBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 12 come from these ids; slots 0 and 1 are not in the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_container, 2);
        sViewsWithIds.put(com.amoad.R.id.start, 3);
        sViewsWithIds.put(com.amoad.R.id.end, 4);
        sViewsWithIds.put(R.id.quality_image, 5);
        sViewsWithIds.put(R.id.quality_text, 6);
        sViewsWithIds.put(R.id.current_quality, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.low_latency_text, 9);
        sViewsWithIds.put(R.id.low_latency, 10);
        sViewsWithIds.put(R.id.quality_recycler, 11);
        sViewsWithIds.put(R.id.close, 12);
    }

    public VideoQualityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, includes, sViewsWithIds));
    }
    public VideoQualityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 12 comes
        // third and slot 1 fourth. The two Guidelines (slots 3 and 4) and the three
        // AppCompatTextViews share types, so swapping any of them would still compile.
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (ConstraintLayout) bindings[2]
            , (AppCompatImageView) bindings[12]
            , (ConstraintLayout) bindings[1]
            , (AppCompatTextView) bindings[7]
            , (View) bindings[8]
            , (Guideline) bindings[4]
            , (SwitchCompat) bindings[10]
            , (AppCompatTextView) bindings[9]
            , (AppCompatImageView) bindings[5]
            , (RecyclerView) bindings[11]
            , (AppCompatTextView) bindings[6]
            , (Guideline) bindings[3]
            );
        // Tags are cleared only after the super call, because these fields are set only once the
        // base constructor has stored them.
        this.bottomSheet.setTag(null);
        this.headerLayout.setTag(null);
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
    public boolean onFieldChange(int localFieldId, Object variable, int index) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, including the call in the constructor. Padding is
        // therefore applied on the first pass and after each explicit invalidation.
        if ((dirtyFlags & 0x1L) != 0) {

            ViewExtensionsKt.applyInsetsPadding(this.headerLayout, true, false, true, true, false);
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
