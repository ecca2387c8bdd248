/*
 * Binds gift box header views to four inherited fields: an expiring flag, a bulk count, a gold
 * amount and a click handler. Each setter stores its value, raises its own dirty bit and requests
 * a rebind. executeBindings then formats two strings, sets one shared visibility on three views
 * and attaches the click listener. The bits are 0x1 expiring, 0x2 bulk count, 0x4 gold amount, 0x8
 * handler and 0x20 full bind, and every mask in executeBindings includes 0x20, so the first pass
 * writes every view. A click on the action button goes through ClickCallback to onClick, which
 * reads the handler at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ui.text.TextBindingAdapter;
import callback.ClickCallback;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public class GiftBulkBinding extends RoomTabsBinding implements ClickCallback.ClickHandler
{
    /**
     * No includes; viewIdMap places the six views that carry no binding expression at slots 7 to
     * 12.
     */
    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;
    public final ConstraintLayout root;
    public final TextView gold_text;
    public long dirtyFlags;
    public final View.OnClickListener clickListener;
    
    public GiftBulkBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Thirteen slots: 0 to 6 hold the tagged views, among them the root at 0 and gold_text at
        // 4, and 7 to 12 come from viewIdMap.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, GiftBulkBinding.includes, GiftBulkBinding.viewIdMap));
    }
    
    public GiftBulkBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        // Zero local fields, because none of the bound values is observable, so onFieldChange
        // never has work to do.
        super(bindingComponent, view, 0, (AppCompatTextView)bindings[5], (FrameLayout)bindings[8], (ComposeView)bindings[10], (Guideline)bindings[7], (ImageButton)bindings[1], (LinearLayout)bindings[3], (ViewPager)bindings[9], (Button)bindings[6], (View)bindings[2], (View)bindings[12], (TabLayout)bindings[11]);
        // The -1 set here is replaced by 0x20 in invalidateAll below.
        this.dirtyFlags = -1L;
        this.expiringGoldText.setTag((Object)null);
        this.actionButton.setTag((Object)null);
        this.layout.setTag((Object)null);
        (this.root = (ConstraintLayout)bindings[0]).setTag((Object)null);
        (this.gold_text = (TextView)bindings[4]).setTag((Object)null);
        this.purchaseButton.setTag((Object)null);
        this.icon.setTag((Object)null);
        this.setRootTag(view);
        // The id 1 comes back as the index argument of onClick, which does not read it; this
        // listener is set only on actionButton.
        this.clickListener = new ClickCallback(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public void setSecondaryBalance(final int bulkCount) {
        // Bit 0x2 makes the next pass re-format the expiring gold text with the new count.
        this.bulkCount = bulkCount;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    public final void onClick(final int index, final View view) {
        // Read once into a local so a concurrent setPresenter(null) cannot clear it between the
        // null check and the call.
        final GiftBoxFragment.Listener handler = this.handler;
        if (handler != null) {
            handler.onGiftsChanged();
        }
    }
    
    @Override
    public void setPresenter(@Nullable final GiftBoxFragment.Listener handler) {
        // No view depends on bit 0x8, and onClick reads this field directly, so a new handler
        // takes effect on the next click whether or not a rebind has run.
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(25);
        super.requestRebind();
    }
    
    @Override
    public void setBalance(final int goldAmount) {
        // Bit 0x4 makes the next pass re-format gold_text; see the example in executeBindings.
        this.goldAmount = goldAmount;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(51);
        super.requestRebind();
    }
    
    @Override
    public void setViewPurchaseButton(final boolean expiring) {
        // Stores into expiring; bit 0x1 makes n() recompute the visibility of layout, purchaseButton and
        // icon.
        this.expiring = expiring;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(61);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each field is read once, so every view written in this pass uses the same snapshot.
        final boolean expiring = this.expiring;
        final int bulkCount = this.bulkCount;
        final int goldAmount = this.goldAmount;
        // 0x21 is the expiring bit plus the full-bind bit, so visibility is computed on the first
        // bind even if setViewPurchaseButton was never called.
        final long expiringFlags = dirtyFlags & 0x21L;
        // 0 is View.VISIBLE, the value kept when expiring is true.
        int visibility = 0;
        if (expiringFlags != 0L) {
            if (expiringFlags != 0L) {
                dirtyFlags |= expiring ? 128L : 64L;
            }
            // 8 is View.GONE
            if (!expiring) {
                visibility = 8;
            }
        }
        // 0x22 is the bulk-count bit plus the full-bind bit; for example, setSecondaryBalance(3)
        // raises 0x2, and 3 becomes the format argument of L_USER_EXPIRING_SHOWGOLD.
        final long bulkCountFlags = 0x22L & dirtyFlags;
        String goldString = null;
        final String expiringString = bulkCountFlags != 0L
                ? this.expiringGoldText.getResources().getString(R.string.L_USER_EXPIRING_SHOWGOLD, Integer.valueOf(bulkCount))
                : null;
        // 0x24 is the gold bit plus the full-bind bit.
        final long goldAmountFlags = 0x24L & dirtyFlags;
        if (goldAmountFlags != 0L) {
            // For example, setBalance(500) passes 500 as the format argument of L_X_GOLD.
            goldString = this.gold_text.getResources().getString(R.string.L_X_GOLD, Integer.valueOf(goldAmount));
        }
        if (bulkCountFlags != 0L) {
            TextBindingAdapter.setText(this.expiringGoldText, expiringString);
        }
        // The listener is attached only on a full bind, since it is fixed at construction.
        if ((0x20L & dirtyFlags) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }
        // The three views share one visibility: with expiring false it is 8, which hides layout,
        // purchaseButton and icon together, and with true it is 0, which shows them.
        if ((dirtyFlags & 0x21L) != 0L) {
            this.layout.setVisibility(visibility);
            this.purchaseButton.setVisibility(visibility);
            this.icon.setVisibility(visibility);
        }
        if (goldAmountFlags != 0L) {
            TextBindingAdapter.setText(this.gold_text, goldString);
        }
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-bind bit and drops any other pending bits, since 0x20 satisfies
            // every mask.
            this.dirtyFlags = 32L;
        }
        this.requestRebind();
    }
    
    static {
        // Views with binding expressions are found by tag; the guideline, frame, pager, Compose
        // view, tab layout and stroke view are mapped by id instead.
        includes = null;
        (viewIdMap = new SparseIntArray()).put(R.id.half_guideline, 7);
        GiftBulkBinding.viewIdMap.put(R.id.frameLayout, 8);
        GiftBulkBinding.viewIdMap.put(R.id.pager, 9);
        GiftBulkBinding.viewIdMap.put(R.id.gift_bulk_count_selector, 10);
        GiftBulkBinding.viewIdMap.put(R.id.tab_layout, 11);
        GiftBulkBinding.viewIdMap.put(R.id.stroke2, 12);
    }
}
