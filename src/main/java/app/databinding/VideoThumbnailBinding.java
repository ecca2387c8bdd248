/*
 * Concrete binding for a video thumbnail layout with no variables. It finds the root and seven
 * views by id, hands the seven to StoryVideoBinding's constructor and leaves all data to callers.
 * invalidateAll sets bit 0x1 and requests a rebind, and executeBindings only clears the flags, so
 * hasPendingBindings reports true only between an invalidation and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class VideoThumbnailBinding extends StoryVideoBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the bindings array, leaving slot 0 for the root.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.thumbnail, 1);
        VIEW_IDS.put(R.id.video_container, 2);
        VIEW_IDS.put(R.id.bottom_shadow, 3);
        VIEW_IDS.put(R.id.ripple_effect_view, 4);
        VIEW_IDS.put(R.id.enter_button, 5);
        VIEW_IDS.put(R.id.telop, 6);
        VIEW_IDS.put(R.id.progress_bar, 7);
    }

    @NonNull
    public final ConstraintLayout root;
    /**
     * All ones at first; the constructor's invalidateAll sets it to 0x1.
     */
    public long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;

    public VideoThumbnailBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 8 slots: the root plus the seven ids above.
        this(component, root, mapBindings(component, root, 8, INCLUDES, VIEW_IDS));
    }

    public VideoThumbnailBinding(DataBindingComponent component, View root, Object[] bindings) {
        // 0 means no observed fields. Views go in the super constructor's order, not slot order:
        // bottom_shadow (3), enter_button (5), progress_bar (7), ripple_effect_view (4), telop
        // (6), thumbnail (1), video_container (2).
        super(component, root, 0,
                (View) bindings[3],
                (AppCompatButton) bindings[5],
                (ProgressBar) bindings[7],
                (View) bindings[4],
                (AppCompatTextView) bindings[6],
                (AppCompatImageView) bindings[1],
                (FrameLayout) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, since the other views are found by id.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int index, Object bindable, int type) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only marks the binding clean.
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
