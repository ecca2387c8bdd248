package startlive;

public interface StartLiveDialogFragment_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectStartLiveDialogFragment(StartLiveDialogFragment fragment);
}
