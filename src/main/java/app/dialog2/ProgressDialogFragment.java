/*
 * Shows and removes a non-cancelable progress spinner as a dialog fragment registered under a tag.
 * The fragment helpers use the child FragmentManager and the tag TAG_PROGRESS_DIALOG_FRAGMENT, and
 * do nothing when the hosting activity is missing or finishing. A ProgressDialogFragment under the
 * tag counts as the spinner; any other fragment under it raises IllegalStateException.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dialogs.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {
  public static void showDialogByTag(FragmentManager fragmentManager, final String tag) {
    final Fragment dialog = fragmentManager.findFragmentByTag(tag);
    // Already showing under this tag, so repeated calls add no second spinner.
    if (dialog instanceof ProgressDialogFragment) {
      return;
    }

    if (dialog == null) {
      ProgressDialogFragment progressDialog = new ProgressDialogFragment();
      progressDialog.show(fragmentManager, tag);
      return;
    }

    // Another fragment type holds the tag, which is treated as an error.
    throw new IllegalStateException("Unknown Fragment with tag=" + tag + " has been added: " + dialog.getClass().getSimpleName());
  }

  public static boolean isActivityGone(Fragment fragment) {
    Activity activity = fragment.getActivity();
    return activity == null || activity.isFinishing();
  }

  public static void showProgressIfActive(final Fragment fragment) {
    if (isActivityGone(fragment)) {
      return;
    }

    // Queues removal of the spinner under the shared progress tag.
    dismissDialogByTag(fragment.getChildFragmentManager(), "TAG_PROGRESS_DIALOG_FRAGMENT");
  }

  public static void dismissDialogByTag(FragmentManager fragmentManager, String tag) {
    // The lookup happens when the posted task runs on the main looper, not at call time; an
    // unexpected fragment under the tag makes that task throw on the main thread.
    new Handler(Looper.getMainLooper()).post(() -> {
      Fragment dialog = fragmentManager.findFragmentByTag(tag);
      if (dialog instanceof ProgressDialogFragment) {
        ((ProgressDialogFragment) dialog).dismiss();
      } else if (dialog != null) {
        throw new IllegalStateException("Unknown Fragment with tag=" + tag + " has been added: " + dialog.getClass().getSimpleName());
      }
    });
  }

  public static void showProgressByTag(final Fragment f) {
    if (isActivityGone(f)) {
      return;
    }

    showDialogByTag(f.getChildFragmentManager(), "TAG_PROGRESS_DIALOG_FRAGMENT");
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();
    final Dialog progressDialog = new ProgressSpinnerDialog(activity);
    // Back presses and outside touches do not close the spinner; it goes only through dismissal by
    // tag.
    setCancelable(false);
    return progressDialog;
  }
}
