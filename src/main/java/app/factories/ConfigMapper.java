/*
 * Wraps a FactoryModule as a one-argument value function that casts each input to ConfigEntry and
 * hands both to mapConfig.
 */
package app.factories;

import callbacks.ValueFunction;

import configs.ConfigEntry;

public class ConfigMapper implements ValueFunction {
   public final FactoryModule holder;

   public ConfigMapper(FactoryModule holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke(Object entry) {
      return FactoryModule.mapConfig(this.holder, (ConfigEntry)entry);
   }
}
