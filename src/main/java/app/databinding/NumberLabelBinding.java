/*
 * Binds a gift count and a gift image source to a small label: the icon view loads the string set
 * through setGiftName as an image, and the price text shows the count formatted with the L_NUM_X
 * string resource. Each setter stores its value, marks its own dirty bit (0x1 for the count, 0x2
 * for the name) and requests a rebind, while invalidateAll marks 0x4. executeBindings then updates
 * only the views whose mask matches, so changing one value leaves the other view untouched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class NumberLabelBinding extends ItemFullScreenGiftBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits 0x1, 0x2 and 0x4 come from the two setters and invalidateAll; every read and write
     * happens under the instance lock.
     */
    public long dirtyFlags = -1L;

    public NumberLabelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // sViewsWithIds is null, so all three slots are filled from tagged views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public NumberLabelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatImageView) bindings[1],
                (AppCompatTextView) bindings[2],
                (ConstraintLayout) bindings[0]
        );
        this.giftIcon.setTag(null);
        this.priceText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted here; values arrive through setGiftCount and setGiftName.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x4, which both masks in executeBindings include, so the next
            // pass refreshes both the icon and the text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer giftCount = this.giftCount;
        java.lang.String giftIconUrl = this.giftName;
        java.lang.String giftCountJavaLangStringGiftCountXText = null;

        // Mask 0x5 means count-or-full. Example: after only setGiftName the bits are 0x2; 0x2 &
        // 0x5 is 0, so the text is neither reformatted nor reset, while 0x2 & 0x6 is 2, so the
        // icon reloads.
        if ((dirtyFlags & 0x5L) != 0) {
            // getString with an argument formats the count into the resource's pattern.
            giftCountJavaLangStringGiftCountXText = (priceText.getResources().getString(R.string.L_NUM_X, giftCount));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ui.adapters.ViewExtensionsKt.loadImage(this.giftIcon, giftIconUrl, null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ui.text.TextBindingAdapter.setText(this.priceText, giftCountJavaLangStringGiftCountXText);
        }
    }

    @Override
    public boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setGiftCount(@Nullable Integer GiftCount) {
        this.giftCount = GiftCount;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 36 for the count; setGiftName uses id 15.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setGiftName(@Nullable java.lang.String GiftName) {
        this.giftName = GiftName;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

}
