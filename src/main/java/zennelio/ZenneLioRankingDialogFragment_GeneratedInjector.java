package zennelio;

public interface ZenneLioRankingDialogFragment_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectZenneLioRankingDialogFragment(ZenneLioRankingDialogFragment fragment);
}
