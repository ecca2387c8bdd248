/*
 * Shows a preview of a picked or captured image and uploads it as a JPEG to a room through the
 * JSON API. After the view exists, onAfterViews disables the upload button. onActivityCreated then
 * decodes the bitmap on a background task, and the button is enabled only once a non-null bitmap
 * is in the image view. Clicking upload re-encodes the shown bitmap into a cache file and sends
 * it. Success pops this fragment off the back stack; failure shows an error dialog and re-enables
 * the button.
 */
package jp.obtarel.showroom.feature.seltanix.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseFragment;
import jp.obtarel.showroom.media.MediaUtils;
import jp.obtarel.showroom.net.JsonNetworkClient;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

import androidx.appcompat.app.AlertDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ImageUploadFragment extends BaseFragment {

  /**
   * Back-stack tag under which MediaBoardFragment adds this fragment.
   */
  public static final String NAME = "image-upload";
  public static final String IS_TMP_IMG = "is_tmp_image";

  JsonNetworkClient jsonNetworkClient;

  View imageLoadProgress;
  Button imageUploadButton;
  ImageView imageView;

  /**
   * Filled from the fragment Bundle by the generated subclass before onCreate continues.
   * loadImageAsync uses fileUri when it is non-null and falls back to filePath otherwise.
   */
  String roomId;
  Uri fileUri;
  String filePath;
  /**
   * True when the image is the shared temporary camera file, which onDestroyView then deletes.
   */
  boolean isTmpImage;

  void onAfterViews() {
    // Disable button upload when loading image
    imageUploadButton.setEnabled(false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadImageAsync();
  }

  @Override public void onDestroyView() {
    // Delete temporary image
    if (isTmpImage) {
      MediaUtils.deleteTmpImage(getActivity().getApplicationContext());
    }
    if (imageView != null) {
      imageView.setImageBitmap(null);
    }
    super.onDestroyView();
  }

  /**
   * Called when user select upload
   */
  void imageUploadButton() {
    Activity activity = getActivity();
    // The progress dialog is dismissed on every exit path: success, failure, or an IOException
    // before the request is sent.
    final ProgressDialog dialog =
        UiUtil.showProgressDialog(activity, activity.getString(R.string.label_now_loading));
    TypedFile typedFile;

    Callback<ResultResponse> uploadCb = new Callback<ResultResponse>() {
      @Override public void success(ResultResponse resultResponse, Response response) {
        dialog.dismiss();
        final Activity act = getActivity();
        // Nothing is updated when the callback arrives with no activity attached.
        if (act == null) {
          return;
        }
        // An error flag on an otherwise successful response still goes to showError, so a
        // server-side rejection leaves this fragment open with the button enabled again.
        if (!resultResponse.hasError()) {
          act.runOnUiThread(new Runnable() {
            @Override public void run() {
              getFragmentManager().popBackStack();
              UiUtil.showToast(act.getApplicationContext(),
                  R.string.dialog_image_upload_done);
            }
          });
        } else {
          Logger.errorf(resultResponse.errorMessage());
          showError();
        }
      }

      @Override public void failure(RetrofitError error) {
        dialog.dismiss();
        Logger.errorf(error);
        if (getActivity() != null) {
          showError();
        }
      }
    };

    // Uploads the bitmap as displayed, that is, what MediaUtils.createImage produced, not the
    // source file's bytes.
    Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    Bitmap jpegBmp = bmp;
    // The cache file name is fixed, so each upload overwrites the previous one.
    File file = new File(getActivity().getCacheDir(), "upload_image_cache");
    FileOutputStream fos;
    try {
      fos = new FileOutputStream(file);
      // Quality 70 on JPEG's 0 to 100 scale.
      jpegBmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
      fos.close();
      typedFile = new TypedFile("image/jpeg", file);
      jsonNetworkClient.getApi().sendImage(roomId, typedFile, uploadCb);
      // Disabled while the request is in flight; showError turns it back on if the upload fails.
      imageUploadButton.setEnabled(false);
    } catch (IOException e) {
      e.printStackTrace();
      dialog.dismiss();
      showError();
    }
  }

  /**
   * Load image from uri asynchronous
   */
  private void loadImageAsync() {
    new AsyncTask<Void, Void, Bitmap>() {
      // Decoding runs off the main thread, so showing the progress view has to be posted to the UI
      // thread.
      @Override protected Bitmap doInBackground(Void... params) {
        getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            imageLoadProgress.setVisibility(View.VISIBLE);
          }
        });

        if (fileUri != null) {
          return MediaUtils.createImage(getActivity(), fileUri);
        } else {
          return MediaUtils.createImage(filePath);
        }
      }

      // Runs on the main thread. A null bitmap hides the progress view but leaves the upload
      // button disabled, so an undecodable image cannot be sent.
      @Override protected void onPostExecute(Bitmap bitmap) {
        imageLoadProgress.setVisibility(View.INVISIBLE);
        if (bitmap != null) {
          imageView.setImageBitmap(bitmap);
          // Enable upload button
          imageUploadButton.setEnabled(true);
        }
      }
    }.execute();
  }

  /**
   * Show error to user on the UI thread
   */
  final void showError() {
    // Posted through runOnUiThread so it can be called from any thread. It also hides the load
    // progress and re-enables the upload button for a retry.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        imageLoadProgress.setVisibility(View.INVISIBLE);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_image_format_error_title)
            .setMessage(R.string.dialog_image_upload_error)
            .setPositiveButton(R.string.ok, null)
            .show();
        imageUploadButton.setEnabled(true);
      }
    });
  }
}
