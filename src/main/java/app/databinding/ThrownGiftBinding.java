/*
 * Binds one gift entry in a timeline: an icon image from the text variable, plus the gift's image,
 * name and a formatted count from ThrownGift. Each setter marks its own bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and loads or sets only the views whose
 * mask matches. The gift is stored plainly rather than observed, so changes to it appear only
 * after setGift is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ThrownGift;
import ui.text.TextBindingAdapter;
import ui.adapters.ViewExtensionsKt;

public class ThrownGiftBinding extends TimelineGiftItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bits: 1 means a new gift, 2 new text, and 4 a full rebind from invalidateAll.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // The badge has an id but no binding expression, so mapBindings puts it in slot 5 for the
        // parent constructor.
        sparseIntArray.put(R.id.classLevelBadge, 5);
    }

    public ThrownGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Bit 2 matches only mask 6, so new text reloads just the icon and leaves the gift views
        // alone.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setGift(@Nullable ThrownGift thrownGift) {
        this.gift = thrownGift;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        String amount;
        String name;
        String image;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ThrownGift thrownGift = this.gift;
        String text = this.text;
        // Mask 5 is 4|1. For example, setGift leaves dirty = 1, which passes this mask but not
        // mask 6, so the gift views are refreshed and the icon is not reloaded.
        long giftDirty = dirty & 5;
        if (giftDirty != 0) {
            int num;
            if (thrownGift != null) {
                name = thrownGift.name;
                image = thrownGift.image;
                num = thrownGift.num;
            } else {
                // With no gift the count is 0 and still goes through the format string, while the
                // name and image are null.
                num = 0;
                name = null;
                image = null;
            }
            // The count is boxed to fill the format argument of the localized string resource.
            amount = this.amountText.getResources().getString(R.string.L_NUM_X, Integer.valueOf(num));
        } else {
            amount = null;
            name = null;
            image = null;
        }
        if ((dirty & 6) != 0) {
            // The text variable is passed to loadImage as the image source for the icon, with null
            // as the third argument.
            ViewExtensionsKt.loadImage(this.icon, text, null);
        }
        if (giftDirty != 0) {
            ViewExtensionsKt.loadImage(this.badgeIcon, image, null);
            TextBindingAdapter.setText(this.nameText, name);
            TextBindingAdapter.setText(this.amountText, amount);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    public ThrownGiftBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Hands the views in slots 5, 1, 3, 2, 4 and 0 to the parent in its constructor order,
        // with no observed fields.
        super(bindingComponent, view, 0, (ComposeView) bindings[5], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (ConstraintLayout) bindings[0]);
        this.mDirtyFlags = -1L;
        this.icon.setTag(null);
        this.badgeIcon.setTag(null);
        this.nameText.setTag(null);
        this.amountText.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        // Sets bit 4, which passes both masks, so the first pass loads both images and writes both
        // texts.
        invalidateAll();
    }
}
