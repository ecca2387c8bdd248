/*
 * Binds the shop item cell layout. The constructor collects twelve views into an array, with the
 * root RelativeLayout at slot 0 and eleven id-mapped views at slots 1 to 11, and passes them cast
 * to the superclass. The layout declares no variables, so setVariable refuses every id.
 * executeBindings only clears the dirty mask that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import jp.obtarel.showroom.R;

public class ShopItemCellBindingImpl extends ShopItemCellBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 11 follow the order below; slot 0 is the root RelativeLayout, which is not listed.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.action_btn_area, 1);
    sViewsWithIds.put(R.id.animation_view, 2);
    sViewsWithIds.put(R.id.add_item_btn, 3);
    sViewsWithIds.put(R.id.remove_item_btn, 4);
    sViewsWithIds.put(R.id.item_img_wrap, 5);
    sViewsWithIds.put(R.id.item_img, 6);
    sViewsWithIds.put(R.id.present_badge, 7);
    sViewsWithIds.put(R.id.item_name, 8);
    sViewsWithIds.put(R.id.item_price, 9);
    sViewsWithIds.put(R.id.stock_badge, 10);
    sViewsWithIds.put(R.id.sold_out_badge, 11);
  }

  /**
   * Starts at -1 and is set to 0x1 by the invalidateAll call in the constructor.
   */
  public long mDirtyFlags = -1L;

  public ShopItemCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 12 is the root slot plus eleven mapped ids. Adding an id without raising it would
    // make the array too short.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  public ShopItemCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order, not slot order. For example, slot 3, the add button,
    // comes second and slot 2, the animation view, comes third.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (ImageButton) bindings[3]
        , (LottieAnimationView) bindings[2]
        , (RelativeLayout) bindings[0]
        , (ImageView) bindings[6]
        , (FrameLayout) bindings[5]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[7]
        , (ImageButton) bindings[4]
        , (TextView) bindings[11]
        , (TextView) bindings[10]
        );
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be found from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // No variables are declared for this layout, so every id is refused.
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
    // Nothing to apply; clearing the mask ends the pending state.
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    // There are no observable fields (local field count 0), so changes are never handled.
    return false;
  }

}
