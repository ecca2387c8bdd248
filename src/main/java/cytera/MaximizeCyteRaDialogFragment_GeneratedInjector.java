package cytera;

public interface MaximizeCyteRaDialogFragment_GeneratedInjector {
    /**
     * BaseDashboardDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectMaximizeCyteRaDialogFragment(MaximizeCyteRaDialogFragment fragment);
}
