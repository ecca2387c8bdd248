/*
 * Binds a ConstraintLayout root holding a scroll view, two tab item views and a content container.
 * It has no variables and binds no data. The id table places each child in its slot for the
 * superclass, and executeBindings only clears the dirty mark that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView;

public class RoomMenuInnerTabsBinding extends OthersTabFragmentBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds;
   @NonNull
   public final ConstraintLayout mboundView0;
   /**
    * Only bit 1 from invalidateAll is used. The initial -1 makes hasPendingBindings true before
    * the constructor invalidates.
    */
   public long mDirtyFlags = -1L;

   public RoomMenuInnerTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Five slots: the root at 0 and the four children at 1 to 4, as listed in viewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
   }

   public RoomMenuInnerTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The order here must match the superclass constructor: scroll view, the mission tab, the
      // on-live tab, then the content container.
      super(bindingComponent, root, 0, (NestedScrollView)bindings[1], (RoomMenuInnerTabItemView)bindings[2], (RoomMenuInnerTabItemView)bindings[3], (FrameLayout)bindings[4]);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      // No view depends on data, so a pass only resets the flags.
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
      // Slot numbers here index the array passed to the second constructor. Changing a number
      // without changing that constructor would cast the wrong view.
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(R.id.inner_tabs, 1);
      viewsWithIds.put(R.id.mission_tab_item, 2);
      viewsWithIds.put(R.id.onlive_tab_item, 3);
      viewsWithIds.put(R.id.tab_content_container, 4);
   }
}
