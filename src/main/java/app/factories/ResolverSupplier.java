/*
 * Zero-argument factory that calls FactoryModule.createResolver with the captured module each time
 * invoke runs, repeating the call every time.
 */
package app.factories;

import callbacks.ComposeNodeFactory;

public class ResolverSupplier implements ComposeNodeFactory {
   public final FactoryModule holder;

   public ResolverSupplier(FactoryModule holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke() {
      return FactoryModule.createResolver(this.holder);
   }
}
