/*
 * Binds a dialog layout made of a close button, a card, guidelines, a title and a content
 * container, and has no variables and no observed fields. The first constructor maps the root's
 * views into a 10-slot array using viewIdMap, and the second constructor casts each slot into a
 * superclass field. The constructor's invalidateAll sets the only dirty bit, 0x1. The next
 * executeBindings consumes that bit and applies window insets to layoutRankContent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import ui.adapters.ViewExtensionsKt;

public class CardBinding extends DialogShowRankResultContainerBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 1.
     */
    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.close, 1);
        viewIdMap.put(R.id.close_space, 2);
        viewIdMap.put(R.id.card, 3);
        viewIdMap.put(R.id.content_container, 4);
        viewIdMap.put(R.id.guide_start, 5);
        viewIdMap.put(R.id.guide_end, 6);
        viewIdMap.put(R.id.title_background, 7);
        viewIdMap.put(com.amoad.R.id.title, 8);
        viewIdMap.put(R.id.contents, 9);
    }

    public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 is one more than the highest index, 9, in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags under the lock, so a bit set by invalidateAll during this
        // pass is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 0x1, so insets are applied on the first pass and again after
        // each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0L) {
            ViewExtensionsKt.applyWindowInsets(this.layoutRankContent, true);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        boolean bool = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0L)
                bool = false;
            return bool;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot index given in viewIdMap. Zero local fields fits
        // onFieldChange returning false for every id.
        super(bindingComponent, root, 0, (CardView) bindings[3], (AppCompatImageView) bindings[1], (Space) bindings[2], (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[4], (FrameLayout) bindings[9], (Guideline) bindings[6], (Guideline) bindings[5], (AppCompatTextView) bindings[8], (AppCompatImageView) bindings[7]);
        this.layoutRankContent.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first pass.
        invalidateAll();
    }
}
