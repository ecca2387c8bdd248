/*
 * TalroToFragment casts its generated component to this type to inject HomeContentsTopFragment.
 */
package feature.home.top;

public interface FragmentInjector {

    void inject(HomeContentsTopFragment fragement);
}
