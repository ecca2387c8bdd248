/*
 * Binds a FactoryModule to the GraphWalker children callback, so each lookup casts the visited
 * node to ValueGroup and passes it with that module to selectChildren.
 */
package app.factories;

import graph.GraphWalker;

import values.ValueGroup;

public class ChildrenSelector implements GraphWalker.ChildrenProvider {
   public final FactoryModule holder;

   public ChildrenSelector(FactoryModule holder) {
      this.holder = holder;
   }

   @Override
   public Iterable getChildren(Object group) {
      return FactoryModule.selectChildren(this.holder, (ValueGroup)group);
   }
}
