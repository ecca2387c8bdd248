/*
 * Slides the media board in from the top and turns each choice into a permission check followed by
 * an action: recording voice, taking a camera picture, or picking from the album.
 * CommonUtil.checkPermissionAndExec receives each action with a request code. When a request
 * returns all grants, onRequestPermissionsResult runs the matching picture action, or for voice
 * sets a flag that onResume acts on. Camera and album results from onActivityResult go to
 * startImageUploadFragmentWithFile. That method replaces this board with an ImageUploadFragment
 * carrying roomId and the image source.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.base.ISupportFragmentController;
import jp.obtarel.showroom.feature.seltanix.SeltaNixActivity_;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.media.MediaUtils;
import jp.obtarel.showroom.media.PictureHandler;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;

/**
 * Board of the fan-room letting the user send an image from the album or the camera,
 * or record a voice message.
 */
public class MediaBoardFragment extends BaseFragment {

  public static final String NAME = "media_board";

  /**
   * Request codes handed to checkPermissionAndExec and matched in onRequestPermissionsResult to
   * choose the action to run after the grant.
   */
  public static final int PERMISSIONS_REQUEST_RECORD_VOICE = 1;
  public static final int PERMISSIONS_REQUEST_TAKE_PICTURE = 2;
  public static final int PERMISSIONS_REQUEST_SELECT_PICTURE = 3;

  PictureHandler mPictureHandler;

  protected DialogHelper dialogHelper;

  /**
   * Set when the audio permission is granted; the recorder is opened on the next onResume rather
   * than inside the permission callback.
   */
  private boolean requireOpenVoiceRecorder = false;

  String roomId;
  View mediaBoard;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPictureHandler = new PictureHandler();
  }

  @Override public void onResume() {
    super.onResume();

    if (requireOpenVoiceRecorder) {
      // Reset before opening so a later resume does not open the recorder a second time.
      requireOpenVoiceRecorder = false;
      openVoiceRecorder();
    }
  }

  void onAfterViews() {
    // Slide-in animation for the board, once its height is known
    mediaBoard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        // The board's height is zero until first layout, so the animation is built in a global
        // layout listener. A start offset of minus the height puts the board just above its final
        // place, and it slides down over 300 ms.
        TranslateAnimation translate =
            new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.ABSOLUTE, -mediaBoard.getHeight(), Animation.RELATIVE_TO_SELF,
                0.0f);

        translate.setDuration(300);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        mediaBoard.startAnimation(translate);
        mediaBoard.setVisibility(View.VISIBLE);

        // Removing the listener after the first callback keeps later layouts from restarting the
        // animation; the removal method was renamed at Jelly Bean, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          mediaBoard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          //noinspection deprecation
          mediaBoard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });
  }

  @Override public void onDestroyView() {
    mPictureHandler = null;
    super.onDestroyView();
  }

  /**
   * Pop back stack and this fragment out of screen
   */
  void outside() {
    // Pops every entry down to and including the one tagged NAME, so anything added above the
    // board goes with it.
    getFragmentManager().popBackStack(MediaBoardFragment.NAME,
        FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /**
   * Close this board and open the voice recorder dialog
   */
  void openVoiceRecorder() {
    final FragmentActivity activity = getActivity();

    // Only SeltaNixActivity_ hosts the recorder; with any other host, nothing happens and the board
    // stays open.
    if (activity instanceof SeltaNixActivity_) {
      // Close this fragment
      getFragmentManager().popBackStack(MediaBoardFragment.NAME,
          FragmentManager.POP_BACK_STACK_INCLUSIVE);

      // Display voice recorder dialog
      VoiceRecorderFragment_ voiceRecorderFragment = new VoiceRecorderFragment_();
      ((SeltaNixActivity_) activity).addSupportFragment(voiceRecorderFragment,
          "VoiceRecorderDialog");
    }
  }

  void voiceMessage() {
    CommonUtil.checkPermissionAndExec(this, new String[]{ Manifest.permission.RECORD_AUDIO },
        PERMISSIONS_REQUEST_RECORD_VOICE, new Runnable() {
          @Override public void run() {
            openVoiceRecorder();
          }
        });
  }

  void fromAlbum() {
    int apiVersion = Build.VERSION.SDK_INT;
    // Below Jelly Bean an empty permission array is passed, so no storage permission is asked for
    // there.
    CommonUtil.checkPermissionAndExec(this,
        (apiVersion >= Build.VERSION_CODES.JELLY_BEAN)
            ? new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE } : new String[]{ }
        , PERMISSIONS_REQUEST_SELECT_PICTURE, new Runnable() {
          @Override public void run() {
            mPictureHandler.pickFromAlbum(MediaBoardFragment.this);
          }
        });
  }

  void takePicture() {
    CommonUtil.checkPermissionAndExec(this,
        new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE },
        PERMISSIONS_REQUEST_TAKE_PICTURE, new Runnable() {
          @Override public void run() {
            mPictureHandler.takePicture(MediaBoardFragment.this);
          }
        });
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // One denied permission shows the lack dialog and cancels the action. An empty grantResults
    // array means the request was interrupted and cancels the action.
    if (grantResults.length == 0) {
      return;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        dialogHelper.showResourcePermissionLackDialog(getActivity(), null, null, null);
        return;
      }
    }

    // Reached only when every result is granted; an unknown request code does nothing.
    switch (requestCode) {
      case PERMISSIONS_REQUEST_TAKE_PICTURE:
        mPictureHandler.takePicture(this);
        break;
      case PERMISSIONS_REQUEST_SELECT_PICTURE:
        mPictureHandler.pickFromAlbum(this);
        break;
      case PERMISSIONS_REQUEST_RECORD_VOICE:
        // Voice is only flagged here; onResume opens the recorder.
        requireOpenVoiceRecorder = true;
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Request codes other than the two handled below are ignored.
    switch (requestCode) {
      case 1:
        // Picture taken with the camera into the temporary image
        if (resultCode == Activity.RESULT_OK) {
          // The camera writes to the temporary image path, passed as a file path with isTmpImage
          // true so the upload fragment deletes it when its view is destroyed.
          startImageUploadFragmentWithFile(
              MediaUtils.getTmpImagePath(getActivity().getApplicationContext()), true);
        } else {
          // A cancelled capture deletes the temporary file at once, since no upload fragment will
          // own it.
          MediaUtils.deleteTmpImage(getActivity().getApplicationContext());
        }
        break;
      case 2:
        // Picture picked from the album
        if (resultCode == Activity.RESULT_OK && intent != null) {
          // Album results arrive as a content Uri and are marked not temporary, so the source is
          // never deleted.
          startImageUploadFragmentWithFile(intent.getData(), false);
        }
        break;
    }
  }

  private void startImageUploadFragmentWithFile(Uri uri, boolean isTmpImage) {
    // Each overload fills one image source and passes null for the other; ImageUploadFragment
    // prefers fileUri when it is non-null.
    startImageUploadFragmentWithFile(null, uri, isTmpImage);
  }

  private void startImageUploadFragmentWithFile(String filePath, boolean isTmpImage) {
    startImageUploadFragmentWithFile(filePath, null, isTmpImage);
  }

  private void startImageUploadFragmentWithFile(String filePath, Uri uri, boolean isTmpImage) {
    final FragmentActivity activity = getActivity();
    // A host that does not implement ISupportFragmentController only gets a log entry, and the
    // board stays open.
    if (activity != null && activity instanceof ISupportFragmentController) {
      // The plain popBackStack that follows removes only the top back-stack entry, taken to be
      // this board, before the upload fragment is added under ImageUploadFragment.NAME.
      final ImageUploadFragment imageUploadFragment =
          ImageUploadFragment_.builder()
              .roomId(roomId)
              .fileUri(uri)
              .filePath(filePath)
              .isTmpImage(isTmpImage)
              .build();
      // Close this fragment
      getFragmentManager().popBackStack();
      ((ISupportFragmentController) activity).addSupportFragment(imageUploadFragment,
          ImageUploadFragment.NAME);
    } else {
      Logger.errorf("All activities should implement flagment controller");
    }
  }
}
