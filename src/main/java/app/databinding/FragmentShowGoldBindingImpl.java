/*
 * Binds the show-gold layout: a frame-layout root in slot 0, and the list and login-message views,
 * found by id, in slots 1 and 2. It declares no variables and no bound expressions, so a binding
 * pass only clears the dirty bits.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentShowGoldBindingImpl extends FragmentShowGoldBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(jp.obtarel.showroom.R.id.list_view, 1);
    sViewsWithIds.put(jp.obtarel.showroom.R.id.need_login_message, 2);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout container;

  public FragmentShowGoldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // There are three slots: the root and the two views mapped by id.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public FragmentShowGoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
          , (androidx.recyclerview.widget.RecyclerView) bindings[1]
          , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
          );
    this.container = (android.widget.FrameLayout) bindings[0];
    // Only the root's tag is cleared, because the other two views are found by id rather than by
    // tag.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // Returns false for every id, since no variable is declared.
      return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // There is nothing to apply. Clearing the bits makes hasPendingBindings return false until
        // the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
