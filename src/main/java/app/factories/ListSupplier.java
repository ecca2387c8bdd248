/*
 * Holds a BroadcastRoomBase and an Argument so the list is produced only when needed; invoke
 * forwards both to BroadcastRoomBase.createList on every call, with nothing cached.
 */
package app.factories;

import arguments.Argument;

import callbacks.ComposeNodeFactory;

public class ListSupplier implements ComposeNodeFactory {
   public final BroadcastRoomBase holder;
   public final Argument argument;

   public ListSupplier(BroadcastRoomBase holder, Argument argument) {
      this.holder = holder;
      this.argument = argument;
   }

   @Override
   public Object invoke() {
      return BroadcastRoomBase.createList(this.holder, this.argument);
   }
}
