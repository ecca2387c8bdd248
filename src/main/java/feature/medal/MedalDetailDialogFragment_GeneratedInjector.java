package feature.medal;

public interface MedalDetailDialogFragment_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectMedalDetailDialogFragment(MedalDetailDialogFragment fragment);
}
