/*
 * A dialog for posting a tweet about a room. The text is prefilled from the room profile's share
 * text. The positive button sends room_id and the edited text through JsonNetworkClient. The three
 * callback paths end in successTweet, errorTweet or a toast of the server's message. A successful
 * post that reports a gift publishes GotTweetGiftEvent on the app bus. An authentication error
 * resets the stored Twitter-auth preference.
 */
package jp.obtarel.showroom.feature.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseDialogFragment;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.NetworkException;
import jp.obtarel.showroom.net.OnJsonResponseHandler;
import jp.obtarel.showroom.net.value.ErrorResponse;
import jp.obtarel.showroom.net.value.PostTweetResponse;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.pref.UserPref_;
import jp.obtarel.showroom.util.UiUtil;

public class TweetFragment extends BaseDialogFragment {

    /**
     * Must be set before onCreateDialog runs, since the prefill text and the room id are read from
     * it without a null check.
     */
    protected RoomProfile roomProfile;

    protected JsonNetworkClient jsonNetworkClient;

    EditText mTweetText;

    UserPref_ userPref;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(2131231159, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The text is read when the button is pressed, so any edits the user made to the
                // prefill are posted.
                jsonNetworkClient.postTweet(roomProfile.room_id, mTweetText.getText().toString(), new OnJsonResponseHandler<PostTweetResponse>() {
                    @Override
                    public void onSuccess(PostTweetResponse object) {
                        successTweet(object);
                        // The response can arrive after the host has saved its state, and the
                        // allowing-state-loss variant avoids the exception a plain dismiss would
                        // throw then.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onInvalid(ErrorResponse object) {
                        // The "not_auth" message calls errorTweet(false), which clears the auth
                        // flag. Any other message is shown as a toast as given. A response with no
                        // message is treated like a network failure.
                        if (object.errorMessage() != null) {
                            if (object.errorMessage().equals("not_auth")) {
                                errorTweet(false);
                            }
                            else {
                                UiUtil.showToast(object.errorMessage());
                            }
                        }
                        else {
                            errorTweet(true);
                        }
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        errorTweet(true);
                    }
                });
            }
        });
        // A null listener makes Cancel just close the dialog.
        builder.setNegativeButton(2131230825, null);

        View tweetForm = View.inflate(getActivity(), 2130903148, null);
        mTweetText = (EditText)tweetForm.findViewById(R.id.tTweetText);
        mTweetText.setText(roomProfile.share_text_live);
        builder.setView(tweetForm);

        return builder.create();
    }

    public void successTweet(PostTweetResponse object) {
        UiUtil.showToast(2131230850);
        // The gift event is posted only when the response's add flag is set; otherwise a success
        // toast is the only effect.
        if (object.add) {
            App_.getInstance().getBus().post(new GotTweetGiftEvent());
        }
    }

    /**
     * Every error path ends in the same generic toast; only the auth case also changes stored
     * state.
     */
    public void errorTweet(Boolean isApiError) {
        if (!isApiError) {
//          認証エラーなのでフラグ消す。
            userPref.SR_IS_TWITTER_AUTHED().put(false);
        }
        UiUtil.showToast(2131230916);
    }

    /**
     * Carries no data; subscribers react only to its arrival.
     */
    public static class GotTweetGiftEvent {
    }
}
