/*
 * Turns a StateHolder into a value function; each input is cast to Event and mapped by
 * FactoryModule.mapEvent with that holder.
 */
package app.factories;

import callbacks.ValueFunction;

import events.Event;

import state.StateHolder;

public class EventMapper implements ValueFunction {
   public final StateHolder holder;

   public EventMapper(StateHolder holder) {
      this.holder = holder;
   }

   @Override
   public Object invoke(Object event) {
      return FactoryModule.mapEvent(this.holder, (Event)event);
   }
}
