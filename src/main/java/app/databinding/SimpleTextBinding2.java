/*
 * Binds a layout whose root is a single TextView showing the text of the current music
 * description. setMusicDescription stores the value and sets bit 1, and invalidateAll sets bit 2.
 * executeBindings rewrites the text whenever either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.text.TextBindingAdapter;
import app.favorite.TextMusicInfo;

public class SimpleTextBinding2 extends MusicDescriptionCellBinding {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds = null;
   @NonNull
   public final TextView mboundView0;
   /**
    * Bit 1 marks a new description and bit 2 a full invalidate, which together form mask 3. The
    * initial -1 covers both.
    */
   public long mDirtyFlags = -1L;

   public SimpleTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds));
   }

   public SimpleTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0);
      this.mboundView0 = (TextView)bindings[0];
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
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      TextMusicInfo musicDescription = this.musicDescription;
      long descriptionDirty = dirtyFlags & 3L;
      // For example, after setMusicDescription(d), flags are 1, so 1 & 3 is nonzero and the text
      // is d.getText(). With a null description the TextView is given null.
      String text = descriptionDirty != 0L && musicDescription != null ? musicDescription.getText() : null;
      // When neither bit is set, the TextView keeps its current text.
      if (descriptionDirty != 0L) {
         TextBindingAdapter.setText(this.mboundView0, text);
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
   public void setMusicDescription(@Nullable TextMusicInfo musicDescription) {
      // The field is written before the bit is set, so the pass triggered by the bit reads the new
      // value.
      this.musicDescription = musicDescription;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(29);
      super.requestRebind();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }
}
