/*
 * Binds a toolbar with a title and two image icons to three variables: the title, an enabled flag
 * and a ReloadListener view model. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears those bits under the lock and updates only
 * the views whose bits are set. Clicks on either icon go through handleClick to the view model,
 * which is read when the click happens rather than bound. The enabled flag decides which of the
 * two icons is visible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import app.login.signup.ReloadListener;
import ui.adapters.ViewExtensionsKt;
import ui.text.TextBindingAdapter;

public class ActionToolbarBinding extends ToolbarBinding2 implements ClickHandler.Listener {

    @Nullable
    public static final IncludedLayouts sIncludes = null;

    /**
     * There are no includes and no views found by id alone, so mapBindings finds all four views
     * through their binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 title, 0x2 enabled, 0x4 view model, 0x8 full invalidation. The -1L start marks
     * everything dirty, and the constructor then narrows it to 0x8 through invalidateAll.
     */
    public long mDirtyFlags = -1L;

    @NonNull

    public final AppCompatImageView leftIcon;

    @NonNull

    public final AppCompatImageView rightIcon;

    /**
     * Final and created once in the constructor, so they are attached to the icons only on a full
     * invalidation (bit 0x8).
     */
    @Nullable

    public final android.view.View.OnClickListener rightClickListener;

    @Nullable

    public final android.view.View.OnClickListener leftClickListener;

    public ActionToolbarBinding(

            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // mapBindings is asked for four views, matching slots 0 to 3 that the three-argument
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields are tracked, so a field change never leads to a rebind.
        return false;
    }

    @Override

    public void setEnabled(@Nullable Boolean Enabled) {

        this.enabled = Enabled;

        // The lock guards mDirtyFlags against executeBindings, which reads and clears it under the
        // same monitor.
        synchronized (this) {

            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(17);

        super.requestRebind();
    }

    @Override

    public final void handleClick(int sourceId, android.view.View callbackArg_0) {

        // sourceId is the id given to each ClickHandler in the constructor: 1 for the left icon
        // and 2 for the right. Both branches call onSubmit on the current view model and do
        // nothing while it is null.
        switch (sourceId) {

            case 2: {

                boolean viewModelJavaLangObjectNull = false;

                ReloadListener viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubmit();
                }

                return;
            }

            case 1: {

                boolean viewModelJavaLangObjectNull = false;

                ReloadListener viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubmit();
                }

                return;
            }
        }
    }

    @Override

    public void setViewModel(@Nullable ReloadListener ViewModel) {

        this.viewModel = ViewModel;

        synchronized (this) {

            // No mask in executeBindings tests 0x4, because the view model is used only when
            // handleClick reads it.
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(28);

        super.requestRebind();
    }

    @Override

    public void setTitle(@Nullable String Title) {

        this.title = Title;

        synchronized (this) {

            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(55);

        super.requestRebind();
    }

    @Override

    public void executeBindings() {

        // Because the bits are copied and cleared under the lock, a setter called during this pass
        // sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        final String title = this.title;

        final Boolean enabled = this.enabled;

        boolean enablePrevBtn = false;

        boolean enableNextBtn = false;

        // 0xa covers enabled (0x2) and full invalidation (0x8). A null enabled unboxes to false,
        // which hides the left icon and shows the right one; true gives the reverse.
        if ((dirtyFlags & 0xaL) != 0) {

            enablePrevBtn = ViewDataBinding.safeUnbox(enabled);

            // the right icon is shown exactly when the left one is hidden
            enableNextBtn = ViewDataBinding.safeUnbox(!enablePrevBtn);
        }

        if ((dirtyFlags & 0x8L) != 0) {

            this.leftIcon.setOnClickListener(leftClickListener);

            this.rightIcon.setOnClickListener(rightClickListener);
        }

        if ((dirtyFlags & 0xaL) != 0) {

            ViewExtensionsKt.setViewVisible(this.leftIcon, enablePrevBtn);

            ViewExtensionsKt.setViewVisible(this.rightIcon, enableNextBtn);
        }

        // 0x9 covers title (0x1) and full invalidation, so a title change touches no other view.
        if ((dirtyFlags & 0x9L) != 0) {

            TextBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as not handled, so values reach this binding through the
        // typed setters.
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

            // This replaces the bits rather than ORing them. 0x8 alone is enough because every
            // mask in executeBindings contains it.
            mDirtyFlags = 0x8L;
        }

        requestRebind();
    }

    public ActionToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // Slot 0 is cast to the Toolbar and slot 3 to the title text, both handed to the base
        // class. Slots 1 and 2 are the left and right icons.
        super(bindingComponent, root, 0, (androidx.appcompat.widget.Toolbar) bindings[0] , (androidx.appcompat.widget.AppCompatTextView) bindings[3] );

        this.leftIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];

        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.leftIcon.setTag(null);

        this.rightIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];

        this.rightIcon.setTag(null);

        this.toolbar.setTag(null);

        this.titleText.setTag(null);

        setRootTag(root);
        // listeners
        this.rightClickListener = new ClickHandler(this, 2);

        this.leftClickListener = new ClickHandler(this, 1);
        // Called last, so the first binding pass runs only once every view and listener field has
        // been assigned.
        invalidateAll();
    }
}
