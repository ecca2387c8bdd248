/*
 * Shows a birthday input dialog and sends the chosen date to the birthday registration API. The
 * picker listener bridges the dialog's submit and cancel events to the caller's
 * BirthdayDialogListener, and the nested save callback reports the API result to the dialog's
 * SubmitCallback and, on success, confirms to the caller.
 */
package app.util3;

import android.app.Activity;
import android.app.Dialog;

import app.dialog2.BackgroundDialogHelper;
import app.dialog2.DialogHelper;
import app.di2.AppHolder;
import app.net.ActivityApiCallback;
import app.net.AppConfigAccessor;

import retrofit2.Call;
import retrofit2.Response;

public class BirthdayDialogs {
	public static void prepare(Activity activity) {
	}

	public static Dialog createBirthdayDialog(Activity activity, final BirthdayDialogListener dialogListener) {
		return BackgroundDialogHelper.create(activity).showBirthdayInput(activity, new BirthdayPickerListener(activity, dialogListener));
	}

	public interface BirthdayDialogListener {
		void onConfirmed();
		void onCanceled();
	}

	/**
	 * Keeps the activity for the API callback and the caller's listener, which may be null and is
	 * checked before each use.
	 */
	private static class BirthdayPickerListener implements DialogHelper.BirthdaySubmitListener {
		private final Activity activity;
		private final BirthdayDialogListener dialogListener;

		public BirthdayPickerListener(Activity activity, BirthdayDialogListener dialogListener) {
			this.activity = activity;
			this.dialogListener = dialogListener;
		}

		@Override
		public void submitBirthday(int year, int month, int dayOfMonth, SubmitCallback callback) {
			// The request is enqueued asynchronously; the month gets 1 added, so a zero-based
			// month such as 0 is sent as 1.
			AppConfigAccessor.getSettingsFor(AppHolder.getApp()).getApi()
					.registerBirthday(year, month + 1, dayOfMonth).enqueue(new BirthdaySaveCallback(this, activity, callback));
		}

		@Override
		public void onCanceled() {
			if (dialogListener != null) {
				dialogListener.onCanceled();
			}
		}

		/**
		 * Static nested class that reaches the caller's listener through the picker listener it
		 * holds.
		 */
		private static class BirthdaySaveCallback extends ActivityApiCallback<Void> {
			private final BirthdayPickerListener listener;
			private final SubmitCallback callback;

			public BirthdaySaveCallback(BirthdayPickerListener listener, Activity activity, SubmitCallback callback) {
				super(activity);
				this.listener = listener;
				this.callback = callback;
			}

			@Override
			public void onFinished(Response<Void> response) {
				super.onFinished(response);
				callback.onFailure();
			}

			@Override
			public void onSuccess(Call<Void> call, Response<Void> response) {
				callback.onSuccess();
				if (listener.dialogListener != null) {
					listener.dialogListener.onConfirmed();
				}
			}
		}
	}
}
