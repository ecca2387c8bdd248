package fragments;

import jp.obtarel.showroom.feature.seltanix.fragment.TutorialDialogFragment;

public interface SeltaNixContentInjector {
    /**
     * InjectedDialogFragment casts the object returned by generatedComponent() to this type before calling inject.
     */
    void inject(TutorialDialogFragment fragment);
}
