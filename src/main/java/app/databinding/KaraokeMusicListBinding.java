/*
 * Binds a music list layout whose toolbar comes from an included toolbar_karaoke layout, stored in
 * the viewModel field. Field 0 observes that included binding, so its changes are reported through
 * onFieldChange and onIncludedChanged. Each pass applies inset padding once after an invalidate
 * and always runs the included binding. Pending checks and invalidation cover both this binding
 * and the included one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.adapters.ViewExtensionsKt;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

public class KaraokeMusicListBinding extends FavoriteMusicFragmentBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts;
   @Nullable
   public static final SparseIntArray viewsWithIds;
   public long mDirtyFlags = -1L;

   public KaraokeMusicListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Five slots: root, title, list and progress bar, plus slot 4 for the root of the included
      // layout.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
   }

   public KaraokeMusicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A localFieldCount of 1 reserves observed field 0 for the included binding.
      super(bindingComponent, root, 1, (TextView)bindings[1], (LinearLayout)bindings[0], (ProgressBar)bindings[3], (MusicListView)bindings[2], (ItemStatusBinding)bindings[4]);
      this.titleText.setTag(null);
      this.musicLayout.setTag(null);
      this.progressBar.setTag(null);
      this.musicList.setTag(null);
      // Registers the included binding as contained in this one, so it is tied to this binding.
      this.setContainedBinding(this.viewModel);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public final boolean onIncludedChanged(ItemStatusBinding binding, int fieldId) {
      // Only fieldId 0 from the included binding is handled. Returning true reports the change so
      // that a rebind follows.
      if (fieldId != 0) {
         return false;
      } else {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         return false;
      }

      return this.onIncludedChanged((ItemStatusBinding)object, fieldId);
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Bit 2 comes only from invalidateAll, so the padding calls run once per full invalidate,
      // not on every pass. Bit 1 from the included binding skips them.
      if ((2L & dirtyFlags) != 0L) {
         ViewExtensionsKt.applyInsetsPadding(this.titleText, false, false, false, true, false);
         ViewExtensionsKt.applyInsetsPadding(this.musicLayout, true, true, true, false, false);
         ViewExtensionsKt.applyInsetsPadding(this.progressBar, false, false, false, true, false);
         ViewExtensionsKt.applyInsetsPadding(this.musicList, false, false, false, true, false);
      }

      // Runs on every pass, whatever the flags, so the included toolbar's pending work is always
      // executed here.
      ViewDataBinding.executeBindingsOn(this.viewModel);
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
       return false;
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Checked after this binding's own flags, so pending work in the included toolbar also
      // counts.
      if (this.viewModel.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      // Invalidating the included binding as well makes the next pass redo both.
      this.viewModel.invalidateAll();
      this.requestRebind();
   }

   static {
      ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(5);
      includedLayouts = layouts;
      // Declares that view index 0 (the root) includes toolbar_karaoke, whose root lands in slot
      // 4.
      layouts.setIncludes(0, new String[]{"toolbar_karaoke"}, new int[]{4}, new int[]{R.layout.toolbar_karaoke});
      viewsWithIds = null;
   }
}
