/*
 * Single-method callback that hands over a UserReportDialogFragment instance.
 */
package app.room.ui;

public interface Callback2 {
    void accept(UserReportDialogFragment dialog);
}
