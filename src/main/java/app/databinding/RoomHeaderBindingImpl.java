/*
 * Binds the room header layout. It hands five views to the superclass as typed fields: the root
 * LinearLayout at slot 0 and four id-mapped views at slots 1 to 4. The layout has no variables, so
 * setVariable refuses every id and executeBindings only clears the dirty mask that invalidateAll
 * sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public class RoomHeaderBindingImpl extends ContentBaseBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.header_content_left_space, 1);
    sViewsWithIds.put(R.id.room_name, 2);
    sViewsWithIds.put(R.id.viewer_count_num, 3);
    sViewsWithIds.put(R.id.live_viewer_num, 4);
  }

  public long mDirtyFlags = -1L;

  public RoomHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the root slot plus four mapped ids. Adding an id to sViewsWithIds without
    // raising this count would make the array too short.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public RoomHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass order: slot 0, the root LinearLayout, is passed second as
    // headerContainer.
    super(bindingComponent, root, 0
        , (View) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[4]
        , (AppCompatTextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.headerContainer.setTag(null);
    setRootTag(root);
    // Schedules one rebind. With nothing bound, that rebind only clears the mask.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      // The layout declares no variables, so every id is refused.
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
    synchronized(this) {
        // Nothing to apply. Clearing the mask makes hasPendingBindings report false.
        mDirtyFlags = 0x0L;
    }
  }

  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    return false;
  }

}
