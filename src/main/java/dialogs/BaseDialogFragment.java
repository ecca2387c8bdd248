/*
 * DialogFragment base that moves show and dismiss onto a main-looper Handler, forwards dismiss
 * events to the host activity and to AndroidUtils.returnResultToParent, logs lifecycle steps
 * through AppLogger, and exposes the Stateful mode and flag. Because show and dismiss are posted,
 * both return before any fragment transaction happens, and each checks the FragmentManager again
 * when its runnable runs. The viewDestroyed flag follows the view between onCreateView and
 * onDestroyView.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.AppLogger;
import app.dialog2.ProgressDialogFragment;
import app.util3.AndroidUtils;

public class BaseDialogFragment extends DialogFragment
        implements Stateful {

    /**
     * Back isFlagged and getMode; they start as false and 0, and nothing in this class changes
     * them.
     */
    public boolean flagged = false;
    public int mode = 0;

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public void dismiss() {
        // Posted so the dismiss runs later on the main thread; the manager is read when it runs
        // because the fragment may have been detached by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = getFragmentManager();

                // A null manager means the fragment is no longer attached, so there is nothing to
                // remove.
                if (manager == null) {
                    return;
                }

                // When manager.isStateSaved() is true, dismissAllowingStateLoss is used in place of the
                // plain dismiss.
                if (manager.isStateSaved()) {
                    // A plain dismiss commits a fragment transaction, which throws
                    // IllegalStateException once state is saved; this variant skips that check, at
                    // the cost that the removal can be lost if the saved state is restored.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                    return;
                }

                BaseDialogFragment.super.dismiss();
            }
        });
    }

    /**
     * Set false when a view is created and true when it is destroyed, so subclasses can tell
     * whether the view still exists.
     */
    public boolean viewDestroyed;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set in onAttach only when the activity implements OnDismissListener, and cleared in onDetach
     * so no activity is held after detach.
     */
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();

        if (activity instanceof DialogInterface.OnDismissListener) {
            this.dismissListener = (DialogInterface.OnDismissListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logStackTraceAt(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed = false;
        return view;
    }

    @Override
    public void onDestroy() {
        AppLogger.logStackTraceAt(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.logStackTraceAt(this);
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        dismissListener = null;
        super.onDetach();
    }

    /**
     * Passed to returnResultToParent on every dismiss; it marks the given Intent with a type extra
     * naming this close event.
     */
    public AndroidUtils.IntentResultCallback closeCallback = new AndroidUtils.IntentResultCallback() {
        @Override
        public void onResult(Intent data) {
            data.putExtra("type", "BaseDialogFragment_onClose");
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity hears of the dismiss before the result goes to the parent and before super
        // runs DialogFragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        AndroidUtils.returnResultToParent(this, closeCallback);

        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logStackTraceAt(this);
    }

    /**
     * The show is posted, so isDestroyed() and isStateSaved() are checked when the runnable runs, not at the call; if
     * either is true, the dialog is silently not shown.
     */
    @Override
    public void show(final FragmentManager manager, final String tag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!manager.isDestroyed()
                        && !manager.isStateSaved()) {
                    BaseDialogFragment.super.show(manager, tag);
                }
            }
        });
    }

    public void trackShown() {
        ProgressDialogFragment.showProgressIfActive(this);
    }

    public void trackHidden() {
        ProgressDialogFragment.showProgressByTag(this);
    }
}
