package event.recommend;

/**
 * HiltRecommendEventDialogFragment casts its component to this and calls it once.
 */
public interface RecommendEventDialogFragmentInjector {
    void inject(RecommendEventDialogFragment fragment);
}
