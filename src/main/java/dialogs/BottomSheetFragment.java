/*
 * Bottom sheet base whose dialog is a SystemUiBottomSheet built with the app's bottom sheet theme
 * and a SystemUiConfig from an overridable hook. It also logs lifecycle steps through AppLogger
 * and exposes the Stateful mode and flag.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import analytics.AppLogger;
import app.dialog2.SystemUiBottomSheet;

import jp.obtarel.showroom.R;

public class BottomSheetFragment extends BottomSheetDialogFragment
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

    /**
     * Holds the last dialog built by onCreateDialog and stays null until then.
     */
    public Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog = new SystemUiBottomSheet(requireContext(), R.style.SRTheme_BottomSheetDialog,
                getDialogConfig());
    }

    /**
     * Subclasses override this to change the system UI config; it is called once per
     * onCreateDialog, and the default is SystemUiConfig.createDefault().
     */
    public SystemUiBottomSheet.SystemUiConfig getDialogConfig() {
        return SystemUiBottomSheet.SystemUiConfig.createDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logStackTraceAt(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppLogger.logStackTraceAt(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.logStackTraceAt(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logStackTraceAt(this);
    }
}
