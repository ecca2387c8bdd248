package jp.obtarel.showroom.feature.navigation;

public interface SRWebViewFragment_GeneratedInjector {
    /**
     * navigation.BaseFragment casts generatedComponent() to this type and calls it once.
     */
    void injectSRWebViewFragment(SRWebViewFragment fragment);
}
