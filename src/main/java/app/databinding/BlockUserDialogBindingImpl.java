/*
 * Binds a confirmation dialog's layout: a title text, an icon, a divider and two buttons inside a
 * constraint root. Three typed setters store a positive click listener, a negative click listener
 * and a message. Each setter raises its own bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and pushes only the
 * changed values to the views, so a setter's effect shows on the next binding pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.text.TextBindingAdapter;
import jp.obtarel.showroom.R;

public class BlockUserDialogBindingImpl extends MuteConfirmDialogBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is found by resource id. It lands in slot 5 of the six-slot bindings
        // array and is passed to the superclass as its plain View argument.
        sViewsWithIds.put(R.id.dialog_header_divider, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BlockUserDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: slot 0 is the root layout, slots 1 to 4 hold the icon, the title
        // and the two buttons, and slot 5 holds the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public BlockUserDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[5]
            , (android.widget.Button) bindings[3]
            );
        this.positiveButton.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.negativeButton.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass applies both listeners and the message, even
        // when they are still null.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is accepted through the generic id path, so callers must use the typed
        // setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so earlier bits are dropped. 0x8 alone already
                // forces every block in executeBindings to run, because it is part of the 0x9, 0xc
                // and 0xa masks.
                mDirtyFlags = 0x8L;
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
    public void setPositiveClickListener(@Nullable android.view.View.OnClickListener PositiveClickListener) {
        this.mPositiveClickListener = PositiveClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setNegativeClickListener(@Nullable android.view.View.OnClickListener NegativeClickListener) {
        this.mNegativeClickListener = NegativeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable field is tracked and there
        // is never a change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the bits in one locked step means a setter that runs after this
            // point leaves its bit set for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener positiveClickListener = this.mPositiveClickListener;
        android.view.View.OnClickListener negativeClickListener = this.mNegativeClickListener;
        java.lang.String message = this.mMessage;
        // description text with the message inserted into the string resource
        java.lang.String descriptionText = ((dirtyFlags & 0xcL) != 0) ? this.titleText.getResources().getString(R.string.L_HIDE_BLOCK_USER_DESCRIPTION, message) : null;

        // 0x9 is the positive listener (0x1) or a full rebind (0x8). The same listener goes on
        // both the positive button and the icon image, so tapping either one runs it.
        if ((dirtyFlags & 0x9L) != 0) {
            this.positiveButton.setOnClickListener(positiveClickListener);
            this.iconImage.setOnClickListener(positiveClickListener);
        }
        // For example, after only setMessage, dirtyFlags is 0x4, so only this block runs and both
        // listeners stay as they were.
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapter.setText(this.titleText, descriptionText);
        }
        // 0xa is the negative listener (0x2) or a full rebind (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            this.negativeButton.setOnClickListener(negativeClickListener);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): positiveClickListener
        flag 1 (0x2L): negativeClickListener
        flag 2 (0x4L): message
        flag 3 (0x8L): null
    flag mapping end*/
}
