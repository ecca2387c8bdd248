package app.preliminary;

public interface PreliminaryEventFragment_GeneratedInjector {
    /**
     * BaseEventFragment casts generatedComponent() to this type and calls it once.
     */
    void injectPreliminaryEventFragment(PreliminaryEventFragment fragment);
}
