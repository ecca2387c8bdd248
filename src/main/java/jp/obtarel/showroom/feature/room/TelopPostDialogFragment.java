/*
 * A dialog for setting or clearing the telop text shown for a live stream. After views are bound,
 * afterViews fills the input with the current telop, applies an optional length limit, and focuses
 * the field with the keyboard open. A tap on the post button or an IME action calls postTelop.
 * postTelop sends non-empty text to the API and sends a delete request for empty text.
 * showConnecting and hideConnecting share one progress dialog that covers each request, and the
 * fragment dismisses itself only when the request succeeds.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.SRUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TelopPostDialogFragment extends BaseTextInputDialogFragment {

    /**
     * Only a positive value installs a length filter, so 0 (the default when no argument was
     * given) leaves the input unlimited.
     */
    int maxLength;

    String currentTelop;

    int liveId;

    protected JsonNetworkClient jsonNetworkClient;

    protected DialogHelper dialogHelper;

    Button postTelopButton;

    SREditText telopInputText;

    @Override
    public void afterViews() {
        super.afterViews();
        // A null or empty current telop leaves the field blank rather than writing "null" or
        // clearing any hint.
        if (currentTelop != null && !currentTelop.isEmpty()) {
            telopInputText.setText(currentTelop);
        }
        // The anonymous subclass adds no behaviour; input longer than maxLength is cut, so with
        // maxLength 20 a 25-character paste keeps its first 20 characters.
        if (maxLength > 0) {
            telopInputText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength) {
                    }
            });
        }
        // The 200 ms delay gives the dialog time to attach before focus and the keyboard are
        // requested. Selecting the whole text lets the first keystroke replace an existing telop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                telopInputText.requestFocus();
                telopInputText.setSelection(0, telopInputText.length());
                openKeyboard();
            }
        }, 200);

        telopInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Any IME action, or a key-down event without one, posts the telop
                if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                        || (actionId == 0 && event != null && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    postTelop();
                    return true;
                }
                else {
                    return false;
                }
            }
        });
    }

    @Override
    protected SREditText getEditText() {
        return telopInputText;
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(2131623959);
    }

    public void postTelopButton() {
        postTelop();
    }

    /**
     * Empty text is not an error here: it routes to deleteTelop, so clearing the field and posting
     * removes the telop.
     */
    final void postTelop() {
        final String telop = telopInputText.getText().toString();

        if (telop.length() > 0) {
            // The progress dialog is shown before the request and hidden in both callbacks, so it
            // never outlives the call. On failure the dialog stays open so the user can retry.
            showConnecting();
            jsonNetworkClient.getApi().postTelop(telop, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    hideConnecting();
                    closeKeyboard();
                    dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideConnecting();
                    // The null check guards the error handler call only; the success path does not
                    // touch the client.
                    if (jsonNetworkClient != null) {
                        jsonNetworkClient.handleError(error, CommonUtil.str(2131231029));
                    }
                }
            });
        }
        else {
            deleteTelop();
        }
    }

    private void deleteTelop() {
        showConnecting();
        // The delete call carries no telop, so a placeholder parameter from SRUtil fills the
        // request argument.
        jsonNetworkClient.getApi().deleteTelop(SRUtil.getDummyParam(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                hideConnecting();
                closeKeyboard();
                dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                hideConnecting();
                if (jsonNetworkClient != null) {
                    jsonNetworkClient.handleError(error, CommonUtil.str(2131231029));
                }
            }
        });
    }

    private ProgressDialog mLoadingDialog;

    /**
     * Any dialog that is still showing is dismissed before the new one is stored, so a second
     * request cannot leave an earlier dialog on screen with no reference to close it.
     */
    public void showConnecting() {

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // The cast requires the fragment's context to be an Activity, which holds while the
        // fragment is attached to one.
        mLoadingDialog = dialogHelper.showProgressDialog((Activity)getContext(), getResources().getString(2131230819));

    }

    /**
     * Clearing the field after dismissing makes a second call a no-op, since both callbacks and
     * later requests may call this.
     */
    public void hideConnecting() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

}
