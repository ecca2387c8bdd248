package app.dialog3;

/**
 * BaseDialogFragment casts the result of a0() to this type, so that object must implement it.
 */
public interface DialogInjector {
            void injectDialog(TelmeRexEditDialogFragment fragment);
        }
