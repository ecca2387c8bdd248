/*
 * Loads images from a content URI, a file path or a byte array into bitmaps whose longer side is
 * capped. It reads the size first so decoding can subsample, then rotates by the stored
 * orientation and scales to the exact target. The two synchronized loaders share the class lock,
 * so they never run at the same time. It also resolves a URI to a file path, keeps the camera's
 * temporary output path in default shared preferences and cleans it up, encodes bitmaps or streams
 * to byte arrays, and maps MediaPlayer error codes to names.
 */
package jp.obtarel.showroom.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.obtarel.showroom.flvplayback.impl.Factory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.util.Logger;

public class MediaUtils {

    /**
     * Compared with the first seven characters of a URI string in getImageFilePath to detect the
     * content scheme.
     */
    public final static String CONTENT = "content";
    /**
     * Shared-preferences key holding the camera capture's file path from takePicture until
     * deleteTmpImage.
     */
    public final static String IMG_PATH_KEY = "IMG_FILE_PATH";
    /**
     * MediaStore title given to camera placeholder rows; deleteTmpImage removes zero-size rows
     * with this title.
     */
    public final static String TMP_IMG_FILENAME = "temp_image.jpeg";
    private final static int INVALID_ORIENTATION = -1;

    private final static String TAG = "Media-utils";
    /**
     * Subsample factor used by the file loader when its header read yields no usable size.
     */
    private final static int DEFAULT_SAMPLE_SIZE = 4;
    /**
     * Longest side, in pixels, requested by the public createImage overloads.
     */
    private final static int MAX_IMAGE_SIDE_LENGTH = 1024;

    /**
     * Decodes an image from a URI in four steps: orientation first, then the stored width and
     * height, then a subsampled decode, then rotate-and-scale. Example: a 4000x3000 entry with
     * orientation 0 gives target 1024x768 and sample min(4000/1024, 3000/768) = 3. Returns null
     * for a null URI, an IOException from the orientation lookup, or a failed decode.
     */
    private static synchronized Bitmap createImage(Context context, Uri imageUri, int reqPixels, Bitmap.Config config) {
        if (imageUri == null) {
            return null;
        }
        Bitmap bm = null;

        int rotate = 0;
        try {
            rotate = getRotation(context, imageUri);
        } catch (IOException e) {
            return bm;
        }
        // True for 0 and 180 degrees, where sizes keep their order; for 90 or 270 width and height
        // are exchanged, so every Size below is in the final, rotated orientation.
        final boolean isSwapSide = (rotate % 180 == 0) ? true : false;

        // Yields 0x0 for document URIs and for rows without size data, which sends the code to the
        // full-resolution branch below.
        Size srcSize = getSrcSize(context, imageUri, isSwapSide);

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.errorf(e);
        }

        // Without stored dimensions the image is decoded at full size and the target is computed
        // from the decoded bitmap instead.
        if (in == null || srcSize.width <= 0 || srcSize.height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bm = BitmapFactory.decodeStream(in, null, options);
            IOUtils.closeQuietly(in);
            if (bm == null) {
                return null;
            }
            int originalW = bm.getWidth();
            int originalH = bm.getHeight();
            // Exchanged the same way as srcSize, so dstSize matches the bitmap after rotation.
            Size originalSize = new Size(isSwapSide ? originalW : originalH, isSwapSide ? originalH : originalW);
            Size dstSize = calcDstSize(reqPixels, originalSize);
            return doScaleAndRotate(rotate, bm, dstSize);
        }

        Size dstSize = calcDstSize(reqPixels, srcSize);
        // Integer division rounds the factor down, so the decode is not subsampled below the
        // target side in either direction and the final step only shrinks.
        int inSampleSize = calcSampleSize(srcSize, dstSize);
        Logger.infof("createImage sampleSize= " + inSampleSize);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        if (config != null) options.inPreferredConfig = config;
        options.inPurgeable = true;
        bm = BitmapFactory.decodeStream(in, null, options);
        IOUtils.closeQuietly(in);

        if (bm == null) {
            return null;
        }

        return doScaleAndRotate(rotate, bm, dstSize);

    }

    /**
     * 回転してから指定サイズに拡縮する。途中で不要になったビットマップは recycle する
     */
    private static Bitmap doScaleAndRotate(int rotateWidth, Bitmap sourceBitmap, Size dstSize) {
        // The caller hands over ownership of sourceBitmap: on success and on failure, intermediate
        // bitmaps other than the returned one are recycled here.
        Bitmap scaledBitmap = null;
        try {
            Bitmap rotatedBitmap = doRotate(rotateWidth, sourceBitmap);
            // The source is recycled only when rotation produced a separate bitmap; if
            // createBitmap handed back the same object, it is still needed for scaling.
            if (sourceBitmap != rotatedBitmap) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            if (rotatedBitmap == null) {
                if (sourceBitmap!=null && !sourceBitmap.isRecycled() && sourceBitmap!=null) {
                    sourceBitmap.recycle();
                }
                return null;
            }
            try {
                // Scales to exactly dstSize with filtering; dstSize is already in the rotated
                // orientation.
                scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, dstSize.width, dstSize.height, true);
            } catch (Throwable e) {
                if (!rotatedBitmap.isRecycled() && rotatedBitmap!=null) {
                    rotatedBitmap.recycle();
                }
                // After the rotated copy is recycled, the error is rethrown, so callers see the
                // failure rather than null.
                throw e;
            }
            // The identity check keeps the result alive when scaling returned the rotated bitmap
            // itself.
            if (!rotatedBitmap.isRecycled() && rotatedBitmap!=scaledBitmap) {
                rotatedBitmap.recycle();
            }
        } finally {
            // Covers the path where rotation threw before the source could be recycled.
            if (sourceBitmap!=null && !sourceBitmap.isRecycled() && sourceBitmap!=scaledBitmap) {
                sourceBitmap.recycle();
            }
        }
        return scaledBitmap;
    }
    /**
     * Rotates the whole bitmap by the given degrees with filtering; a 90-degree turn makes a
     * 1333x1000 bitmap 1000x1333.
     */
    private static Bitmap doRotate(int rotateWidth, Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateWidth);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Only the three pure rotation tags map to degrees; every other EXIF value, including mirrored
     * ones and the missing-tag default 0, gives 0.
     */
    private static int getRotationforExifOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: return 90;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            default: return 0;
        }
    }

    /**
     * exif の画像回転情報
     */
    private static int getRotation(String filePath) throws IOException {
        ExifInterface exifInterface = new ExifInterface(filePath);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        return getRotationforExifOrientation(orientation);
    }

    /**
     * mediaStore の画像回転情報
     */
    private static int getRotation(Context context, Uri imageUri) throws IOException {
        // Every no-data path, including a document query whose cursor has no row, yields 0.
        int orientation = 0;
        // For document URIs the orientation is looked up by id in the external images table rather
        // than on the URI itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);

            // for debug
            Logger.infof("document id is "+ docId);
            // Keeps the second colon-separated piece as the _ID, e.g. "image:42" becomes "42"; an
            // id without a colon is used whole.
            String ids[] = docId.split(":");
            if (ids.length > 1) {
                docId = ids[1];
            }
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.ORIENTATION }, MediaStore.MediaColumns._ID + " = ?", new String[] { docId }, null);
            if (cursor == null) {
                orientation = 0;
            } else {
                if (cursor.moveToFirst()) {
                    // The MediaStore orientation column is already in degrees, so unlike the EXIF
                    // path no mapping is applied.
                    orientation = cursor.getInt(0);
                }
                cursor.close();
            }
        } else {
            orientation = 0;
            Cursor cursor = context.getContentResolver().query(imageUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
            if (cursor == null) {
                orientation = 0;
            } else {
                if (cursor.moveToFirst()) {
                    orientation = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return orientation;
    }

    /**
     * Takes the smaller of the two floored per-side ratios; 4000x3000 to 1024x768 gives min(3, 3)
     * = 3.
     */
    private static int calcSampleSize(Size srcSize, Size dstSize) {
        return Math.min(srcSize.width / dstSize.width, srcSize.height / dstSize.height);
    }

    /**
     * Fits the longer side to reqPixels and scales the other in proportion with integer division;
     * images already within the limit keep their size. Example: 3000x4000 with 1024 becomes
     * 768x1024; a square takes the height branch.
     */
    private static Size calcDstSize(int reqPixels, Size srcSize) {
        if (srcSize.width > srcSize.height) {
            if (srcSize.width > reqPixels) {
                return new Size(reqPixels, srcSize.height * reqPixels / srcSize.width);
            }
        } else {
            if (srcSize.height > reqPixels) {
                return new Size(srcSize.width * reqPixels / srcSize.height, reqPixels);
            }
        }
        return new Size(srcSize.width, srcSize.height);
    }

    /**
     * Reads only the header, decoding no pixels, and exchanges the sides for 90 or 270 degrees as
     * the URI loader does.
     */
    private static Size getSrcSize(String path, boolean isSwapSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int originalW = options.outWidth;
        int originalH = options.outHeight;

        return new Size(isSwapSide ? originalW : originalH, isSwapSide ? originalH : originalW);
    }

    private static Size getSrcSize(Context context, Uri imageUri, boolean isSwapSide) {
        ContentResolver cr = context.getContentResolver();
        // Only non-document URIs are queried for WIDTH and HEIGHT; document URIs fall through to
        // 0x0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !DocumentsContract.isDocumentUri(context, imageUri)) {
            Cursor cursor = cr.query(imageUri, new String[] { MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT }, null, null, null);
            if (cursor != null) {
                int w = 0;
                int h = 0;
                // With no row, w and h stay 0 and the caller takes its full-decode branch.
                if (cursor.moveToFirst()) {
                    w = cursor.getInt(0);
                    h = cursor.getInt(1);
                }
                cursor.close();
                return new Size(isSwapSide ? w : h, isSwapSide ? h : w);
            }
        }
        return new Size(0, 0);
    }

    /**
     * Public entry points cap the longer side at MAX_IMAGE_SIDE_LENGTH and use the decoder's
     * default config.
     */
    public static Bitmap createImage(Context context, Uri imageUri) {
        return createImage(context, imageUri, MAX_IMAGE_SIDE_LENGTH, null);
    }

    public static Bitmap createImage(String path) {
        return createImage(path, MAX_IMAGE_SIDE_LENGTH, null);
    }

    /**
     * Works like the URI loader, but orientation comes from the file's EXIF tag and size from the
     * file header. Example: when the header gives no size, a 4000x3000 file is decoded at sample 4
     * to 1000x750, already within 1024, and is only rotated.
     */
    private static synchronized Bitmap createImage(String path, int reqPixels, Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        Bitmap bm = null;

        int rotate = 0;
        try {
            // An unreadable EXIF block throws here, and the loader returns null without decoding.
            rotate = getRotation(path);
        } catch (IOException e) {
            return bm;
        }
        final boolean isSwapSide = (rotate % 180 == 0) ? true : false;

        Size srcSize = getSrcSize(path, isSwapSide);
        if (srcSize.width <= 0 || srcSize.height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = DEFAULT_SAMPLE_SIZE;
            bm = BitmapFactory.decodeFile(path, options);
            if (bm == null) {
                return null;
            }
            int originalW = bm.getWidth();
            int originalH = bm.getHeight();
            Size originalSize = new Size(isSwapSide ? originalW : originalH, isSwapSide ? originalH : originalW);
            Size dstSize = calcDstSize(reqPixels, originalSize);
            return doScaleAndRotate(rotate, bm, dstSize);
        }

        Size dstSize = calcDstSize(reqPixels, srcSize);
        int inSampleSize = calcSampleSize(srcSize, dstSize);
        Logger.infof("createImage sampleSize= " + inSampleSize);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        if (config != null) options.inPreferredConfig = config;
        options.inPurgeable = true;
        bm = BitmapFactory.decodeFile(path, options);

        if (bm == null) {
            return null;
        }

        return doScaleAndRotate(rotate, bm, dstSize);

    }

    /**
     * Makes two passes over the bytes: bounds only, then a subsampled decode, with no rotation or
     * exact scaling. data must not be null. 2048x1536 with 1024 gives sample 2 and a 1024x768
     * bitmap, but 1500x1000 gives sample 1 and stays 1500x1000. Returns null when the bounds read
     * gives no positive size.
     */
    public static Bitmap createImage(byte[] data, int reqPixels) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Size srcSize = new Size(options.outWidth, options.outHeight);
        Size dstSize = calcDstSize(reqPixels, srcSize);
        if (srcSize.width > 0 && srcSize.height > 0) {
            int inSampleSize = calcSampleSize(srcSize, dstSize);
            Logger.infof("createImage sampleSize= " + inSampleSize);
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = inSampleSize;
            bm = BitmapFactory.decodeByteArray(data, 0, data.length, sampledOptions);
            return bm;
        }
        return bm;
    }

    /**
     * Resolves a content or file URI to a filesystem path; other schemes and a null URI give null.
     * For content URIs it reads the DATA column and returns null when the row or column is
     * missing. It uses the application instance's resolver rather than a passed Context.
     */
    public static String getImageFilePath(Uri uri) {
        String imagePath = null;
        final Context _app = App_.getInstance();
        Logger.infof("columns:: uri" + uri);

        if (uri != null) {

          // The scheme is recognised by comparing the first seven characters of the whole URI
          // string with "content".
          if (CONTENT.equals(uri.toString().substring(0,7))) {
              ContentResolver contentResolver = _app.getContentResolver();
              String[] columns = new String[] {MediaStore.Images.Media.DATA};
              Cursor cursor = contentResolver.query(uri,  columns, null, null, null);
              try {
                  if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) != -1) {
                      // Logs every column of the first row before the path is taken.
                      for (String name : cursor.getColumnNames()) {
                          Logger.infof("columns::"+name + " - " + cursor.getString(cursor.getColumnIndex(name)));
                      }

                      // Index 0 is the DATA column, the only one requested.
                      imagePath = cursor.getString(0);
                      Logger.infof("columns filepath:"+imagePath);
                  }
              } finally {
                  if (cursor != null) {
                      cursor.close();
                  }
              }
          } else if ("file".equals(uri.toString().substring(0,4))) {
              // File URIs already hold the path.
              imagePath = uri.getPath();
          }

        }

        return imagePath;
    }

    /**
     * Cleans up after a camera capture that wrote nothing. The recorded path is removed from disk,
     * MediaStore and preferences only when the file exists with length 0; a non-empty file is kept
     * and its path stays recorded. Afterwards, zero-size MediaStore rows titled TMP_IMG_FILENAME
     * are deleted, and errors are only printed.
     */
    public static void deleteTmpImage(Context context) {
        if (getTmpImagePath(context) != null) {
            File f = new File(getTmpImagePath(context));
            if( f.exists() && f.length() == 0) {
                f.delete();
                // The row is matched by its DATA path, read again from preferences before the next
                // line clears it.
                App_.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA+" = ? ",new String[] { getTmpImagePath(context) });
                setTmpImagePath(context, null);
                Logger.infof("file delete done");
            }
        }
        try {
            // Runs even when no path was recorded, removing placeholder rows that takePicture
            // inserted and the camera left empty.
            App_.getInstance().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.SIZE+" = ? AND "+MediaStore.Images.Media.TITLE +" = ?",new String[] { "0", TMP_IMG_FILENAME });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commit writes synchronously; null clears the value, so getTmpImagePath returns null.
     */
    public static void setTmpImagePath(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IMG_PATH_KEY, path).commit();
    }

    /**
     * Returns null when nothing has been recorded.
     */
    public static String getTmpImagePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IMG_PATH_KEY, null);
    }


    /**
     * JPEG and PNG are encoded at quality 100; any other content type, including null, yields an
     * empty array rather than an exception.
     */
    public static byte[] readBytes(Bitmap bitmap, String contentType) throws IOException {
        Bitmap.CompressFormat format;
        if ("image/jpeg".equals(contentType)) {
            format = Bitmap.CompressFormat.JPEG;
        } else if ("image/png".equals(contentType)) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            return new byte[0];
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, 100, os);
        return os.toByteArray();
    }

    /**
     * Copies the stream to its end in 1024-byte chunks; the stream is left open for the caller to
     * close.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    // on Exception of MediaPlayer
    public static void handleMediaPlayerError(int what, int extra) {
        // Only logs; the player's state is not touched.
        Logger.errorf("MediaPlayer error what(" + what + ") extra(" + extra + ")");
    }

    /**
     * Maps MediaPlayer error codes to their constant names; -38 is reported as ENOSYS, and unknown
     * codes give an empty string.
     */
    public static String getErrorText(int error) {
        switch (error) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                return "MEDIA_ERROR_UNKNOWN";
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                return "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return "MEDIA_ERROR_SERVER_DIED";
            case MediaPlayer.MEDIA_ERROR_IO:
                return "MEDIA_ERROR_IO";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return "MEDIA_ERROR_MALFORMED";
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "MEDIA_ERROR_TIMED_OUT";
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return "MEDIA_ERROR_UNSUPPORTED";
            case -38:
                return "ENOSYS";
            default:
                return "";
        }
    }



    /**
     * Publishが使用できるかどうか判定する
     */
    public static boolean isCurrentDeviceCapableOfPublish() {
        // Both conditions are needed: Factory.canPublish() must be true and the device must report
        // at least one camera.
        return Factory.canPublish() && Camera.getNumberOfCameras() > 0;
    }

}
