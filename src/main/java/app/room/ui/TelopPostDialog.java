/*
 * Keyboard dialog for typing a telop text and sending it to the API, with a live length counter.
 * onCreateView binds the views, and onViewCreated fills them from currentTelop and maxLength, adds
 * a filter that limits length, focuses the field after a short delay, and wires the Enter and
 * text-change listeners. Non-empty text is sent with postTelop, while empty text goes to
 * postEmptyTelop and its deleteTelopCall request; both dismiss the dialog only on success. This
 * class never assigns currentTelop, liveId, maxLength or presenter itself.
 */
package app.room.ui;

import android.icu.text.BreakIterator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog2.DialogHelper;
import app.net.ActivityApiCallback;
import app.net.ApiClient;
import app.net.AppConfigAccessor;
import app.ui.ext.FanNameLengthCalculator;
import app.util3.DeviceUtils;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse;
import jp.obtarel.showroom.feature.room.SREditText;

import retrofit2.Call;
import retrofit2.Response;

import ui.adapters.ViewExtensionsKt;

public class TelopPostDialog extends KeyboardDialogFragment {

    /**
     * Supplies the API for both requests and is set once in the constructor.
     */
    public ApiClient apiProvider;
    public DialogHelper presenter;

    public ConstraintLayout root;
    public SREditText inputText;
    public Button postButton;
    public AppCompatTextView counterText;
    public AppCompatTextView counterLabel;

    /**
     * Put into the field when the view is created; null or empty leaves the counter at 0.
     */
    public String currentTelop;
    public int liveId;
    /**
     * Upper bound for both the counter colour and the input filter; a value of 0 or less installs
     * no filter.
     */
    public int maxLength;

    public TelopPostDialog() {
        apiProvider = AppConfigAccessor.getSettings();
    }

    @Override
    public int getBackgroundColor() {
        return getResources().getColor(R.color.black_alpha_rate_50);
    }

    @Override
    public SREditText getEditText() {
        return inputText;
    }

    /**
     * Sends deleteTelopCall rather than a post, and the keyboard is hidden and the dialog
     * dismissed only inside onSuccess.
     */
    public final void postEmptyTelop() {
        trackHidden();
        apiProvider.getApi().deleteTelopCall(DeviceUtils.getDummyParam()).enqueue(new ActivityApiCallback<ResultResponse>(getActivity()) {
            @Override
            public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
                trackShown();
                hideKeyboard();
                dismiss();
            }

            @Override
            public void onFinished(Response<ResultResponse> response) {
                trackShown();
            }
        });
    }

    /**
     * Any non-empty string, even one made only of spaces, is posted as typed; only an empty field
     * falls through to postEmptyTelop.
     */
    public final void submitTelop() {
        String telopText = inputText.getText().toString();
        if (telopText.length() > 0) {

            trackHidden();
            apiProvider.getApi().postTelop(telopText).enqueue(new ActivityApiCallback<ResultResponse>(getActivity()) {
                @Override
                public void onSuccess(Call<ResultResponse> call, Response<ResultResponse> response) {
                    trackShown();
                    hideKeyboard();
                    dismiss();
                }

                @Override
                public void onFinished(Response<ResultResponse> response) {
                    trackShown();
                }
            });

        } else {
            postEmptyTelop();
        }
    }

    /**
     * Target of the post button click listener that TelopPostDialogHost attaches.
     */
    public void onPostClicked() {
        submitTelop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view returned by super.onCreateView is discarded and this inflated layout is
        // returned instead, not attached to the container.
        View view = inflater.inflate(R.layout.telop_post_dialog, container, false);

        root = view.findViewById(R.id.telop_post_root);
        inputText = view.findViewById(R.id.telop_input_text);
        postButton = view.findViewById(R.id.post_telop_button);
        counterText = view.findViewById(R.id.telop_text_counter);
        counterLabel = view.findViewById(R.id.telop_counter_text);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment stops holding the view tree; the delayed focus Runnable checks
        // inputText for null for this reason.
        root = null;
        inputText = null;
        postButton = null;
        counterText = null;
        counterLabel = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewExtensionsKt.applyWindowInsets(root, true);
        counterText.setText(getString(R.string.L_TELOP_TEXT_MAX_COUNTER, maxLength));

        // テロップの文字数値を表示
        if (currentTelop != null && !currentTelop.isEmpty()) {
            inputText.setText(currentTelop);
            // Measured with FanNameLengthCalculator, the same measure the filter and the watcher
            // use, not String.length.
            int currentCount = FanNameLengthCalculator.calculate(currentTelop);
            counterLabel.setText(getString(R.string.L_TELOP_TEXT_COUNTER_ANDROID, String.valueOf(currentCount), String.valueOf(maxLength)));
            // テロップの最大文字数に達したらカウンターを赤色にする
            if (currentCount >= maxLength) counterLabel.setTextColor(getResources().getColor(R.color.sr_red));
        } else {
            counterLabel.setText(getString(R.string.L_TELOP_TEXT_COUNTER_ANDROID, "0", String.valueOf(maxLength)));
        }

        // 入力制限
        if (maxLength > 0) {
            // Replaces any filters already on the field with this single one.
            inputText.setFilters(new InputFilter[]{
                    // 現在の編集中文字列に追加されようとしている文字列の合計で
                    // 文字数制限を設ける
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start,
                                                   int end, Spanned dest, int dstart, int dend) {

                            String orig = dest.toString();

                            // 文字数がオーバーするかチェック
                            int nowLength = FanNameLengthCalculator.calculate(orig.substring(0, dstart) + orig.substring(dend));

                            int nextLength = FanNameLengthCalculator.calculate(source.subSequence(start, end)) + nowLength;
                            if (nextLength <= maxLength) {
                                // Null tells Android to accept source unchanged.
                                return null;
                            }

                            // Room left for the inserted text. Example: maxLength 10 and nowLength
                            // 8 give 2.
                            int lengthDiff = maxLength - nowLength;

                            // 制限を超えているので超えない部分のみ切り出す
                            if (lengthDiff <= 0) {
                                // No room is left, so the whole insertion is rejected.
                                return "";
                            }

                            String nextText = source.subSequence(start, end).toString();

                            // 絵文字の文字数認識をしっかりやるために BreakIterator を使う
                            BreakIterator breakIterator = BreakIterator.getCharacterInstance();
                            breakIterator.setText(nextText);
                            int counter = 0;
                            int lastPos = 0;
                            while (breakIterator.next() != BreakIterator.DONE) {
                                if (counter < lengthDiff) {
                                    counter++;
                                    lastPos = breakIterator.current();
                                } else break;
                            }

                            return nextText.substring(0, lastPos);
                        }
                    }
            });
        }

        // 自動でキーボードを表示する為、requestFocus, showKeyboard をセット
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputText == null) return;
                inputText.requestFocus();
                inputText.setSelection(0, inputText.length());
                TelopPostDialog.this.showKeyboard();
            }
        }, 200);

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Parsed as actionId != IME_NULL || (event != null && ACTION_DOWN): any IME action
                // submits, while IME_NULL submits only on key down and returns false otherwise.
                if (actionId != EditorInfo.IME_NULL || event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitTelop();
                    return true;
                }
                return false;
            }
        });

        // 入力された文字数を逐一監視し、カウンター表示と色を変更
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours on every change, red once count reaches maxLength and white below it,
                // then rewrites the counter.
                int count = FanNameLengthCalculator.calculate(s);

                // テロップの最大文字数に達したらカウンターを赤色にする
                if (count >= maxLength) counterLabel.setTextColor(getResources().getColor(R.color.sr_red));
                else counterLabel.setTextColor(getResources().getColor(R.color.color_white));

                counterLabel.setText(getString(R.string.L_TELOP_TEXT_COUNTER_ANDROID, String.valueOf(count), String.valueOf(maxLength)));
            }
        });
    }
}
