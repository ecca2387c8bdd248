/*
 * Binds a layout whose root is the timeline list view itself. It has no variables. invalidateAll
 * marks the binding dirty, and executeBindings clears the mark without touching the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.feature.room.menu.timeline.TimelineListView;

public class TimelineListBinding extends RoomMenuTimelineAllBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds = null;
   /**
    * Bit 1 from invalidateAll is the only mark. The initial -1 keeps hasPendingBindings true
    * before the constructor's invalidate.
    */
   public long mDirtyFlags = -1L;

   public TimelineListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // With no id table, the one slot holds the root, which is the list view.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
   }

   public TimelineListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (TimelineListView)bindings[0]);
      this.timelineList.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      // Nothing is bound, so a pass only resets the flags under the lock.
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
}
