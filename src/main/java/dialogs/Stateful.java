/*
 * Exposes a numeric mode and a flag that the fragment bases hold.
 */
package dialogs;

public interface Stateful {

    int getMode();

    boolean isFlagged();
}
