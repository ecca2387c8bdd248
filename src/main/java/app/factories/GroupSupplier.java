/*
 * Captures a BattleType and an Argument; each invoke returns whatever BattleType.createGroup
 * yields for them, with no caching between calls.
 */
package app.factories;

import arguments.Argument;

import callbacks.ComposeNodeFactory;

public class GroupSupplier implements ComposeNodeFactory {
   public final BattleType holder;
   public final Argument argument;

   public GroupSupplier(BattleType holder, Argument argument) {
      this.holder = holder;
      this.argument = argument;
   }

   @Override
   public Object invoke() {
      return BattleType.createGroup(this.holder, this.argument);
   }
}
