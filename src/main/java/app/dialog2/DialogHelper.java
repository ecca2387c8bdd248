/*
 * Builds and shows the app's AlertDialogs: yes/no and two-button prompts, plain messages,
 * single-choice and list pickers, a permission prompt that opens the app's settings page, and a
 * birthday entry flow. Most show paths create a dialog from an AlertDialog.Builder, pass it to
 * trackDialog, then show it through the static currentDialog, so one dialog reference is shared by
 * every instance and the static helpers. dismissCurrentDialog closes that reference. The birthday
 * dialogs are not tracked; they report through BirthdayInputCallback, and showBirthdayInput adds a
 * progress spinner and a BirthdaySubmitListener round trip before closing.
 */
package app.dialog2;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util3.AndroidUtils;
import app.util3.DateTimeUtils;
import app.util3.ToastHelper;

import java.util.Calendar;

import jp.obtarel.showroom.R;

public class DialogHelper {
  /**
   * The most recently tracked dialog, or null once it is dismissed; static, so a new show from any
   * instance replaces it.
   */
  public static AlertDialog currentDialog;

  // Remembers the dialog until it is dismissed
  public static void trackDialog(AlertDialog dialog) {
    currentDialog = dialog;
    // This replaces any dismiss listener set earlier on the dialog. The identity check keeps an
    // older dialog's late dismissal from clearing a newer one: if A is tracked, then B, and A
    // closes afterwards, currentDialog stays B.
    dialog.setOnDismissListener(dlg -> {
      if (currentDialog == dlg) {
        currentDialog = null;
      }
    });
  }

  public static AlertDialog showDialogWithResIds(Activity activity, String title, String message, int positiveResId, int negativeResId,
      DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, boolean cancelable) {
    // Resource ids are turned into text here so buildAndShowDialog can take plain strings.
    String positiveButtonText = AndroidUtils.getLocalizedString(positiveResId);
    String negativeButtonText = AndroidUtils.getLocalizedString(negativeResId);

    return buildAndShowDialog(activity, title, message, positiveButtonText, negativeButtonText, positive, negative, cancelable);
  }

  public static AlertDialog showYesNoDialog(Activity activity, String title, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
    // Yes/no prompts made this way can be cancelled with back or an outside touch.
    return showCancelableYesNoDialog(activity, title, message, yes, no, true);
  }

  public static AlertDialog showCancelableYesNoDialog(Activity activity, String title, String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no, boolean cancelable) {
    return showDialogWithResIds(activity, title, message, R.string.L_YES, R.string.L_NO, yes, no, cancelable);
  }

  public static AlertDialog buildAndShowDialog(Activity activity, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener positive,
      DialogInterface.OnClickListener negative, boolean cancelable) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // A null or empty title or message is left off the builder entirely.
    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }

    if (message != null && !message.isEmpty()) {
      builder.setMessage(message);
    }

    builder.setPositiveButton(positiveButtonText, positive).setNegativeButton(negativeButtonText, negative);

    AlertDialog dialog = builder.create();

    dialog.setCancelable(cancelable);
    trackDialog(dialog);
    // trackDialog has just set currentDialog to this dialog, so the same object is shown and
    // returned.
    currentDialog.show();
    return currentDialog;
  }

  public void dismissCurrentDialog() {
    if (currentDialog != null) {
      currentDialog.dismiss();
      // Clearing here as well as in the dismiss listener means currentDialog is already null when
      // this returns.
      currentDialog = null;
    }
  }

  /**
   * The confirm button gets a null listener and its click handler is replaced after show, because
   * getButton only returns the button once the dialog is shown, and a handler set this way does
   * not close the dialog itself; the callback decides when to dismiss. The chosen date lives in
   * calendar, which starts at today and changes only through the date picker.
   */
  public final Dialog createBirthdayDialog(final Activity activity, int titleResId, int messageResId, int positiveResId, final BirthdayInputCallback callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleResId);

    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.dialog_birthday_input_dialog, null);

    TextView messageView = (TextView) view.findViewById(com.amoad.R.id.message);
    messageView.setText(messageResId);
    final Button birthdayButton = (Button) view.findViewById(R.id.birthdayInput);
    final Calendar calendar = Calendar.getInstance();

    builder.setPositiveButton(positiveResId, null);
    // Back reports onCanceled; the builder's button handling then closes the dialog.
    builder.setNegativeButton(R.string.L_AGE_INPUT_ACTION_BACK, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        callback.onCanceled();
      }
    });
    builder.setView(view);
    // Not cancelable, so the two buttons are the only ways out.
    builder.setCancelable(false);

    final AlertDialog birthdayDialog = builder.create();
    birthdayDialog.show();
    final Button positiveButton = birthdayDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Confirm stays disabled until a date is picked, so onConfirm never gets the untouched default
    // of today.
    positiveButton.setEnabled(false);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The month is zero-based as in Calendar, so a March pick arrives as 2; Calendar.DATE is
        // the day of month.
        callback.onConfirm(birthdayDialog, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
      }
    });

    birthdayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The picker opens on the last chosen date, or on today the first time.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.SRTheme_Light_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(year, month, dayOfMonth);
            birthdayButton.setText(DateTimeUtils.formatDate(calendar.getTimeInMillis(), 2, true));
            positiveButton.setEnabled(true);
          }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The maximum is now, so a future birthday cannot be picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);

        datePickerDialog.show();

        // Replaced on each opening of the picker, so closing the birthday dialog also closes the
        // most recent date picker.
        birthdayDialog.setOnDismissListener(dialog -> datePickerDialog.dismiss());
      }
    });

    return birthdayDialog;
  }

  public Dialog showAnonymousBirthdayInput(final Activity activity, final BirthdayInputCallback callback) {
    // Confirms with OK and closes the dialog right after passing the date on.
    return createBirthdayDialog(activity, R.string.L_BIRTHDAY_INPUT_TITLE_ANONYMOUS, R.string.L_BIRTHDAY_INPUT_NOTICE_ANONYMOUS, R.string.L_OK, new BirthdayInputCallback() {
      @Override
      public void onConfirm(DialogInterface dialog, int year, int month, int dayOfMonth) {
        callback.onConfirm(dialog, year, month, dayOfMonth);
        dialog.dismiss();
      }

      @Override
      public void onCanceled() {
        callback.onCanceled();
      }
    });
  }

  public Dialog showBirthdayInput(final Activity activity, final BirthdaySubmitListener listener) {
    return createBirthdayDialog(activity, R.string.L_BIRTHDAY_INPUT_TITLE, R.string.L_BIRTHDAY_INPUT_NOTICE, R.string.L_AGE_INPUT_ACTION_REGISTER, new BirthdayInputCallback() {
      @Override
      public void onConfirm(final DialogInterface dialog, int year, int month, int dayOfMonth) {
        // The spinner covers the wait while the listener submits the date.
        final ProgressSpinnerDialog progressDialog = ToastHelper.showProgressDialog(activity);

        listener.submitBirthday(year, month, dayOfMonth, new BirthdaySubmitListener.SubmitCallback() {
          @Override
          public void onFailure() {
            // On failure only the spinner closes; the birthday dialog stays open with the picked
            // date so the user can try again.
            progressDialog.dismiss();
          }

          @Override
          public void onSuccess() {
            progressDialog.dismiss();
            dialog.dismiss();
          }
        });
      }

      @Override
      public void onCanceled() {
        listener.onCanceled();
      }
    });
  }

  public void showMessage(Activity activity, String title, String message, DialogInterface.OnClickListener positive) {
    // Message dialogs shown this way are not cancelable; they close only through OK.
    showMessageDialog(activity, title, message, positive, false);
  }

  public void showMessageDialog(Activity activity, String title, String message, DialogInterface.OnClickListener positive, boolean cancelable) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }

    if (message != null && !message.isEmpty()) {
      builder.setMessage(message);
    }

    builder.setPositiveButton(R.string.L_OK, positive);
    builder.setCancelable(cancelable);
    trackDialog(builder.create());
    currentDialog.show();
  }

  public void showPermissionDialog(final Activity activity, DialogInterface.OnClickListener listener, final Runnable onClick, final Runnable afterClick) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(AndroidUtils.getLocalizedString(R.string.L_NOT_ENOUGH_PERMISSIONS));
    builder.setPositiveButton(R.string.L_OPEN_SETTING_APP, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // onClick runs before the settings screen is launched and afterClick after startActivity
        // returns; either may be null.
        if (onClick != null) {
          onClick.run();
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details
        // page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);

        if (afterClick != null)
          afterClick.run();
      }
    });
    // Close passes the tap to the caller's listener and, like the settings button, closes the
    // dialog.
    builder.setNegativeButton(R.string.L_CLOSE, listener);
    builder.setCancelable(false);
    DialogHelper.trackDialog(builder.create());
    DialogHelper.currentDialog.show();
  }

  public void showLongTitleDialog(Activity activity, String title, String message, String[] items, int index, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View longView = inflater.inflate(R.layout.dialog_long_title_view, null);
    ((TextView) longView.findViewById(com.amoad.R.id.title)).setText(title);
    ((TextView) longView.findViewById(com.amoad.R.id.message)).setText(message);
    // Title and message are placed in a custom title view above the choice list; the builder's own
    // title and message are not used.
    builder.setCustomTitle(longView);
    // index is the row checked at start; the listener gets the tapped row, and the dialog stays
    // open until the listener or Cancel closes it.
    builder.setSingleChoiceItems(items, index, listener);
    builder.setNegativeButton(R.string.L_CANCEL, null);
    trackDialog(builder.create());
    currentDialog.show();
  }

  public void showSingleChoiceDialog(Activity activity, String title, String[] items, int position, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }

    builder.setSingleChoiceItems(items, position, listener);
    builder.setNegativeButton(R.string.L_CANCEL, null);
    trackDialog(builder.create());
    currentDialog.show();
  }

  public void showListDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    if (title != null && !title.isEmpty()) {
      builder.setTitle(title);
    }

    // Unlike the single-choice dialogs, tapping a plain list item closes the dialog after the
    // listener runs.
    builder.setItems(items, listener);
    builder.setNegativeButton(R.string.L_CANCEL, null);
    trackDialog(builder.create());
    currentDialog.show();
  }

  /**
   * Implemented by the birthday wrappers; onConfirm receives the dialog so the implementer chooses
   * whether and when to dismiss it.
   */
  public interface BirthdayInputCallback {
    void onConfirm(DialogInterface dialog, int year, int month, int dayOfMonth);

    void onCanceled();

  }

  /**
   * Implemented by callers of showBirthdayInput; the spinner stays up until submitBirthday calls
   * one of SubmitCallback's methods.
   */
  public interface BirthdaySubmitListener {
    void submitBirthday(int year, int month, int dayOfMonth, SubmitCallback callback);

    void onCanceled();

    interface SubmitCallback {
      void onFailure();

      void onSuccess();
    }
  }
}
