package cytera;

public interface CyteRaFragment_GeneratedInjector {
    /**
     * BaseDashboardFragment casts generatedComponent() to this type and calls it once.
     */
    void injectCyteRaFragment(CyteRaFragment fragment);
}
