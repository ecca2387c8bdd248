/*
 * Binds a block-user confirmation dialog. Three setters store the positive listener, the negative
 * listener and the message; each sets its own dirty bit and requests a rebind. executeBindings
 * takes a snapshot of the flags and updates only the views whose inputs changed, while bit 3, set
 * by invalidateAll, forces every view. The message is formatted into the title through a string
 * resource. The icon tint depends on no variable, so it is applied only on a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import ui.text.TextBindingAdapter;

public class BlockUserDialogBinding extends BlockConfirmDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    // bit 0: positive listener, bit 1: negative listener, bit 2: message, bit 3: everything invalidated
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider lacks a binding tag, so it is found by id and stored in slot 5.
        sViewsWithIds.put(R.id.dialog_header_divider, 5);
    }

    public BlockUserDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root layout, 1 icon, 2 title, 3 negative button, 4 positive button, 5
        // divider.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public BlockUserDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (View) bindings[5]
                , (Button) bindings[3]
        );
        this.positiveButton.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.negativeButton.setTag(null);
        setRootTag(root);
        // Sets bit 3 so the first pass applies the tint, the title and both listeners before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener positiveClickListener = this.mPositiveClickListener;
        android.view.View.OnClickListener negativeClickListener = this.mNegativeClickListener;
        String message = this.mMessage;

        String messageTitleResourcesGetStringRLBLOCKUSERDESCRIPTIONMessage = null;
        // 0xc is the message bit or the full bit. The message is passed unchanged as the format
        // argument of L_BLOCK_USER_DESCRIPTION, null included.
        if ((dirtyFlags & 0xcL) != 0) {
            messageTitleResourcesGetStringRLBLOCKUSERDESCRIPTIONMessage = this.title.getResources().getString(R.string.L_BLOCK_USER_DESCRIPTION, message);
        }
        // 0x9 is the positive bit or the full bit. The same listener goes to both the positive
        // button and the icon, so tapping either runs it, and a null listener clears both.
        if ((dirtyFlags & 0x9L) != 0) {
            this.positiveButton.setOnClickListener(positiveClickListener);
            this.icon.setOnClickListener(positiveClickListener);
        }
        // Only the full bit applies the tint, since the color comes from a fixed resource that no
        // setter changes.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewExtensionsKt.setImageTint(this.icon, ViewDataBinding.getColorFromResource(this.icon, R.color.icon_dark));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapter.setText(this.title, messageTitleResourcesGetStringRLBLOCKUSERDESCRIPTIONMessage);
        }
        // 0xa is the negative bit or the full bit; the negative listener is attached only to the
        // negative button.
        if ((dirtyFlags & 0xaL) != 0) {
            this.negativeButton.setOnClickListener(negativeClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns false; values reach the binding only through the typed setters below.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPositiveClickListener(@Nullable android.view.View.OnClickListener positiveClickListener) {
        this.mPositiveClickListener = positiveClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Each setter notifies observers of its property id before scheduling the rebind, so the
        // views change on the next pass.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setNegativeClickListener(@Nullable android.view.View.OnClickListener negativeClickListener) {
        this.mNegativeClickListener = negativeClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable String message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

}
