/*
 * Starts camera capture, gallery picking and crop activities from a Fragment and reads back the
 * cropped result. A camera capture inserts a placeholder MediaStore row and records its path
 * through MediaUtils, so MediaUtils.deleteTmpImage can later remove an empty result. Cropping goes
 * through two fixed files at the external storage root: crop(Bitmap) writes the input file, the
 * crop activity writes the store file, and readAndDeleteStoredImage decodes it and deletes both,
 * so each crop result is read once. Results arrive through the fragment's activity-result callback
 * under the given request code.
 */
package jp.obtarel.showroom.media;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import jp.obtarel.showroom.util.Logger;

public class PictureHandler {
    /**
     * Default request codes for camera and gallery results.
     */
    public static final int CAMERA_IMAGE = 1;
    public static final int GALLERY_IMAGE = 2;

    public static void takePicture(Fragment fragment) {
        takePicture(fragment, CAMERA_IMAGE, "image/jpeg");
    }

    /**
     * The insert creates the MediaStore entry the camera writes into. Its path is recorded before
     * launch, so a capture that leaves the file empty can be cleaned up; if insert returns null,
     * getImageFilePath records null.
     */
    public static void takePicture(Fragment fragment, int requestCode, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, MediaUtils.TMP_IMG_FILENAME);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = fragment.getActivity()
                .getContentResolver()
                           .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        MediaUtils.setTmpImagePath(fragment.getActivity().getApplicationContext(), MediaUtils.getImageFilePath(imageUri));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes to the caller's URI; no MediaStore row or preference entry is created, so
     * deleteTmpImage does not cover it.
     */
    public static void takePicture(Fragment fragment, int requestCode, Uri uri) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, requestCode);
    }


    public static void pickFromAlbum(Fragment fragment) {
        pickFromAlbum(fragment, GALLERY_IMAGE);
    }

    public static void pickFromAlbum(Fragment fragment, int requestCode) {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Crop input, written by crop(Bitmap).
     */
    public static File getInterIntentCommunicationInputImageFile() {
        return new File(Environment.getExternalStorageDirectory(), "showroom-tmp-input.jpg");
    }

    /**
     * Crop output, named in the crop intent and read by readAndDeleteStoredImage.
     */
    public static File getInterIntentCommunicationStoreImageFile() {
        return new File(Environment.getExternalStorageDirectory(), "showroom-tmp-store.jpg");
    }

    public static void deleteInterIntentCommunicationImageFilesIfExists() {
        for (File file : Arrays.asList(getInterIntentCommunicationInputImageFile(), getInterIntentCommunicationStoreImageFile())) {
            // The result of delete is ignored, so missing files are no problem.
            file.delete();
        }
    }

    /**
     * bitmapをクロップする。
     */
    public static void crop(Fragment fragment, Bitmap bitmap, int requestCode, int aspectX, int aspectY) {
        // インテントでクロップ処理のための一時ファイルを作成。
        deleteInterIntentCommunicationImageFilesIfExists();
        // Both files were cleared above, so a store file from an earlier crop can't be read as
        // this result. The stream is closed in finally; if JPEG encoding fails or the write
        // throws, nothing is launched.
        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(PictureHandler.getInterIntentCommunicationInputImageFile());
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                    return;
                }
            } catch (IOException e) {
                Logger.errorf(e);
                return;
            }
        } finally {
            if (os!=null) try { os.close(); } catch (IOException e) {}
        }
        // Delegates with a file URI pointing at the input just written.
        PictureHandler.crop(fragment, Uri.fromFile(getInterIntentCommunicationInputImageFile()), requestCode, aspectX, aspectY);
    }

    /**
     * 画像に対して、インテントでクロップ要求をかける
     */
    public static void crop(Fragment fragment, Uri uri, int requestCode, int aspectX, int aspectY) {
        // Asks a crop activity for an aspectX:aspectY frame; with return-data false, the cropped
        // JPEG goes to the store file named under "output" rather than into the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("scale", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());

        intent.putExtra("output", Uri.fromFile(getInterIntentCommunicationStoreImageFile()));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * クロップ完了後のデータを読み込む
     */
    public static Bitmap readAndDeleteStoredImage() {
        // Decoding can still return null for an unreadable file; both temp files are deleted in
        // finally either way, so a second call returns null.
        final File file = getInterIntentCommunicationStoreImageFile();
        if (!file.exists()) {
            return null;
        } else {
            try {
                return BitmapFactory.decodeFile(file.toString());
            } finally {
                deleteInterIntentCommunicationImageFilesIfExists();
            }
        }
    }

}
