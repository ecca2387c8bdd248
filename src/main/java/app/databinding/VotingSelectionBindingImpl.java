/*
 * Concrete binding for the voting selection dialog. It maps six views by id and the root
 * ConstraintLayout by tag. One dirty bit, set by invalidateAll, makes executeBindings apply window
 * insets to the root. It observes no fields and accepts no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.adapters.ViewExtensionsKt;

import jp.obtarel.showroom.R;

import org.apmem.tools.layouts.FlowLayout;

public class VotingSelectionBindingImpl extends VotingSelectionBinding {
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot, 1 to 6; the root in slot 0 is found by its tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_view, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.gift_list, 3);
    sViewsWithIds.put(R.id.start_voting_button, 4);
    sViewsWithIds.put(R.id.frameLayout, 5);
    sViewsWithIds.put(R.id.close, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public VotingSelectionBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 7 slots: the root plus the six ids above.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public VotingSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the parent's parameter order: slot 6 closeButton, 5 frameLayout, 3
    // giftList, 1 scrollView, 4 startVotingButton, 2 titleText.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[6]
        , (FrameLayout) bindings[5]
        , (FlowLayout) bindings[3]
        , (ScrollView) bindings[1]
        , (Button) bindings[4]
        , (TextView) bindings[2]
        );
    // The root ConstraintLayout in slot 0 is held only here and is the view that receives the
    // insets.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
    // Bit 0x1 is set only by invalidateAll, so applyWindowInsets runs on the first pass and after
    // each later invalidateAll, and at no other time.
    if ((dirtyFlags & 0x1L) != 0) {
      ViewExtensionsKt.applyWindowInsets(this.rootLayout, (boolean) true);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return false;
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
