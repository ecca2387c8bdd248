/*
 * Component entry that injects a ShowGoldDialog; HiltFragmentVariant.inject invokes it at most
 * once.
 */
package app.hilt;

public interface FragmentInjector {
    void injectFragment(ShowGoldDialog fragment);
}
