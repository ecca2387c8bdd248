/*
 * Plays back the recorded voice file and uploads it to a room. onAfterViews prepares a MediaPlayer
 * from VoiceRecorderFragment.VOICE_FILE_PATH asynchronously and keeps the play button disabled and
 * faded until it is ready. The button's content description doubles as the play/stop state:
 * btnVoicePlay toggles it, and the completion listener resets it. btnVoicePost sends the file to
 * the room of the hosting SeltaNixActivity_ and, on success, pops this screen off the back stack;
 * errors show a network dialog and re-enable posting. btnVoiceReRec replaces this screen with a
 * new recorder.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.media.MediaPlayer;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.feature.seltanix.SeltaNixActivity_;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class VoiceUploaderFragment extends BaseFragment implements View.OnClickListener {
    public static final String NAME = "VoiceUploaderDialog";
    /**
     * Its content description holds the play/stop state read by btnVoicePlay.
     */
    ImageButton btnVoicePlay;
    View btnVoicePost;
    /**
     * Created in onAfterViews, released and nulled in onDestroyView.
     */
    private MediaPlayer mPlayer = null;

    JsonNetworkClient jsonNetworkClient;

    void onAfterViews() {
        mPlayer = new MediaPlayer();
        // MediaPlayer lets the descriptor be closed once setDataSource returns, so the stream is
        // closed in finally.
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(VoiceRecorderFragment.VOICE_FILE_PATH);
                mPlayer.setDataSource(fis.getFD());
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Runs after every prepareAsync, both the first one and each re-prepare
                        // after a stop, restoring the play label, icon and full opacity.
                        Resources resources = getResources();
                        btnVoicePlay.setContentDescription(resources.getText(R.string.seltanix_voiceup_play));
                        btnVoicePlay.setImageResource(R.drawable.fr_voice_upload_play_btn_s);
                        btnVoicePlay.setEnabled(true);
                        btnVoicePlay.setAlpha(1.0f);
                    }
                });

                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // getActivity is null once the fragment is detached, in which case the
                        // reset is skipped.
                        Activity a = getActivity();
                        if (a != null) {
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Resources resources = getResources();
                                    btnVoicePlay.setContentDescription(resources.getText(R.string.seltanix_voiceup_play));
                                    btnVoicePlay.setImageResource(R.drawable.fr_voice_upload_play_btn_s);
                                }
                            });
                        }
                    }
                });

                // Preparation is asynchronous, so the button stays disabled at 0.6 alpha until
                // onPrepared.
                mPlayer.prepareAsync();
                btnVoicePlay.setEnabled(false);
                btnVoicePlay.setAlpha(0.6f);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // fis stays null if opening the file threw, so only an opened stream is closed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Nulling after release keeps a second call from releasing again.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }

    void btnVoicePlay() {
        // A null description does nothing; text equal to the play string starts playback and flips
        // to stop, and any other text stops the player.
        final CharSequence desc = btnVoicePlay.getContentDescription();
        final Resources resources = getResources();

        if (desc != null) {
            if (desc.equals(resources.getText(R.string.seltanix_voiceup_play))) {
                mPlayer.start();
                btnVoicePlay.setContentDescription(resources.getText(R.string.seltanix_voiceup_stop));
                btnVoicePlay.setImageResource(R.drawable.fr_voice_upload_stop_btn_s);
            } else {
                // A stopped MediaPlayer must be prepared before it can start again, so it is
                // re-prepared and the button disabled until onPrepared restores it.
                mPlayer.stop();
                mPlayer.prepareAsync();
                btnVoicePlay.setEnabled(false);
                btnVoicePlay.setAlpha(0.6f);
            }
        }
    }

    void btnVoicePost() {
        final Activity a = getActivity();
        // Posting happens only when hosted by SeltaNixActivity_, which supplies the room ID.
        if (a instanceof SeltaNixActivity_) {
            final String roomId = ((SeltaNixActivity_) a).getRoomId();
            // The progress dialog is dismissed in both success and failure callbacks.
            final ProgressDialog progressDialog = UiUtil.showProgressDialog(a, a.getString(R.string.message_processing));
            jsonNetworkClient.getApi().sendVoice(roomId, new TypedFile("audio/aac", new File(VoiceRecorderFragment.VOICE_FILE_PATH)), new Callback<ResultResponse>() {
                @Override
                public void success(ResultResponse response, Response response2) {
                    progressDialog.dismiss();
                    // A response flagged by hasError() is treated as a failure: the error is
                    // logged and showError re-enables posting.
                    if (!response.hasError()) {
                        UiUtil.showToast(App_.getInstance().getApplicationContext(), R.string.message_chat_voiceup_complete);

                        // The fragment may be detached by the time the response arrives;
                        // POP_BACK_STACK_INCLUSIVE removes the NAME entry and everything above it.
                        final FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager != null) {
                            fragmentManager.popBackStack(VoiceUploaderFragment.NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    } else {
                        // エラーを表示
                        Logger.errorf(response.errorMessage());
                        showError();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // A dialog needs an activity window; the application context cannot show one
                    final Activity activity = getActivity();
                    if (activity != null) {
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.title_network_error)
                                .setMessage(R.string.message_network_error)
                                .setPositiveButton(R.string.yes, null)
                                .show();
                    }
                    // Lets the user retry after a network failure.
                    btnVoicePost.setClickable(true);
                }
            });
        }
        // Runs as soon as the request is queued, blocking repeat uploads while it is in flight.
        btnVoicePost.setClickable(false);

    }

    void btnVoiceReRec() {
        final FragmentManager fragmentManager = getFragmentManager();
        // Removes this screen and anything above it before the host adds a fresh recorder under
        // the tag "VoiceRecorderDialog".
        fragmentManager.popBackStack(VoiceUploaderFragment.NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        final Activity a = getActivity();
        if (a instanceof SeltaNixActivity_) {
            final VoiceRecorderFragment_ dialog = new VoiceRecorderFragment_();
            ((SeltaNixActivity_) a).addSupportFragment(dialog, "VoiceRecorderDialog");
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void showError() {
        // A dialog needs an activity window; the application context cannot show one
        final Activity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_network_error)
                    .setMessage(R.string.message_network_error)
                    .setPositiveButton(R.string.yes, null)
                    .show();
        }
        // Posting is re-enabled even when no activity was available for the dialog.
        btnVoicePost.setClickable(true);
    }

    void outside() {
        // 外側を押下してもダイアログを閉じない
    }
}
