/*
 * Binds a close-item layout with no variables. mapBindings finds two views: the FrameLayout at
 * index 0 by its tag and the view with id item_close at index 1 through viewIds. Both are handed
 * to ItemViewerRecommendCommentCloseBinding, and the dirty flag only records that the first pass
 * is pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public class ItemCloseBinding extends ItemViewerRecommendCommentCloseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        // Views without a binding tag are matched by id; item_close goes to index 1, the
        // AppCompatImageView passed first to the superclass.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.item_close, 1);

    }


    public ItemCloseBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two slots: index 0 for the FrameLayout and index 1 for item_close.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
    }
    public ItemCloseBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Only container has its tag cleared; item_close was matched by id.
        this.container.setTag(null);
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
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }



    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }

}
