/*
 * Binds one external link item: it shows a banner image and a label taken from an ExternalEcLink,
 * and it forwards icon clicks to a listener. Each setter stores its variable, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the lock and refreshes
 * only the views those bits reach. The click path reads both fields at click time through one
 * ClickHandler created in the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ui.text.TextBindingAdapter;
import callback.ClickHandler;
import ui.adapters.ViewExtensionsKt;

public class ExternalEcLinkBindingImpl extends ExternalEcLinkItemBinding implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @Nullable
    public final View.OnClickListener clickListener;


    public ExternalEcLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's views and fills three slots from the layout's binding tags:
        // the root layout at 0, a text view at 1 and an image view at 2. No view is looked up by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ExternalEcLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clearing these tags removes the binding markers the layout placed on the views, which
        // leaves the tags free for other code.
        this.icon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        // setRootTag records this binding on the root view, so the binding can later be found from
        // that view.
        setRootTag(root);
        clickListener = new ClickHandler(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with just the full-rebind bit 0x4, so
        // the first pass also installs the click listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding accepts no variable by id, so this always reports false and callers must
        // use the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction until the first executeBindings, and becomes true again
        // after any setter, because each setter sets a bit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEcLink(@Nullable jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink EcLink) {
        this.ecLink = EcLink;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.shop.ExternalEcLinkListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // No block tests bit 0x2. The click handler reads viewModel when the icon is pressed,
            // so a new view model takes effect without rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the bits under the lock means that a setter running during this
            // pass sets a fresh bit and gets another pass, instead of being lost.
            mDirtyFlags = 0;
        }
        jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink ecLink = this.ecLink;
        java.lang.String ecLinkLabel = null;
        java.lang.String ecLinkBannerUrl = null;
        boolean ecLinkLabelEmpty = false;
        boolean ecLinkBannerUrlEmpty = false;
        boolean ecLinkBannerUrlVisible = false;
        boolean ecLinkLabelVisible = false;

        // Mask 0x5 is the ecLink bit plus the full-rebind bit. For example, after only setEcLink
        // the pass sees 0x1: it recomputes the label and banner and updates the views, but skips
        // the listener block, which needs 0x4. With a null ecLink both strings stay null,
        // TextUtils.isEmpty reports true, and both views are hidden.
        if ((dirtyFlags & 0x5L) != 0) {
                if (ecLink != null) {
                    // read ecLink.label
                    ecLinkLabel = ecLink.getLabel();
                    // read ecLink.bannerUrl
                    ecLinkBannerUrl = ecLink.getBannerUrl();
                }

                // read TextUtils.isEmpty(ecLink.label)
                ecLinkLabelEmpty = android.text.TextUtils.isEmpty(ecLinkLabel);
                // read TextUtils.isEmpty(ecLink.bannerUrl)
                ecLinkBannerUrlEmpty = android.text.TextUtils.isEmpty(ecLinkBannerUrl);

                ecLinkLabelVisible = !ecLinkLabelEmpty;
                ecLinkBannerUrlVisible = !ecLinkBannerUrlEmpty;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is assigned only on a full rebind. It is the same object for the life
            // of the binding, so later passes do not need to set it again.
            this.icon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewExtensionsKt.setVisible(this.icon, ecLinkBannerUrlVisible);
            ViewExtensionsKt.loadImage(this.icon, ecLinkBannerUrl, null);
            TextBindingAdapter.setText(this.label, ecLinkLabel);
            ViewExtensionsKt.setVisible(this.label, ecLinkLabelVisible);
        }
    }
    /**
     * Reads ecLink and viewModel into locals once per click, then calls onLinkClick with the
     * current ecLink, which may be null, only when a view model is set. sourceId is not checked
     * because this class creates a single ClickHandler.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ecLink
        jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink ecLink = this.ecLink;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        app.shop.ExternalEcLinkListener viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onLinkClick(ecLink);
        }
    }
    // Dirty bits: 0x1 ecLink, 0x2 viewModel, 0x4 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
