/*
 * Stateless value function, shared through INSTANCE, that casts each input to MissionRepository
 * and returns BattleType.mapItem of it.
 */
package app.factories;

import callbacks.ValueFunction;

import values.MissionRepository;

public class ItemMapper implements ValueFunction {
   public static final ItemMapper INSTANCE = new ItemMapper();

   @Override
   public Object invoke(Object item) {
      return BattleType.mapItem((MissionRepository)item);
   }
}
