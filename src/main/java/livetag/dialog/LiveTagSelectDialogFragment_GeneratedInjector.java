package livetag.dialog;

public interface LiveTagSelectDialogFragment_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectLiveTagSelectDialogFragment(LiveTagSelectDialogFragment fragment);
}
