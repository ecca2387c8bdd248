/*
 * Defers model creation until invoke: the ModelHolder and ValueGroup given at construction go to
 * FactoryModule.createModel each time, and its result is returned unchanged.
 */
package app.factories;

import callbacks.ComposeNodeFactory;

import models.ModelHolder;

import values.ValueGroup;

public class ModelSupplier implements ComposeNodeFactory {
   public final ModelHolder holder;
   public final ValueGroup argument;

   public ModelSupplier(ModelHolder holder, ValueGroup argument) {
      this.holder = holder;
      this.argument = argument;
   }

   @Override
   public Object invoke() {
      return FactoryModule.createModel(this.holder, this.argument);
   }
}
