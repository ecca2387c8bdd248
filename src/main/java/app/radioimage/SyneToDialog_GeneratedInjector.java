package app.radioimage;

public interface SyneToDialog_GeneratedInjector {
    /**
     * BaseDialogFragment casts generatedComponent() to this type and calls it once.
     */
    void injectSyneToDialog(SyneToDialog fragment);
}
