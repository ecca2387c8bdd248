/*
 * Binds a title and four clickable views, with five mapped views at binding indices 0 to 4, and
 * routes clicks to the KaraokeToolbarListener held in user. Setters set a bit in mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits under the lock and updates
 * only the affected views. Bit 0x1 marks label, 0x2 marks user and 0x4 marks a full invalidation,
 * which is the only pass that attaches click listeners. Clicks arrive in _internalCallbackOnClick
 * with the source id given to each ClickHandler.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.text.TextBindingAdapter;
import callback.ClickHandler;

public class ActionButtonsBinding extends app.databinding.ItemStatusBinding implements ClickHandler.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;

    static {
        viewIds = null;
    }

    /**
     * Starts at -1L, but the constructor's invalidateAll replaces it with 0x4L before any binding
     * runs; every read and write is done under synchronized(this).
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback25;
    @Nullable
    public final android.view.View.OnClickListener mCallback27;
    @Nullable
    public final android.view.View.OnClickListener mCallback24;
    @Nullable
    public final android.view.View.OnClickListener mCallback26;

    public ActionButtonsBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings fills an array of five views, located by their layout tags because viewIds
        // is null.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }
    public ActionButtonsBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the layout tags these views were located by, now that the views are held in
        // fields.
        this.leftIcon.setTag(null);
        this.centerIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new ClickHandler(this, 4);
        mCallback27 = new ClickHandler(this, 2);
        mCallback24 = new ClickHandler(this, 3);
        mCallback26 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts no variable id, so user and label change only through setUser and setLabel.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops any finer pending bits, since 0x4 alone
                // makes executeBindings run both of its blocks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a rebind was requested and executeBindings has not yet taken the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUser(@Nullable final app.favorite.KaraokeToolbarListener User) {
        this.user = User;
        synchronized(this) {
            // 0x2 is tested by neither mask in executeBindings, so the rebind this triggers
            // changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setLabel(@Nullable final java.lang.String Label) {
        this.label = Label;
        synchronized(this) {
            // 0x1 falls inside the 0x5 mask, so the next pass rewrites titleText with the new
            // label.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }


    @Override
    @SuppressWarnings({"unchecked","deprecation"})
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step; a setter that runs while binding is
            // in progress sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // label is read after the flags are taken; a label set after this point leaves 0x1 set, so
        // the next pass picks it up.
        java.lang.String labelText = label;
        // Click listeners are attached only on a full rebind. They stay valid because they read
        // user when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.leftIcon.setOnClickListener(mCallback24);
            this.centerIcon.setOnClickListener(mCallback26);
            this.rightIcon.setOnClickListener(mCallback25);
            this.titleText.setOnClickListener(mCallback27);
        }
        // 0x5 covers a label change (0x1) and a full invalidation (0x4); after the constructor the
        // flags are 0x4, so both blocks run and the title gets its first text.
        if ((dirtyFlags & 0x5L) != 0) {
            TextBindingAdapter.setText(this.titleText, labelText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId , final android.view.View callbackArg_0) {
        // localize variables for thread safety
        app.favorite.KaraokeToolbarListener user = this.user;
        boolean userJavaLangObjectNull = false;

        // A null user makes every click do nothing, and a source id outside 1 to 4 matches no
        // case.
        userJavaLangObjectNull = (user) != (null);
        if (userJavaLangObjectNull) {

            switch(sourceId) {
                case 1: {
                    user.onSearchClicked();
                    break;
                }
                case 2: {
                    user.onMenuClicked();
                    break;
                }
                case 3: {
                    user.onCloseClicked();
                    break;
                }
                case 4: {
                    user.onBackClicked();
                    break;
                }
            }
        }
    }

}
