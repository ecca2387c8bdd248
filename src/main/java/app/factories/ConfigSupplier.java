/*
 * Defers config creation: the FactoryModule and Argument captured at construction go to
 * createConfig each time invoke runs, and nothing is cached between calls.
 */
package app.factories;

import arguments.Argument;

import callbacks.ComposeNodeFactory;

public class ConfigSupplier implements ComposeNodeFactory {
   public final FactoryModule holder;
   public final Argument argument;

   public ConfigSupplier(FactoryModule holder, Argument argument) {
      this.holder = holder;
      this.argument = argument;
   }

   @Override
   public Object invoke() {
      return FactoryModule.createConfig(this.holder, this.argument);
   }
}
