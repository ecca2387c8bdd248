/*
 * Builds an alert dialog from an arguments Bundle that the nested Builder fills, and reports which
 * button closed it to a ResultListener. Builder setters write keys and build attaches the Bundle.
 * onAttach requires those arguments and finds the listener on the parent fragment or the activity.
 * onCreateDialog reads the getters to choose the title, message and button labels, and wires the
 * buttons to notifyPositiveResult and notifyNegativeResult. Those pass the TAG argument and a
 * result code to the listener, or just dismiss when there is none. A cancel reports its own code,
 * and show is posted so a fragment already added under the same tag is not added twice.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import analytics.AppLogger;

/**
 * 간단히 구현하는 다이얼로그 프레그먼트
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Collects options into one Bundle; each setter stores under its own key and returns this so
     * calls chain, and a later call to the same setter overwrites the earlier value. Nothing is
     * checked until the dialog is created.
     */
    public static class Builder {
        public final Bundle arguments = new Bundle();

        /**
         * Finish create fragment
         */
        public AlertDialogFragment build() {
            // The Bundle becomes the fragment's arguments, which every getter below reads and
            // which the fragment framework keeps when the fragment is re-created.
            final AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Set a cancelable dialog, so the dialog can be cancelled when touch outside screen
         * or press back key.
         * As default: cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            // Read by isCancelableArgument with default true, so leaving it unset keeps the dialog
            // cancelable.
            arguments.putBoolean("CANCELABLE", cancelable);
            return this;
        }

        /**
         * Set message by resources id
         */
        public Builder setMessageRes(int messageId) {
            // Used only when no message string is set, because applyMessage checks the string from
            // setMessage first.
            arguments.putInt("ARG_MESSAGE", messageId);
            return this;
        }

        /**
         * Set message as string
         */
        public Builder setMessage(String message) {
            arguments.putString("ARG_MESSAGE_STRING", message);
            return this;
        }

        /**
         * Return an specific resultCode when user click negative button
         */
        public Builder setNegativeResultCode(int resultCode) {
            // When this is never called, getNegativeResultCode falls back to -1.
            arguments.putInt("ARG_NEGATIVE_BUTTON_RESULT_CODE", resultCode);
            return this;
        }

        /**
         * Set negative button text as resource id
         */
        public Builder setNegativeButtonTextRes(int textId) {
            arguments.putInt("ARG_NEGATIVE_BUTTON_TEXT", textId);
            return this;
        }

        /**
         * Set negative button text as string
         */
        public Builder setNegativeButtonText(String text) {
            arguments.putString("ARG_NEGATIVE_BUTTON_TEXT_STRING", text);
            return this;
        }

        /**
         * Return a specific resultCode when user click positive button
         */
        public Builder setPositiveResultCode(int resultCode) {
            // When this is never called, getPositiveResultCode falls back to 0.
            arguments.putInt("ARG_POSITIVE_BUTTON_RESULT_CODE", resultCode);
            return this;
        }

        /**
         * Set positive button text as resource id
         */
        public Builder setPositiveButtonTextRes(int textId) {
            // onCreateDialog treats -1 as not set, so a resource label given here wins over a
            // string from setPositiveButtonText.
            arguments.putInt("ARG_POSITIVE_BUTTON_TEXT", textId);
            return this;
        }

        /**
         * Set positive button text as string
         */
        public Builder setPositiveButtonText(String text) {
            arguments.putString("ARG_POSITIVE_BUTTON_TEXT_STRING", text);
            return this;
        }

        /**
         * Set dialog title by string
         */
        public Builder setTitle(String title) {
            arguments.putString("ARG_TITLE_STRING", title);
            return this;
        }
    }

    /**
     * Receives the dialog, its TAG argument (null when absent) and the code for positive, negative
     * or cancel; closing the dialog is left to the receiver, since button clicks do not dismiss it
     * while a listener is present.
     */
    public interface ResultListener {
        void onResult(AlertDialogFragment dialog, String tag, int resultCode);
    }

    public int getNegativeButtonTextRes() {
        return getArguments().getInt("ARG_NEGATIVE_BUTTON_TEXT", -1);
    }

    public final String getNegativeButtonText() {
        return getArguments().getString("ARG_NEGATIVE_BUTTON_TEXT_STRING");
    }

    public final int getPositiveResultCode() {
        return getArguments().getInt("ARG_POSITIVE_BUTTON_RESULT_CODE", 0);
    }

    /**
     * Filled by findListener on every attach and public so it can also be set directly. While
     * null, button clicks only dismiss and a cancel reports nothing.
     */
    public ResultListener listener;

    public int getPositiveButtonTextRes() {
        return getArguments().getInt("ARG_POSITIVE_BUTTON_TEXT", -1);
    }

    public final String getPositiveButtonText() {
        return getArguments().getString("ARG_POSITIVE_BUTTON_TEXT_STRING");
    }


    public boolean isCancelableArgument() {
        return getArguments().getBoolean("CANCELABLE", true);
    }

    /**
     * DialogInterface.BUTTON_NEGATIVE unless ARG_CANCELLED_RESULT_CODE is in the arguments, so it
     * can differ from the negative-button code, which falls back to -1.
     */
    public final int getCancelledResultCode() {
        return getArguments().getInt("ARG_CANCELLED_RESULT_CODE", DialogInterface.BUTTON_NEGATIVE);
    }

    public final int getNegativeResultCode() {
        return getArguments().getInt("ARG_NEGATIVE_BUTTON_RESULT_CODE", -1);
    }


    /**
     * Reads the TAG argument, not the tag passed to show; null when the key is absent.
     */
    public String getFragmentTag() {
        return getArguments().getString("TAG", null);
    }

    /**
     * Search listener from parent fragment or Activity
     */
    public ResultListener findListener() {
        // The parent fragment is checked before the activity, so a nested dialog reports to its
        // host fragment even when the activity also implements ResultListener.
        if (getParentFragment() instanceof ResultListener) {
            return (ResultListener) getParentFragment();
        } else if (getActivity() instanceof ResultListener) {
            return (ResultListener) getActivity();
        }
        return null;
    }

    public final void onPositiveButtonClick(View view) {
        notifyPositiveResult();
    }

    public final void onNegativeButtonClick(View view) {
        notifyNegativeResult();
    }

    /**
     * Without a listener the click just closes the dialog; with one, the dialog stays open until
     * the listener dismisses it.
     */
    public void notifyNegativeResult() {
        if (listener != null) {
            listener.onResult(this, getFragmentTag(), getNegativeResultCode());
        } else {
            dismiss();
        }
    }

    public void notifyPositiveResult() {
        if (listener != null) {
            listener.onResult(this, getFragmentTag(), getPositiveResultCode());
        } else {
            dismiss();
        }
    }

    /**
     * override this, if need make custom message. * not limit.
     */
    public void applyMessage(AlertDialog.Builder builder) {
        // A non-null string wins; otherwise a resource id other than -1 is used, and with neither
        // the dialog has no message.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("ARG_MESSAGE_STRING") != null) {
                builder.setMessage(args.getString("ARG_MESSAGE_STRING"));
            } else if (args.getInt("ARG_MESSAGE", -1) != -1) {
                builder.setMessage(args.getInt("ARG_MESSAGE"));
            }
        }
    }

    /**
     * override this, if need make custom title. * not limit.
     */
    public void applyTitle(AlertDialog.Builder builder) {
        // Same order as applyMessage: the title string first, then an ARG_TITLE resource id other
        // than -1.
        Bundle args = getArguments();
        if (args != null) {
            if (args.getString("ARG_TITLE_STRING") != null) {
                builder.setTitle(args.getString("ARG_TITLE_STRING"));
            } else if (args.getInt("ARG_TITLE", -1) != -1) {
                builder.setTitle(args.getInt("ARG_TITLE"));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach because the getters call getArguments() without a null check and would
        // fail later.
        if (getArguments() == null) {
            throw new IllegalStateException("Arguments should not be null, please instantiate by using "
                    + Builder.class.getName());
        }

        // Resolved again on each attach, so the receiver is whichever host is present at that
        // attach.
        listener = findListener();

        if (listener == null) {
            AppLogger.logInfoObject("For receive result, targetFragment or Activity " +
                    "should implement " + ResultListener.class.getName());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            // Reached by back press or outside touch when cancelable; button clicks do not come
            // here because their own handlers replace the default ones.
            listener.onResult(this, getFragmentTag(), getCancelledResultCode());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        applyTitle(builder);
        applyMessage(builder);

        // The positive button is always present: a resource label first, then a non-empty string,
        // else the platform OK text. Example: only setPositiveButtonText("Go") leaves the resource
        // at -1 and gives the label Go.
        if (getPositiveButtonTextRes() != -1) {
            builder.setPositiveButton(getPositiveButtonTextRes(), null);
        } else if (!TextUtils.isEmpty(getPositiveButtonText())) {
            builder.setPositiveButton(getPositiveButtonText(), null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }

        // A negative button is added only when a label is given, checked in the same order as the
        // positive one.
        if (getNegativeButtonTextRes() != -1) {
            builder.setNegativeButton(getNegativeButtonTextRes(), null);
        } else if (!TextUtils.isEmpty(getNegativeButtonText())) {
            builder.setNegativeButton(getNegativeButtonText(), null);
        }

        AlertDialog alertDialog = builder.create();
        // Shown here because getButton returns the button views only after show has built the
        // dialog's content, and the handlers attached next need those views.
        alertDialog.show();

        final AlertDialogFragment fragment = this;

        // setPositiveButton got a null listener, so this view listener is the only click handling
        // and the click does not close the dialog on its own.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> fragment.onPositiveButtonClick(view));

        // A negative button labelled by a resource or a string gets this handler, so its click
        // reaches notifyNegativeResult.
        if (getNegativeButtonTextRes() != -1 || !TextUtils.isEmpty(getNegativeButtonText())) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> fragment.onNegativeButtonClick(view));
        }

        // Applies the CANCELABLE argument to the DialogFragment, which governs back press and
        // outside touch.
        setCancelable(isCancelableArgument());

        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The check and the show run together on the main looper, and showNow adds the fragment
        // at once, so a second call with the same tag finds it.
        handler.post(() -> {
            if (manager.findFragmentByTag(tag) != null) {
                // Fragment already exist and will not be created again.
                return;
            }
            // If the manager is destroyed or its state is saved by the time this runs, the dialog
            // is silently not shown.
            if (!manager.isDestroyed() && !manager.isStateSaved()) {
                showNow(manager, tag);
            }
        });
    }
}
