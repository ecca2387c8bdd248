package fragments;

import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment;

public interface SeltaNixFragmentInjector {
    /**
     * InjectedFragment casts the object returned by generatedComponent() to this type before calling inject.
     */
    void inject(SeltaNixFragment seltaNixFragment);
}
