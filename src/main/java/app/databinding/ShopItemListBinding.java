/*
 * Binds a FrameLayout container holding a shop item list and a loading indicator. It has no
 * variables. The id table places the two children in their slots, and each binding pass only
 * clears the dirty mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView;

public class ShopItemListBinding extends RoomRightShopItemBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds;
   /**
    * Bit 1 from invalidateAll is the only mark. The initial -1 keeps a pending state until the
    * first pass.
    */
   public long mDirtyFlags = -1L;

   public ShopItemListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
   }

   public ShopItemListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The argument order follows the superclass: the indicator from slot 2, the root container
      // from slot 0, then the list from slot 1.
      super(bindingComponent, root, 0, (ProgressBar)bindings[2], (FrameLayout)bindings[0], (ShopItemListView)bindings[1]);
      // Only the root's tag is cleared. The two children are found by id, not by tag.
      this.container.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      // No data flows into these views, so a pass just resets the flags.
      synchronized(this) {
         this.mDirtyFlags = 0L;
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
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   static {
      // Maps shop_item_list to slot 1 and loading_indicator to slot 2. These must match the casts
      // in the second constructor.
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(R.id.shop_item_list, 1);
      viewsWithIds.put(R.id.loading_indicator, 2);
   }
}
