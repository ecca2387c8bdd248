/*
 * Captures a MissionRepository and a boolean so BroadcastRoomBase.createFlag can run later, on
 * each invoke call, with those same two values.
 */
package app.factories;

import callbacks.ComposeNodeFactory;

import values.MissionRepository;

public class FlagSupplier implements ComposeNodeFactory {
   public final MissionRepository holder;
   public final boolean flag;

   public FlagSupplier(MissionRepository holder, boolean flag) {
      this.holder = holder;
      this.flag = flag;
   }

   @Override
   public Object invoke() {
      return BroadcastRoomBase.createFlag(this.holder, this.flag);
   }
}
