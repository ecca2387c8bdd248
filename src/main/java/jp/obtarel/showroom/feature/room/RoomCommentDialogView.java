/*
 * A comment-entry panel for a room that pairs an edit text and send button with a user info row
 * showing name, avatar, badge, level and gold. setupParams stores the user's data and redraws that
 * row. setupInputListeners wires the input so the send button follows whether text is present, and
 * so the editor action sends. Send and cancel are forwarded to the optional CommentCallback. The
 * view fields are dereferenced directly, so they must be assigned before setupInputListeners runs.
 */
package jp.obtarel.showroom.feature.room;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import jp.obtarel.showroom.R;

import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.util.CommonUtil;

public class RoomCommentDialogView extends FrameLayout {

    /*
    * members
    * */
    public View contentView;
    public SREditText commentEditText;
    public InputMethodManager inputMethodManager;
    public Button sendButton;
    public CommentCallback callback;
    public RoomImageView avatarView;
    public TextView nameView;
    public TextView levelView;
    public TextView goldView;
    public AppCompatImageView badgeView;
    public String userName;
    public int gold;
    public int level;
    public int userId = 0;
    public int badgeType;

    /* callback */
    public interface CommentCallback {
        void onCancel();
        void onSend();
    }

    /* constructor */
    public RoomCommentDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fetched once here and reused by showKeyboard for every later keyboard request.
        inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /* setup */
    public void setupInputListeners() {
        setupUserInfoView();

        /* focus the input and show the keyboard after a short delay */
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                commentEditText.requestFocus();
                showKeyboard();
            }
        }, 200);

        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A nonzero actionId is any IME action, since 0 is IME_NULL. With actionId 0, as
                // from a hardware Enter key, only the key-down event sends, so the following
                // key-up does not send a second time.
                if ((actionId != 0 || (event != null && event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (sendButton.isEnabled()) {
                        notifySend();
                    }
                }
                // The event is consumed in every case, even when the button is disabled, so the
                // editor never runs its default action.
                return true;
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only toggles enabled state and leaves the alpha unchanged, unlike
                // setSendButtonEnabled.
                sendButton.setEnabled(s.length() > 0);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher fires only on later edits, so the button's initial state is matched to any
        // text already present.
        sendButton.setEnabled(commentEditText.getText().length()>0);

        setupUserInfoView();
    }

    public void clearCommentText(){
        try{
            // If commentEditText is null, the exception is swallowed and nothing happens.
            commentEditText.setText("");
        }catch (NullPointerException npe){}
    }

    public void showKeyboard(){
        if (getEditText() == null){
            return;
        }
        // Flags 0 requests the keyboard with no extra show options.
        inputMethodManager.showSoftInput(getEditText(), 0);
    }

    /* user action notification */
    public void notifySend() {
        if (callback != null) {
            callback.onSend();
        }
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /* getter / setter */
    public String getCommentString() {
        return commentEditText.getText().toString();
    }

    public SREditText getEditText() {
        return commentEditText;
    }

    public void setCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public void setSendButtonEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        // A disabled button is drawn at half opacity.
        sendButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setSendButtonText(String text) {
        sendButton.setText(text);
    }


    public void setupParams(String userName, int gold, int level, int userId, int badgeType) {
        this.userName = userName;
        this.gold = gold;
        this.level = level;
        this.userId = userId;
        this.badgeType = badgeType;
        setupUserInfoView();
    }

    public void setupUserInfoView() {
        // Returns early while nameView is null, so calling this before the views are assigned does
        // nothing.
        if (nameView == null) {
            return;
        }
        // The default userId of 0, or any non-positive id, takes the else branch, which shows the
        // default name and avatar.
        if (userId > 0) {
            nameView.setText(userName);
            avatarView.setImageUrl(PlatformFunctions.getAvatarImageURL(userId));
            if (badgeView != null) {
                // Badge types 1, 2 and 3 each map to their own drawable; any other value, such as
                // 0, hides the badge.
                switch (badgeType){
                    case 1:
                        badgeView.setImageResource(R.drawable.tweeted_badge);
                        badgeView.setVisibility(VISIBLE);
                        break;
                    case 2:
                        badgeView.setImageResource(R.drawable.ic_official);
                        badgeView.setVisibility(VISIBLE);
                        break;
                    case 3:
                        badgeView.setImageResource(R.drawable.vip_badge);
                        badgeView.setVisibility(VISIBLE);
                        break;
                    default:
                        badgeView.setVisibility(GONE);
                        break;
                }
            }
        } else {
            nameView.setText(CommonUtil.str(R.string.L_DEFAULT_USER_NAME));
            avatarView.setImageResource(R.drawable.avatar);
            badgeView.setVisibility(GONE);
        }
        // Level and gold are set in both branches, so a guest with level 5 still shows that level.
        levelView.setText(CommonUtil.str(R.string.L_LV_X, level));
        goldView.setText(CommonUtil.str(R.string.L_ROOM_SHOWGOLD, gold));
    }

}
