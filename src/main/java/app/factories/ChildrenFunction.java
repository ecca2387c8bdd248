/*
 * Adapts FactoryModule's static children lookup to the GraphWalker children callback, through one
 * shared, stateless INSTANCE.
 */
package app.factories;

import graph.GraphWalker;

import values.ValueNode;

public class ChildrenFunction implements GraphWalker.ChildrenProvider {
   public static final ChildrenFunction INSTANCE = new ChildrenFunction();

   @Override
   public Iterable getChildren(Object node) {
      return FactoryModule.getChildren((ValueNode)node);
   }
}
