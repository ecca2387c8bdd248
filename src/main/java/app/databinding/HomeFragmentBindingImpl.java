/*
 * Binds the home screen layout to typed view fields. The constructor walks the inflated view tree
 * once, collects nine views into an array by the slot numbers in sViewsWithIds, and hands the cast
 * views to the superclass. The layout declares no variables, so setVariable refuses every id and
 * executeBindings only clears the dirty mask. The dirty-flag methods exist so the ViewDataBinding
 * rebind cycle can run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.NetworkRetryView;
import jp.obtarel.showroom.common.view.SRProgressBar;
import jp.obtarel.showroom.common.view.SRTabLayout;
import jp.obtarel.showroom.common.view.ToolbarWithBadgeView;
import jp.obtarel.showroom.feature.home.view.HomeViewPager;

public class HomeFragmentBindingImpl extends HomeFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slots 1 to 8 are listed here; slot 0
   * holds the root container, which is not in this map.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rootLayout, 1);
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.network_retry_view, 3);
    sViewsWithIds.put(R.id.app_bar_layout, 4);
    sViewsWithIds.put(R.id.toolbar_with_badge, 5);
    sViewsWithIds.put(R.id.tab_layout, 6);
    sViewsWithIds.put(R.id.video_preview, 7);
    sViewsWithIds.put(R.id.loading_indicator, 8);
  }

  @NonNull
  public final LinearLayout container;
  /**
   * Pending-rebind bit mask. It starts at -1 (all bits set) and is narrowed to 0x1 by the
   * invalidateAll call at the end of the constructor.
   */
  public long mDirtyFlags = -1L;

  public HomeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 9 must be the highest slot number plus one, or the array is too short for the
    // casts in the next constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public HomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[4]
        , (SRProgressBar) bindings[8]
        , (NetworkRetryView) bindings[3]
        , (CoordinatorLayout) bindings[1]
        , (SRTabLayout) bindings[6]
        , (ToolbarWithBadgeView) bindings[5]
        , (ComposeView) bindings[7]
        , (HomeViewPager) bindings[2]
        );
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    // Stores this binding on the root view, so the binding can later be looked up from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variables are declared for this layout, so every id is refused with false.
      return false;
  }

  @Override
  public void invalidateAll() {
    // Writes the mask under the binding's lock, so it cannot interleave with executeBindings
    // reading and clearing the same field.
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
    synchronized(this) {
        // There is nothing to apply. Clearing the mask makes hasPendingBindings return false until
        // the next invalidateAll.
        mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    // The local field count passed to super is 0, so no observable fields are tracked and changes
    // are never handled.
    return false;
  }

}
