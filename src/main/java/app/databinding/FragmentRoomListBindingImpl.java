/*
 * Binds the room list layout, which has no variables: a relative-layout root in slot 0 and the
 * room list view in slot 1. Its only work is one call that applies inset padding to the room list.
 * That call runs when the full-rebind bit is set, which the constructor does through
 * invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.adapters.ViewExtensionsKt;

public class FragmentRoomListBindingImpl extends FragmentRoomListBinding {

  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final android.widget.RelativeLayout root;

  public FragmentRoomListBindingImpl(
    @Nullable androidx.databinding.DataBindingComponent bindingComponent,
    @NonNull View root) {
    // There are no includes and no id lookups, so both views come from the two tagged slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public FragmentRoomListBindingImpl(
    androidx.databinding.DataBindingComponent bindingComponent,
    View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (jp.obtarel.showroom.feature.home.top.view.HomeContentsView) bindings[1]
      );
    // The field root is the relative layout from slot 0. The later setRootTag call uses the
    // constructor parameter root, which shadows the field here.
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.roomList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }

    if ((dirtyFlags & 0x1L) != 0) {
      // Only invalidateAll sets bit 0x1, so the padding is applied after construction and after
      // each later invalidateAll, and on no other pass.
      ViewExtensionsKt.applyInsetsPadding(this.roomList, false, false, false, true, false);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
