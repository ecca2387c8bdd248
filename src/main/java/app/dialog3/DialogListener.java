package app.dialog3;

/**
 * BaseDialogFragmentAlt casts the result of generatedComponent() to this type, so that object must implement it.
 */
public interface DialogListener {
            void injectListener(TelmeRexMenuFragment fragment);
        }
