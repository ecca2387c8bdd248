/*
 * Binds a layout with two top-level views instead of a single root. mapBindings scans the whole
 * roots array, placing the message AppCompatTextView at index 0 and the retry AppCompatButton at
 * index 1, and roots[0] becomes the root given to ViewNetworkRetryBinding. No variables are bound,
 * so the flag only marks the first pass as pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextButtonBinding extends app.databinding.ViewNetworkRetryBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;

    static {
        viewIds = null;
    }

    public long mDirtyFlags = -1L;


    public TextButtonBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View[] roots) {
        // The View[] form of mapBindings searches every root for the two tagged views.
        this(bindingComponent, roots, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, roots, 2, includedLayouts, viewIds));
    }
    public TextButtonBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View[] roots, final Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            );
        this.messageText.setTag(null);
        this.retryButton.setTag(null);
        // Tags every root view with this binding, not only roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1L with the single bit this binding uses.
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
            // Nothing is written; clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }

}
