package app.dialog3;

/**
 * BaseDialogFragment casts the result of generatedComponent() to this type, so that object must implement it.
 */
public interface DialogInjector {
            void injectDialog(TelmeRexEditDialogFragment fragment);
        }
