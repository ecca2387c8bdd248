package app.bralevo;

public interface BraleVoDialogFragment_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectBraleVoDialogFragment(BraleVoDialogFragment fragment);
}
