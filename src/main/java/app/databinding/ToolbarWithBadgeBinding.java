/*
 * Binds a LinearLayout root holding one toolbar-with-badge view found by id. It has no variables
 * and binds no data, so invalidateAll only marks the binding dirty and executeBindings only clears
 * the mark.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;

public class ToolbarWithBadgeBinding extends SettingsWrapperBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds;
   @NonNull
   public final LinearLayout mboundView0;
   /**
    * Only bit 1 from invalidateAll is used. Starting at -1 keeps the binding pending until the
    * first pass.
    */
   public long mDirtyFlags = -1L;

   public ToolbarWithBadgeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Two slots: the root at 0 and the toolbar at 1, through viewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
   }

   public ToolbarWithBadgeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The toolbar is cast from slot 1, which the static id table assigns to toolbar_with_badge.
      super(bindingComponent, root, 0, (ToolbarWithBadgeView)bindings[1]);
      this.mboundView0 = (LinearLayout)bindings[0];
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
      // The toolbar takes no bound values, so a pass just resets the flags.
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
      // Changing this slot number without changing the constructor's cast would bind the wrong
      // view.
      SparseIntArray ids = new SparseIntArray();
      viewsWithIds = ids;
      ids.put(R.id.toolbar_with_badge, 1);
   }
}
