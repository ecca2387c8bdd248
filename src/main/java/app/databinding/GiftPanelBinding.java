/*
 * Binds a gift panel: a title, a gold balance text, a close button, a tab container and a purchase
 * button, plus pager, tab and compose views found by id. Each of the four setters stores its
 * value, ORs its own dirty bit under the lock, notifies and requests a rebind. executeBindings
 * later clears all bits in one step and refreshes only the views whose bit, or the invalidate bit
 * 16, is set. A click on the close button reaches onClick through the one ClickHandler.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ui.text.TextBindingAdapter;
import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftBoxFragment;

public class GiftPanelBinding extends RoomPagerBinding implements ClickHandler.Listener {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds;
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final TextView goldText;
   @Nullable
   public final View.OnClickListener mCallback596;
   public long mDirtyFlags = -1L;

   public GiftPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Thirteen slots. Slots 6 to 12 are filled through the ids in viewsWithIds; slots 0 to 5 are
      // the root and the views the constructor passes or untags.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
   }

   public GiftPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (AppCompatTextView)bindings[4], (FrameLayout)bindings[11], (FrameLayout)bindings[6], (ComposeView)bindings[12], (Space)bindings[7], (ImageButton)bindings[1], (LinearLayout)bindings[2], (ViewPager)bindings[8], (Button)bindings[5], (View)bindings[10], (TabLayout)bindings[9]);
      this.titleText.setTag(null);
      this.closeButton.setTag(null);
      this.tabContainer.setTag(null);
      this.rootLayout = (ConstraintLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.goldText = (TextView)bindings[3];
      this.goldText.setTag(null);
      this.purchaseButton.setTag(null);
      this.setRootTag(root);
      this.mCallback596 = new ClickHandler(this, 1);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final void onClick(int sourceId, View view) {
      // Read at click time, so a later setPresenter takes effect without reattaching the listener.
      // With a null listener the click does nothing.
      GiftBoxFragment.Listener listener = this.mRoomInfo;
      if (listener != null) {
         listener.onGiftsChanged();
      }

   }

   @Override
   public void setSecondaryBalance(int pageIndex) {
      // The value passed here is stored in mPageOffset, which executeBindings formats into the
      // title's expiring-gold string.
      this.mPageOffset = pageIndex;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(10);
      super.requestRebind();
   }

   @Override
   public void setPresenter(@Nullable GiftBoxFragment.Listener roomInfo) {
      this.mRoomInfo = roomInfo;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(25);
      super.requestRebind();
   }

   @Override
   public void setBalance(int pageOffset) {
      // The value passed here is stored in mPageIndex, which executeBindings formats into
      // goldText's gold string.
      this.mPageIndex = pageOffset;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(51);
      super.requestRebind();
   }

   @Override
   public void setViewPurchaseButton(boolean visible) {
      // Bit 1 drives the visibility of both the tab container and the purchase button together.
      this.mVisible = visible;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(61);
      super.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // dirty bits: 1 mVisible, 2 mPageOffset, 4 mPageIndex, 8 mRoomInfo, 16 invalidate all
      boolean visible = this.mVisible;
      int pageOffset = this.mPageOffset;
      int pageIndex = this.mPageIndex;
      // Mask 0x11 joins bit 1 with invalidate bit 16, so a full invalidate also reapplies
      // visibility. For example, after setViewPurchaseButton(false), flags 1 & 0x11 = 1, and
      // visibility becomes 8.
      long visibleDirty = dirtyFlags & 0x11L;
      int visibility = 0;
      if (visibleDirty != 0L) {
         if (visibleDirty != 0L) {
            dirtyFlags |= visible ? 64L : 32L;
         }

         if (!visible) {
            // 8 is View.GONE and 0 is View.VISIBLE, so a hidden button also takes up no layout
            // space.
            visibility = 8;
         }
      }

      long pageOffsetDirty = 0x12L & dirtyFlags;
      String goldLabel = null;
      // For example, setSecondaryBalance(30) sets bit 2, so 0x12 & 2 is nonzero and the title gets
      // the string resource formatted with 30. When bit 2 is clear, the title keeps its previous
      // text.
      String expiringLabel = pageOffsetDirty != 0L
         ? this.titleText.getResources().getString(R.string.L_USER_EXPIRING_SHOWGOLD, Integer.valueOf(pageOffset))
         : null;
      long pageIndexDirty = 0x14L & dirtyFlags;
      if (pageIndexDirty != 0L) {
         goldLabel = this.goldText.getResources().getString(R.string.L_X_GOLD, Integer.valueOf(pageIndex));
      }

      if (pageOffsetDirty != 0L) {
         TextBindingAdapter.setText(this.titleText, expiringLabel);
      }

      // Only a full invalidate attaches the close listener. setPresenter's bit 8 matches none of
      // the masks here, so it causes no view work.
      if ((0x10L & dirtyFlags) != 0L) {
         this.closeButton.setOnClickListener(this.mCallback596);
      }

      if ((dirtyFlags & 0x11L) != 0L) {
         this.tabContainer.setVisibility(visibility);
         this.purchaseButton.setVisibility(visibility);
      }

      if (pageIndexDirty != 0L) {
         TextBindingAdapter.setText(this.goldText, goldLabel);
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
       return false;
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Setting exactly 16, rather than ORing it in, still refreshes everything, because each
         // mask includes bit 16.
         this.mDirtyFlags = 16L;
      }

      this.requestRebind();
   }

   static {
      // Maps each layout id to its slot in the bindings array that mapBindings fills.
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(R.id.frameLayout2, 6);
      viewsWithIds.put(R.id.gift_pager_area, 7);
      viewsWithIds.put(R.id.pager, 8);
      viewsWithIds.put(R.id.tab_layout, 9);
      viewsWithIds.put(R.id.stroke, 10);
      viewsWithIds.put(R.id.frameLayout, 11);
      viewsWithIds.put(R.id.gift_bulk_count_selector, 12);
   }
}
