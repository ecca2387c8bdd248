/*
 * Abstract full-screen transparent dialog base that manages the soft keyboard for an SREditText
 * supplied by the subclass. onCreate obtains the InputMethodManager, onViewCreated registers this
 * object as the edit text's pre-IME key listener, and releasing the back key then hides the
 * keyboard and dismisses. Every keyboard helper does nothing when getEditText() returns null.
 */
package app.room.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog2.SystemUiDialog;

import dialogs.FullScreenDialogFragment;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.SREditText;

public abstract class KeyboardDialogFragment extends FullScreenDialogFragment implements View.OnKeyListener {

    /**
     * Assigned in onCreate, so showKeyboard and hideKeyboard need onCreate to have run first.
     */
    public InputMethodManager inputMethodManager;

    public abstract SREditText getEditText();

    @Override
    public int getTheme() {
        return R.style.SRTheme_FullScreenTransparentDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an attached activity at onCreate time; a null activity would throw here.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // 背景色をセット.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        return dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissWithKeyboard();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no edit text, no listener is registered and the back key is not intercepted.
        if (getEditText() == null) {
            return;
        }
        getEditText().setOnKeyPreImeListener(this);
    }

    /**
     * Subclasses override this to tint the window; the value is an ARGB color int.
     */
    public int getBackgroundColor() {
        return 0;
    }

    public void showKeyboard() {
        if (getEditText() == null) {
            return;
        }
        inputMethodManager.showSoftInput(getEditText(), 0);
    }

    public void hideKeyboard() {
        if (getEditText() == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
    }

    /**
     * The keyboard is hidden first, while the edit text still has its window token.
     */
    public void dismissWithKeyboard() {
        hideKeyboard();
        dismiss();
    }

    @Override
    public SystemUiDialog.SystemUiConfig getDialogBuilder() {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
            .withNavigationBarContrastEnforced(true);
    }

}
