/*
 * Records microphone audio into a cache file and then hands off to an uploader. onCreate
 * configures and prepares one MediaRecorder writing AAC in MPEG-4 to voice.aac in the cache
 * directory, and onAfterViews slides the panel into view. recorderButton toggles between start and
 * stop. On stop it closes this fragment and, when the host is SeltaNixActivity_, adds
 * VoiceUploaderFragment_. The recorder is released after a stop and again in onDestroy.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.feature.seltanix.SeltaNixActivity_;

public class VoiceRecorderFragment extends BaseFragment{

	ImageButton recorderButton;

	View voiceRecord;

	TextView recorderTitle;

	private boolean isRecording;

	private MediaRecorder mRecorder;

	public static final String NAME = "VoiceRecorderDialog";

	/**
	 * Public and static, so the path can be read without an instance; each onCreate overwrites it.
	 */
	public static String VOICE_FILE_PATH;

	public VoiceRecorderFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRecorder = new MediaRecorder();
		// MediaRecorder needs this order: first the source, then the format, then the encoder and
		// output file, then prepare.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		setVoiceFilePath(this.getActivity().getCacheDir() + "/voice.aac");
		mRecorder.setOutputFile(VOICE_FILE_PATH);

		try {
			// A failed prepare is only logged. The later start then throws IllegalStateException,
			// and recorderButton handles that by closing.
			mRecorder.prepare();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setVoiceFilePath(String path) {
		VOICE_FILE_PATH = path;
	}

	void onAfterViews() {
		isRecording = false;

		// Waits for layout because voiceRecord's height is 0 until it has been measured.
		voiceRecord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// アニメーショをセット
				TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -voiceRecord.getHeight(), Animation.RELATIVE_TO_SELF, 0.0f);

				// アニメーションを実行
				anim.setDuration(300);
				// The start offset is minus the panel's height, so it slides down into place.
				// Example: a 200 px panel starts at -200 and ends at 0 over 300 ms.
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				voiceRecord.startAnimation(anim);
				voiceRecord.setVisibility(View.VISIBLE);

				/* ライスナーの削除をする */
				if (Build.VERSION.SDK_INT >= 16) {
					// Removing the listener makes the slide run only on the first layout pass.
					// removeGlobalOnLayoutListener is the older name of the same call for API
					// levels below 16.
					voiceRecord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					voiceRecord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				;
			}
		});
	}

	void recorderButton() {
		if (!isRecording) {
			// 録音開始
			try {
				mRecorder.start();
			} catch (IllegalStateException e) {
				// The recorder was not prepared, so it cannot record; close the fragment.
				e.printStackTrace();
				getFragmentManager().popBackStack(NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				return;
			}
			isRecording = true;
			recorderButton.setImageResource(R.drawable.btn_stop);
			recorderTitle.setText(R.string.rec_stm);

		} else {
			// 録音終了
			boolean captured = true;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// No audio was captured, so there is nothing to upload.
				captured = false;
			}
			// Released after stop, whether or not stop succeeded.
			mRecorder.release();
			getFragmentManager().popBackStack(NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			// activityの取得
			FragmentActivity activity = getActivity();

			// The uploader is shown only when hosted by SeltaNixActivity_.
			if (captured && activity instanceof SeltaNixActivity_) {
				SeltaNixActivity_ seltaNixActivity = (SeltaNixActivity_) activity;
				VoiceUploaderFragment_ voiceUploaderFragment = new VoiceUploaderFragment_();
				((SeltaNixActivity_) seltaNixActivity).addSupportFragment(voiceUploaderFragment, "VoiceUploaderDialog");
			}
		}
	}

	void outside() {
		// Ignored while recording, so a tap outside the panel cannot close it mid-recording.
		if (!isRecording) {
			getFragmentManager().popBackStack(NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onDestroy() {
		// Frees the microphone if the fragment closes without stopping a recording.
		mRecorder.release();
		super.onDestroy();
	}

}
