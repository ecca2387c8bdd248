/*
 * Binds a layout whose root is a FrameLayout holding one TextView found by the cancel id, with no
 * variables or observed fields. The two-argument constructor maps the view tree into a two-slot
 * array and hands it to the array constructor. That constructor passes the TextView to the parent
 * binding, keeps the root, stores this binding on the root and schedules a first pass. After that,
 * executeBindings only clears the dirty flags, since nothing is written to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class CancelButtonBinding extends ItemTextBinding2 {

    /* ------------------------------------------------------------ */
    /*  Static fields                                               */
    /* ------------------------------------------------------------ */
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id land in the mapped array at the given index; slot 0 is kept for the
        // root, so the cancel TextView ends up at bindings[1].
        sViewsWithIds.put(R.id.cancel, 1);
    }

    /* ------------------------------------------------------------ */
    /*  Instance fields                                             */
    /* ------------------------------------------------------------ */
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1 before any pass
     * runs.
     */
    public long mDirtyFlags = -1L;

    /* ------------------------------------------------------------ */
    /*  Constructor                                                 */
    /* ------------------------------------------------------------ */
    public CancelButtonBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {

        // The 2 is the size of the array mapBindings fills: slot 0 for the root and slot 1 for the
        // cancel view.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds)
        );
    }

    /* ------------------------------------------------------------ */
    /*  ViewDataBinding overrides                                   */
    /* ------------------------------------------------------------ */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so no field change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass only marks the binding clean, under the same lock used by
        // hasPendingBindings and invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variable id, so any variable set through the generic path is reported as
        // unknown.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding pending; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /* ------------------------------------------------------------ */
    /*  Internal constructor                                        */
    /* ------------------------------------------------------------ */
    public CancelButtonBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {

        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[1]
        );

        rootLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view.
        rootLayout.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, so every view field is assigned before the first pass is scheduled.
        invalidateAll();
    }




}
