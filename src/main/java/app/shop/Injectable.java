/*
 * Lets an object hand its dependencies to an ExternalEcDialogFragment.
 */
package app.shop;

public interface Injectable {
    void injectInto(ExternalEcDialogFragment fragment);
}
