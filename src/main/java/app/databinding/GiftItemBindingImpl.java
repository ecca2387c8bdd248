/*
 * Binds one gift row, showing the divider only when the current gift reports selected. It maps the
 * row's views out of the inflated root and keeps a dirty-flag bit set. setGift registers the gift
 * as observed field 0, so later changes on it arrive through onFieldChange and onChangeGift. Those
 * set bits, and requestRebind schedules executeBindings, which reads and clears them. The
 * constructor ends with invalidateAll, so the first pass always sets the divider's visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.feature.room.GiftImageView;

public class GiftItemBindingImpl extends GiftListItemBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 are filled by id lookup; the root (slot 0) and divider (slot 1) are not in
        // this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gift_item_content, 2);
        sViewsWithIds.put(R.id.gift_icon, 3);
        sViewsWithIds.put(R.id.gift_num, 4);
        sViewsWithIds.put(R.id.gift_icon_type, 5);
        sViewsWithIds.put(R.id.new_badge, 6);
    }
    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public GiftItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots, one for each view index used below, 0 through 6.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    public GiftItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, matching the single observed field: the gift
        // registered at index 0 in setGift.
        super(bindingComponent, root, 1
            , (GiftImageView) bindings[3]
            , (AppCompatImageView) bindings[5]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[6]
            , (View) bindings[1]
            );
        this.divider.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // Assigns rather than ORs, so only bit 0x4 remains; executeBindings still runs its
                // full path because its mask 0x7 includes that bit.
                mDirtyFlags = 0x4L;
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
    public boolean onFieldChange(int localFieldId, Object variable, int index) {
        switch (localFieldId) {
            case 0 :
                return onChangeGift((Gift) variable, index);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole gift as changed (bit 0x1) and field id 49 sets bit 0x2. Any other
     * id returns false and leaves the flags as they were.
     */
    public final boolean onChangeGift(Gift Gift, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setGift(@Nullable Gift Gift) {
        // Registering field 0 again switches observation from the previous gift to this one before
        // mGift is stored.
        updateRegistration(0, Gift);
        this.mGift = Gift;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. Changes made while the views are being
        // updated then set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Gift gift = this.mGift;
        int giftSelectedViewVISIBLEViewGONE = 0;
        boolean giftSelected = false;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null gift leaves giftSelected false. For example, a null gift gives GONE,
                // while a gift whose selected is true gives VISIBLE.
                if (gift != null) {
                    // read gift.selected
                    giftSelected = gift.getSelected();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(giftSelected) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


                // read gift.selected ? View.VISIBLE : View.GONE
                giftSelectedViewVISIBLEViewGONE = ((giftSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Any of the three bits (gift replaced, field 49 changed, or full invalidation) rewrites
        // the divider visibility.
        if ((dirtyFlags & 0x7L) != 0) {

            this.divider.setVisibility(giftSelectedViewVISIBLEViewGONE);
        }
    }
    // bit set of pending rebinds; all bits start set until invalidateAll runs
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
