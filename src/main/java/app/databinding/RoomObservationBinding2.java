/*
 * Binds a layout with a LinearLayout root that contains a FrameLayout and a LinearLayout found by
 * id, and binds no data. The two-argument constructor maps the view tree into three slots and
 * delegates to the array constructor. That constructor hands slots 1 and 2 to DialogMusicBinding,
 * keeps slot 0 as rootLayout, stores the binding on the root and schedules a pass. Each pass only
 * clears mDirtyFlags, so hasPendingBindings is true just from invalidateAll until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class RoomObservationBinding2 extends DialogMusicBinding {

    /* ------------------------------------------------------------ */
    /*  Static fields                                               */
    /* ------------------------------------------------------------ */
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The music layout goes to slot 1 and the room observation view to slot 2, matching the
        // casts in the array constructor.
        sViewsWithIds.put(R.id.music_layout, 1);
        sViewsWithIds.put(R.id.room_observation, 2);
    }

    /* ------------------------------------------------------------ */
    /*  Instance fields                                             */
    /* ------------------------------------------------------------ */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts all ones; invalidateAll in the constructor sets it to 1.
     */
    public long mDirtyFlags = -1L;

    /* ------------------------------------------------------------ */
    /*  Constructor                                                 */
    /* ------------------------------------------------------------ */
    public RoomObservationBinding2(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                includedLayouts, sViewsWithIds));
    }

    /* ------------------------------------------------------------ */
    /*  ViewDataBinding overrides                                   */
    /* ------------------------------------------------------------ */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so there is never a field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound; clearing the flags is all a pass does.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist for this layout, so every id is reported as unknown.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works; 1 marks the binding as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /* ------------------------------------------------------------ */
    /*  Internal constructor                                        */
    /* ------------------------------------------------------------ */
    public RoomObservationBinding2(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        // 0 observable local fields; bindings[1] must be the FrameLayout and bindings[2] the
        // LinearLayout, or the casts throw.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (LinearLayout) bindings[2]
        );

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag used to find the root during mapping.
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Called last, so all fields are set before the pass is scheduled.
        invalidateAll();
    }
}
