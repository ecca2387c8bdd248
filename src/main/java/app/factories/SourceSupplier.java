/*
 * Zero-argument factory that calls FactoryModule.createSource with the captured module each time
 * invoke runs, with no result kept.
 */
package app.factories;

import callbacks.ComposeNodeFactory;

public class SourceSupplier implements ComposeNodeFactory {
   public final FactoryModule holder;

   public SourceSupplier(FactoryModule holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke() {
      return FactoryModule.createSource(this.holder);
   }
}
