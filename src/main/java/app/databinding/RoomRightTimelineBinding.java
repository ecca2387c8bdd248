/*
 * Holds the timeline list view of the right-side room timeline layout and provides static inflate
 * methods. The three-argument overload supplies the default binding component to the deprecated
 * four-argument one, which inflates the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.timeline.TimelineListView;

public abstract class RoomRightTimelineBinding extends ViewDataBinding {
  @NonNull
  public final TimelineListView timelineList;

  /**
   * The list view reference is final and set once, and no variables are declared.
   */
  public RoomRightTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimelineListView timelineList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timelineList = timelineList;
  }

  @NonNull
  public static RoomRightTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomRightTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new layout to root; false only uses root for layout parameters.
    return ViewDataBinding.<RoomRightTimelineBinding>inflateInternal(inflater, R.layout.room_right_timeline, root, attachToRoot, component);
  }
}
