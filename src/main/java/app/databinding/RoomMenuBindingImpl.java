/*
 * Binds the room menu layout. It hands five views to the superclass: the root CoordinatorLayout at
 * slot 0, and an app bar, a tab view, a top space view and a ViewPager at slots 1 to 4. The layout
 * declares no variables, so setVariable refuses every id. executeBindings only clears the dirty
 * mask set by invalidateAll, which the constructor calls once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabView;
import jp.obtarel.showroom.feature.room.menu.TouchThroughView;

public class RoomMenuBindingImpl extends RoomMenuFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps four view ids to slots 1 to 4; the root is slot 0 and is not listed.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.room_menu_view_pager, 1);
    sViewsWithIds.put(R.id.room_menu_app_bar_layout, 2);
    sViewsWithIds.put(R.id.room_menu_top_space, 3);
    sViewsWithIds.put(R.id.room_menu_tab, 4);
  }

  /**
   * Starts at -1 and becomes 0x1 when the constructor calls invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public RoomMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 must equal the highest slot plus one, or the casts below read past the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public RoomMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order: slot 0, the root CoordinatorLayout, is passed second
    // and becomes coordinator.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[2]
        , (CoordinatorLayout) bindings[0]
        , (RoomMenuTabView) bindings[4]
        , (TouchThroughView) bindings[3]
        , (ViewPager) bindings[1]
        );
    this.coordinator.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variables exist for this layout, so every id is refused.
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    // Nothing to apply. Clearing the mask ends the pending state until the next invalidateAll.
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    return false;
  }

}
