/*
 * Binds a RewardItem to a title text and an icon image inside a ConstraintLayout. setItem records
 * bit 0x1 and requests a rebind. executeBindings then reads the item's dialog, setting its
 * description as the title text and loading its image URL into the icon.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import showroom.shop.ui.RewardItem;
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse;
import ui.adapters.ViewExtensionsKt;
import ui.text.TextBindingAdapter;

public class RewardDialogBinding extends TitleIconBinding {

    @Nullable
    public static final IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 item, 0x2 full invalidation. Both binding steps use mask 0x3, so either bit
     * refreshes both views.
     */
    public long mDirtyFlags = -1L;

    @NonNull

    public final ConstraintLayout rootLayout;

    public RewardDialogBinding(

            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Three slots: root 0, icon 1, title 2, as the constructor's casts show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Nothing is observed, so the item's own changes never trigger a rebind; only setItem
        // does.
        return false;
    }

    @Override

    public void setItem(@Nullable RewardItem Item) {

        this.item = Item;

        synchronized (this) {

            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(47);

        super.requestRebind();
    }

    @Override

    public void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        final RewardItem item = this.item;

        String description = null;

        String imageUrl = null;

        // A null item, or an item without a dialog, leaves description and imageUrl null. Those
        // nulls are still passed on to the views rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            RewardResponse.Dialog dialog = null;

            if (item != null) {

                dialog = item.getDialog();
            }

            if (dialog != null) {

                description = dialog.getDescription();

                imageUrl = dialog.getImageUrl();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextBindingAdapter.setText(this.title, description);

            ViewExtensionsKt.loadImage(this.icon, imageUrl, null);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is refused, so the item comes in through setItem.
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

            // 0x2 alone is enough, because the only mask used, 0x3, includes it.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    public RewardDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {

        // The casts fix slot 2 as a TextView and slot 1 as an ImageView. The local field count is
        // 0 because nothing is observed.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2] , (android.widget.ImageView) bindings[1] );

        this.title.setTag(null);

        this.icon.setTag(null);

        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];

        this.rootLayout.setTag(null);

        setRootTag(root);
        // Called last, so the first pass binds both views once all fields exist.
        invalidateAll();
    }
}
