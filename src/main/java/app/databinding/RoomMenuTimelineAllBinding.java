/*
 * Abstract base for the timeline layout, holding its TimelineListView and creating bindings by
 * inflating view_room_menu_timeline_all through the data binding runtime.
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

public abstract class RoomMenuTimelineAllBinding extends ViewDataBinding {
   @NonNull
   public final TimelineListView timelineList;

   public RoomMenuTimelineAllBinding(Object bindingComponent, View root, int localFieldCount, TimelineListView timelineList) {
      super(bindingComponent, root, localFieldCount);
      this.timelineList = timelineList;
   }

   @NonNull
   public static RoomMenuTimelineAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
   ) {
      // Uses the default DataBindingComponent, so callers need not supply one.
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   @NonNull
   public static RoomMenuTimelineAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent
   ) {
      // Throws ClassCastException if the binding created for the layout is not a
      // RoomMenuTimelineAllBinding.
      return (RoomMenuTimelineAllBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_room_menu_timeline_all, parent, attachToParent, bindingComponent);
   }
}
