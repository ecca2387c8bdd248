/*
 * Fluent builder for EventDialogFragment_: eventAndSupport stores the value as a Serializable and
 * roomId stores an int in the args bundle, under the keys the fragment reads back, and build
 * attaches the bundle to a new instance.
 */
package jp.obtarel.showroom.feature.room.menu.event;

import jp.obtarel.showroom.net.value.EventAndSupport;

import org.androidannotations.api.builder.FragmentBuilder;

public class EventDialogFragment_$FragmentBuilder_
  extends FragmentBuilder<EventDialogFragment_$FragmentBuilder_, EventDialogFragment>
{


    @Override
    public EventDialogFragment build() {
      EventDialogFragment_ fragment_ = new EventDialogFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public EventDialogFragment_$FragmentBuilder_ eventAndSupport(EventAndSupport eventAndSupport) {
      args.putSerializable("eventAndSupport", eventAndSupport);
      return this;
    }

    public EventDialogFragment_$FragmentBuilder_ roomId(int roomId) {
      args.putInt("roomId", roomId);
      return this;
    }
}
