/*
 * Value function bound to a FactoryModule; it casts each input to ValueNode, failing on other
 * types, and returns FactoryModule.mapValue for the pair.
 */
package app.factories;

import callbacks.ValueFunction;

import values.ValueNode;

public class ValueMapper implements ValueFunction {
   public final FactoryModule holder;

   public ValueMapper(FactoryModule holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke(Object node) {
      return FactoryModule.mapValue(this.holder, (ValueNode)node);
   }
}
