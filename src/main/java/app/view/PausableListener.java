/*
 * Declares pause and resume callbacks for an implementing component to handle.
 */
package app.view;

public interface PausableListener {

    void onPause();

    void onResume();
}
