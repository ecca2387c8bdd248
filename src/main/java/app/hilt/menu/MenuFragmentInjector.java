/*
 * Component contract that injects members into a LeftWindowFragment instance.
 */
package app.hilt.menu;

public interface MenuFragmentInjector {
    void inject(LeftWindowFragment fragment);
}
