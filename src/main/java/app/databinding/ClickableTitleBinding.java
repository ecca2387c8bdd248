/*
 * Binds a layout with a LinearLayout root, an image and a title text, so that a click on the image
 * calls onHomeClicked on the current view model. The constructor finds the three views, wraps this
 * listener in one ClickHandler and invalidates. The first executeBindings then attaches that
 * handler to the image. setViewModel only stores the model and marks a bit, because onClick reads
 * the field on each click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import jp.obtarel.showroom.R;
import app.favorite.KaraokeToolbarListener;

public class ClickableTitleBinding extends ImageTextItemBinding implements ClickHandler.Listener {
   @Nullable
   public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
   @Nullable
   public static final SparseIntArray viewsWithIds = new SparseIntArray();
   @NonNull
   public final LinearLayout rootLayout;
   @Nullable
   public final View.OnClickListener mCallback173;
   /**
    * Bit 1 marks a new view model and bit 2 a full invalidate. Starting at -1 sets every bit, so
    * hasPendingBindings reports true until the constructor's invalidateAll replaces the value with
    * 2.
    */
   public long mDirtyFlags = -1L;

   public ClickableTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // Three slots: the root at 0, the image at 1, and the title at 2, which is found by id
      // through viewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
   }

   public ClickableTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ImageView)bindings[1], (TextView)bindings[2]);
      this.imageView.setTag(null);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.mCallback173 = new ClickHandler(this, 1);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public final void onClick(int sourceId, View view) {
      KaraokeToolbarListener viewModel = this.viewModel;
      if (viewModel != null) {
         viewModel.onHomeClicked();
      }

   }

   @Override
   public void setViewModel(@Nullable KaraokeToolbarListener viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(25);
      super.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Only the invalidate bit attaches the listener. Bit 1 from setViewModel needs no view work,
      // since onClick fetches the model itself.
      if ((2L & dirtyFlags) != 0L) {
         this.imageView.setOnClickListener(this.mCallback173);
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
       // Returns false for every id, so no variable can be set through this generic path;
       // setViewModel is the only way in.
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
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   static {
      viewsWithIds.put(R.id.title, 2);
   }
}
