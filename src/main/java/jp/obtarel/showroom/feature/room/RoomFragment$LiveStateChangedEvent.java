package jp.obtarel.showroom.feature.room;

 /**
  * Posted with the profile's on-live flag and live start time as they were then.
  */
 public class RoomFragment$LiveStateChangedEvent {
        public boolean isOnLive;
        public long startedAt;

        RoomFragment$LiveStateChangedEvent(final boolean onLive, final long startedAt) {
            this.isOnLive = onLive;
            this.startedAt = startedAt;
        }
    }
