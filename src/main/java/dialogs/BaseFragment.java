/*
 * Fragment base that logs creation, start, stop and destruction steps through AppLogger. It keeps
 * a viewDestroyed flag that is false while a view exists and true after onDestroyView, and exposes
 * the Stateful mode and flag from public fields.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import analytics.AppLogger;
import app.dialog2.ProgressDialogFragment;
import app.util3.ErrorMessenger;
import app.util3.ToastHelper;

public class BaseFragment extends Fragment
        implements Stateful {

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

    public ErrorMessenger subscription;
    /**
     * Cleared when the view is created and set before super.onDestroyView, so code run during view
     * destruction already sees true.
     */
    public boolean viewDestroyed;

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
    public void onStart() {
        super.onStart();
        AppLogger.logStackTraceAt(this);
    }

    @Override
    public void onStop() {
        AppLogger.logStackTraceAt(this);
        super.onStop();
    }

    public void trackShown() {
        ProgressDialogFragment.showProgressIfActive(this);
    }

    /**
     * True only when ToastHelper.isActive accepts the current activity, which is null once the
     * fragment is detached.
     */
    public boolean isActive() {
        if (ToastHelper.isActive(getActivity())) {
            return true;
        }
        return false;
    }

    public void trackHidden() {
        ProgressDialogFragment.showProgressByTag(this);
    }
}
