/*
 * Wraps DialogHelper so each dialog show and the current-dialog dismissal are handed to
 * MainThreadHandler.postDelayed with no delay instead of running inside the caller's own call.
 * Each override posts a lambda that calls the matching DialogHelper method with the same
 * arguments, so building the dialog and tracking the shared currentDialog stay in the base class.
 * Instances come from the two factory methods or constructors, which store the context and
 * optional data and then call init.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.thread.MainThreadHandler;

public final class BackgroundDialogHelper extends DialogHelper {
  public Context context;
  public Object data;

  public BackgroundDialogHelper(Context context) {
    this.context = context;
    init();
  }

  public BackgroundDialogHelper(Context context, Object data) {
    this.context = context;
    this.data = data;
    init();
  }

  public static BackgroundDialogHelper create(Context context) {
    return new BackgroundDialogHelper(context);
  }

  public static BackgroundDialogHelper createWithData(Context context, Object data) {
    return new BackgroundDialogHelper(context, data);
  }

  /**
   * Runs from both constructors after the fields are set; it has no body, and being final it
   * cannot be overridden.
   */
  public final void init() {

  }

  @Override
  public void dismissCurrentDialog() {
    // super.dismissCurrentDialog reads currentDialog when the posted lambda runs, so it closes
    // whichever dialog is current at that moment, not at the time of this call.
    MainThreadHandler.postDelayed("", () -> super.dismissCurrentDialog(), 0L);
  }

  @Override
  public void showMessage(Activity activity, String title, String message, DialogInterface.OnClickListener positive) {
    // super.showMessage calls showMessageDialog, which this class overrides, so the dialog is
    // posted once from there.
    super.showMessage(activity, title, message, positive);
  }

  @Override
  public void showMessageDialog(Activity activity, String title, String message, DialogInterface.OnClickListener positive, boolean cancelable) {
    // Only the display is deferred; the arguments are captured now and passed unchanged when the
    // lambda runs.
    MainThreadHandler.postDelayed("", () -> super.showMessageDialog(activity, title, message, positive, cancelable), 0L);
  }

  @Override
  public void showLongTitleDialog(Activity activity, String title, String message, String[] items, int index, DialogInterface.OnClickListener listener) {
    MainThreadHandler.postDelayed("", () -> super.showLongTitleDialog(activity, title, message, items, index, listener), 0L);
  }

  @Override
  public void showSingleChoiceDialog(Activity activity, String title, String[] items, int position, DialogInterface.OnClickListener listener) {
    MainThreadHandler.postDelayed("", () -> super.showSingleChoiceDialog(activity, title, items, position, listener), 0L);
  }

  @Override
  public void showListDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
    MainThreadHandler.postDelayed("", () -> super.showListDialog(activity, title, items, listener), 0L);
  }
}
