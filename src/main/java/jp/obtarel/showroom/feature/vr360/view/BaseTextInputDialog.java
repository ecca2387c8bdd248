/*
 * Base for full-screen, title-less text-input dialogs whose subclass supplies the SREditText
 * through getEditText. onCreateDialog builds a window that is transparent by default, and
 * onActivityCreated stretches it to match the parent. afterViews hooks the edit text's pre-IME key
 * events to onKey, so a back press is caught before the input method sees it and closes the
 * keyboard and the dialog together. LengthFilter is a nested InputFilter that caps the input
 * length, counting the existing text by grapheme.
 */
package jp.obtarel.showroom.feature.vr360.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.BreakIterator;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.SREditText;
import jp.obtarel.showroom.util.UiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.SystemService;

public abstract class BaseTextInputDialog extends DialogFragment implements View.OnKeyListener {
    /**
     * Set in onCreateDialog and read in onActivityCreated, which the fragment lifecycle calls
     * later, so it is non-null there.
     */
    private Dialog dialog;


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Below Lollipop the dialog uses R.style.DialogTheme; from Lollipop on it takes the
        // default dialog theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), R.style.DialogTheme);
        } else {
            dialog = new Dialog(getActivity());
        }
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Subclasses change the window color by overriding getBackgroundColor; the default is
        // transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
        // No dimming behind the dialog
        dialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the window to match the parent in both directions, using the dialog built in
        // onCreateDialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @AfterViews
    protected void afterViews() {
        // Needs the subclass's views to be bound, because getEditText returns a view; as a pre-IME
        // listener, onKey sees the back key before the soft keyboard handles it.
        getEditText().setOnKeyPreImeListener(this);
    }

    public void showToast(final int messageResId) {
        // Returns silently when the fragment is detached and has no activity, so a late call does
        // not throw.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        UiUtil.showToast(getActivity().getApplicationContext(), messageResId);
    }

    public void showToast(final String message) {
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }
        UiUtil.showToast(getActivity().getApplicationContext(), message);
    }

    @SystemService
    InputMethodManager inputMethodManager;

    protected abstract SREditText getEditText();

    protected void openKeyboard() {
        if (getEditText() != null) {
            // Flags 0 asks for the keyboard with no extra show options; nothing happens when the
            // subclass has no edit text.
            inputMethodManager.showSoftInput(getEditText(), 0);
        }
    }

    protected void closeKeyboard() {
        if (getEditText() != null) {
            inputMethodManager.hideSoftInputFromWindow(getEditText().getWindowToken(), 0);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes both the down and the up event of BACK but closes only on ACTION_UP, so one
        // press closes the dialog once; any other key returns false and is handled normally.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    closeDialog();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    protected void closeDialog() {
        // The keyboard is hidden first, while the edit text is still attached and has a window
        // token.
        closeKeyboard();
        dismiss();
    }

    /**
     * Caps input at mMax, counting the existing text in grapheme clusters and the incoming source
     * in chars.
     */
    public static class LengthFilter implements InputFilter {
        private int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Count characters of the existing text by grapheme
            BreakIterator bit = BreakIterator.getCharacterInstance();
            bit.setText(dest.toString());
            int charCount = 0;
            while (bit.next() != BreakIterator.DONE) {
                charCount++;
            }

            // Room left once the replaced range is removed. Example: mMax 10, dest of 8 graphemes,
            // nothing replaced, a 5-char source: keep is 2, so only the first 2 chars of the
            // source are accepted.
            int keep = mMax - (charCount - (dend - dstart));
            // Returning "" rejects the insertion; returning null accepts the source unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // When the cut would fall right after a high surrogate, keep grows by one so the
                // surrogate pair stays whole.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    ++keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
