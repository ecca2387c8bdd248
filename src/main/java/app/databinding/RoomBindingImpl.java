/*
 * Binds the room screen layout, exposing fifteen views as typed fields of the superclass: a video
 * container, overlays, and several FrameLayout containers. The layout declares no variables. The
 * only binding work is a call that pads the root video frame by window insets, which runs on the
 * first executeBindings after construction and after any later invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.BroadcastLabelView;
import jp.obtarel.showroom.feature.room.KaraokeLogoView;
import jp.obtarel.showroom.feature.room.VideoViewContainer;
import jp.obtarel.showroom.feature.room.view.CollaborationOverlayView;
import jp.obtarel.showroom.feature.room.view.EscapeOctopusOverlayView;
import jp.obtarel.showroom.feature.room.view.RadioImageOverlayView;
import jp.obtarel.showroom.feature.room.view.RoomRegulationOverlayView;
import ui.adapters.ViewExtensionsKt;

public class RoomBindingImpl extends ShowRoomFragmentBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Fourteen ids map to slots 1 to 14. Slot 0 is the root FrameLayout, which the superclass
   * receives as videoFrame.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.videoViewContainer, 1);
    sViewsWithIds.put(R.id.radio_image_overlay, 2);
    sViewsWithIds.put(R.id.room_regulation_overlay, 3);
    sViewsWithIds.put(R.id.frameLayoutForGL, 4);
    sViewsWithIds.put(R.id.shoproom_animation_container, 5);
    sViewsWithIds.put(R.id.karaoke_logo_container, 6);
    sViewsWithIds.put(R.id.karaoke_telop_container, 7);
    sViewsWithIds.put(R.id.broadcast_label, 8);
    sViewsWithIds.put(R.id.collaboration_overlay, 9);
    sViewsWithIds.put(R.id.escape_octopus_overlay, 10);
    sViewsWithIds.put(R.id.left_window_container, 11);
    sViewsWithIds.put(R.id.right_window_container, 12);
    sViewsWithIds.put(R.id.content_container, 13);
    sViewsWithIds.put(R.id.top_snackbar_compose_view, 14);
  }

  /**
   * Only bit 0x1 is used; invalidateAll sets it and executeBindings consumes it.
   */
  public long mDirtyFlags = -1L;

  public RoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 15 is the root slot plus the fourteen mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public RoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. For example, slot 0, the
    // root, is passed twelfth, as a FrameLayout. Each cast must match the parameter at its
    // position.
    super(bindingComponent, root, 0
        , (BroadcastLabelView) bindings[8]
        , (CollaborationOverlayView) bindings[9]
        , (FrameLayout) bindings[13]
        , (EscapeOctopusOverlayView) bindings[10]
        , (FrameLayout) bindings[4]
        , (KaraokeLogoView) bindings[6]
        , (FrameLayout) bindings[7]
        , (FrameLayout) bindings[11]
        , (RadioImageOverlayView) bindings[2]
        , (FrameLayout) bindings[12]
        , (RoomRegulationOverlayView) bindings[3]
        , (FrameLayout) bindings[0]
        , (FrameLayout) bindings[5]
        , (ComposeView) bindings[14]
        , (VideoViewContainer) bindings[1]
        );
    this.videoFrame.setTag(null);
    // Stores this binding on the root view so it can be found from that view later.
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
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the mask in one locked step, so a concurrent invalidateAll is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // True only after invalidateAll, so the insets padding is applied once per full invalidation
    // rather than on every rebind.
    if ((dirtyFlags & 0x1L) != 0) {
      ViewExtensionsKt.applyInsetsPadding(this.videoFrame, true, true, true, true, false);
    }
  }

  @Override
  public boolean onFieldChange(int variableId, Object variable, int fieldId) {
    // There are no observable fields (local field count 0), so nothing is ever handled here.
    return false;
  }

}
