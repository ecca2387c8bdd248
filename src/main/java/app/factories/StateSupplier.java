/*
 * Zero-argument factory bound to one BroadcastRoomBase; each invoke call returns
 * BroadcastRoomBase.createState for it, computed anew.
 */
package app.factories;

import callbacks.ComposeNodeFactory;

public class StateSupplier implements ComposeNodeFactory {
   public final BroadcastRoomBase holder;

   public StateSupplier(BroadcastRoomBase holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke() {
      return BroadcastRoomBase.createState(this.holder);
   }
}
