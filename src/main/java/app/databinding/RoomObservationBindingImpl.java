/*
 * Concrete binding for the room observation layout. It maps five views by id and the root
 * FrameLayout by tag. A single dirty bit, set by invalidateAll, makes the next executeBindings
 * apply inset padding to the root. It observes no fields and accepts no variables, so
 * invalidateAll is the only way to queue that padding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.adapters.ViewExtensionsKt;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

public class RoomObservationBindingImpl extends RoomObservationBinding {
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot, 1 to 5; slot 0, the root, is found by its tag and is not
    // listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pip, 1);
    sViewsWithIds.put(R.id.avatar_img, 2);
    sViewsWithIds.put(R.id.nickname, 3);
    sViewsWithIds.put(R.id.comment_text, 4);
    sViewsWithIds.put(R.id.not_comment, 5);
  }

  // views
  @NonNull
  public final FrameLayout frameLayout;

  public RoomObservationBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 6 slots: the root plus the five ids above.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public RoomObservationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // localFieldCount 0, so nothing is observed and onFieldChange always returns false. The casts
    // follow the parent's parameter order: slot 2 avatarImage, 4 commentText, 3 nicknameText, 5
    // notCommentText, 1 pipFrame.
    super(bindingComponent, root, 0
        , (RoomImageView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (FrameLayout) bindings[1]
        );
    // The root FrameLayout in slot 0 is held only by this class, not by the abstract binding.
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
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
    // Bit 0x1 is the only bit and is set only by invalidateAll. The padding is applied on the
    // first pass and again after each invalidateAll; the next pass finds the flags at 0 and skips
    // it.
    if ((dirtyFlags & 0x1L) != 0) {
      ViewExtensionsKt.applyInsetsPadding(this.frameLayout, (boolean) true, (boolean) false, (boolean) true, (boolean) false, (boolean) true);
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
