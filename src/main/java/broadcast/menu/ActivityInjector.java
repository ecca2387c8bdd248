/*
 * Single-method contract through which a component injects members into a BroadcastFragment.
 */
package broadcast.menu;

public interface ActivityInjector {
   void inject(BroadcastFragment fragment);
}
