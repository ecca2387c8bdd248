/*
 * Full-screen activity that counts down from 3 over a camera preview and grabs one frame. It turns
 * that frame into a square share image with a stamp, two text lines and a border, then lets the
 * user share it, retake it, or go to the room. Control runs from afterViews to the camera
 * permission, then setupPreview and startCountdown. mHandler's count ticks take count from 3 to 0;
 * at 0, takePicture runs on a worker thread and posts MESSAGE_FINISH_TAKE_PICTURE back.
 * isFinished, set by onPause and startLive, keeps the handler from updating the UI when the screen
 * is not showing. params must hold room_name, share_text, url and room_id.
 */
package jp.obtarel.showroom.feature.broadcast_share;

import android.Manifest;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.base.BaseActivity;
import jp.obtarel.showroom.helper.DialogHelper;
import jp.obtarel.showroom.helper.DispatchHelper;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class BroadcastShareActivity extends BaseActivity {
    /**
     * Overlay sizes are fractions of the square image side. For a 480 px side the logo is 48 px
     * tall and sits 12 px from the left and bottom edges.
     */
    private static final float LOGO_HEIGHT_RATE = 0.1f;
    private static final float MESSAGE_SIZE_RATE = 0.035f;
    private static final float ROOM_NAME_SIZE_RATE = 0.045f;
    private static final float OVERLAY_ITEM_INTERVAL_RATE = 0.01f;
    private static final float OVERLAY_ITEM_OFFSET_RATE = 0.025f;
    private static final float PHOTO_FRAME_RATE = 0.0125f;
    /**
     * The request codes route permission results in onRequestPermissionsResult: camera to
     * setupPreview, share to execShare.
     */
    protected static final int PERMISSIONS_REQUEST_CAMERA = 1;
    protected static final int PERMISSIONS_REQUEST_SHARE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * These fragment operations are empty overrides, so add and replace calls on this activity
     * have no effect.
     */
    public void addFragment(Fragment fragment, String tag) {}
    public void replaceFragment(Fragment fragment, String tag) {}
    @Override public void addSupportFragment(androidx.fragment.app.Fragment fragment, String tag) {}
    public void replaceSupportFragment(androidx.fragment.app.Fragment fragment, String tag) {}

    protected RelativeLayout shareImageParentView;
    protected TextView skipTextView;
    protected TextView skipButton;
    protected ImageView timerImageView;
    protected Button shareButton;
    protected Button startLiveButton;
    protected Button retakeButton;
    protected ImageView shareImageView;
    protected FrameLayout cameraPreviewContainer;

    protected DialogHelper dialogHelper;
    protected DispatchHelper dispatchHelper;

    private BroadcastShareCameraPreview mPreview;
    private String filePath;
    /**
     * Written by takePicture on the worker thread and shown by the handler or onResume. It is null
     * when compositing failed.
     */
    Bitmap shareImage;
    boolean isFinished;
    /**
     * Reset on each capture, so each new image is written to storage at most once however often it
     * is shared.
     */
    private Boolean isShareImageSaved = false;
    /**
     * Countdown state. It starts at 3 and reaches 0 once the capture starts; onResume uses 0 to
     * tell a finished capture from an unfinished countdown.
     */
    int count = 3;

    @Override
    public void onPause() {
        isFinished = true;
        super.onPause();
        // Pending ticks are dropped. count is kept, so onResume continues the countdown from the
        // same value.
        mHandler.removeMessages(MESSAGE_COUNT_DOWN);
    }

    @Override
    public void onResume() {
        isFinished = false;
        super.onResume();

        // After a capture the stored image is shown again. Otherwise counting resumes, which only
        // happens once setupPreview has created mPreview.
        if (count == 0) {
            shareImageView.setImageBitmap(shareImage);
        }
        else {
            startCountdown();
        }
    }

    private void startCountdown() {
        if (mPreview != null) {
            final int MESSAGE_DELAY_MILLIS = 1500;
            // Removing first means a call from onResume and one from setupPreview cannot queue two
            // ticks and double the countdown speed.
            mHandler.removeMessages(MESSAGE_COUNT_DOWN);
            mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, MESSAGE_DELAY_MILLIS);
        }
    }

    protected HashMap<String, String> params;

    protected void afterViews() {
        isFinished = false;

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Swaps the values so x is the short side, e.g. 1920x1080 becomes 1080x1920.
        if (size.x > size.y) {
            size.set(size.y, size.x);
        }

        // The photo frame's height is set to the screen's short side.
        shareImageParentView.getLayoutParams().height = size.x;

        // 外枠の線を描画する
        int frameWidth = (int)(size.x * PHOTO_FRAME_RATE);
        // Frame width example: a 1080 px short side gives (int)(1080 * 0.0125) = 13 px.
        int frameColor = ContextCompat.getColor(this, R.color.color_share_photo_boder);
        ((GradientDrawable) shareImageParentView.getBackground()).setStroke(frameWidth, frameColor);
        ((GradientDrawable) shareImageView.getBackground()).setStroke(frameWidth, frameColor);

        // When the grant arrives later, the same request code sends the result back to
        // setupPreview through onRequestPermissionsResult.
        CommonUtil.checkPermissionAndExec(this, new String[]{Manifest.permission.CAMERA},
            PERMISSIONS_REQUEST_CAMERA, new Runnable() {
                public void run() {
                    setupPreview();
                }
            });
    }

    /**
     * Adds the preview to its container and starts the first tick. It is reached from afterViews
     * or from a granted camera request.
     */
    final void setupPreview() {
        mPreview = new BroadcastShareCameraPreview(this);
        cameraPreviewContainer.addView(mPreview);

        startCountdown();
    }

    /**
     * Created on the activity's thread, so this handler's UI work runs there; takePicture's worker
     * thread reports back only by posting to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISH_TAKE_PICTURE:
                    // While paused, the image is not shown, but shareImage is kept so onResume
                    // shows it. A failed capture hides the share button.
                    if (!isFinished) {
                        shareImageView.setImageBitmap(shareImage);
                        if (shareImage == null) {
                            shareButton.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case MESSAGE_COUNT_DOWN:
                    // Each tick lowers count. At 2 and 1 it swaps the digit image and re-arms for
                    // 1 s; at 0 it shows the result controls and captures. From setupPreview that
                    // is 1.5 s, 1 s and 1 s.
                    count--;
                    if (count == 2) {
                        timerImageView.setImageResource(R.drawable.ic_2);
                        sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
                    }
                    else if (count == 1) {
                        timerImageView.setImageResource(R.drawable.ic_1);
                        sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
                    }
                    else if (count == 0) {
                        if (!isFinished) {
                            shareImageView.setVisibility(View.VISIBLE);
                            timerImageView.setVisibility(View.INVISIBLE);
                            shareButton.setVisibility(View.VISIBLE);
                            startLiveButton.setVisibility(View.VISIBLE);
                            retakeButton.setVisibility(View.VISIBLE);
                            skipButton.setVisibility(View.INVISIBLE);
                            skipTextView.setVisibility(View.INVISIBLE);

                            // Capture and compositing run off the UI thread, and the finish
                            // message brings the result back to the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    takePicture();
                                    mHandler.sendEmptyMessage(MESSAGE_FINISH_TAKE_PICTURE);
                                }
                            }).start();
                        }
                        else {
                            // When paused at zero, count goes back to 1. The next onResume then
                            // calls startCountdown, whose tick reaches 0 again and captures.
                            count = 1;
                        }
                    }
                    break;
            }
        }
    };

    private final int MESSAGE_FINISH_TAKE_PICTURE = 0;
    private final int MESSAGE_COUNT_DOWN = 1;

    /**
     * Pauses the preview, grabs the current frame and composes shareImage, then resumes the
     * preview. Failures inside the try are logged and leave shareImage null.
     */
    final void takePicture() {
        mPreview.pausePreview();
        byte[] data = mPreview.takePicture();
        Camera.Size previewSize = mPreview.mCamera.getParameters().getPreviewSize();
        // The frame comes in NV21 at the preview size, so it is encoded to JPEG first to be
        // readable by BitmapRegionDecoder.
        data = getJpegImageFromYUV(data, previewSize.width, previewSize.height);

        try {

            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);

            // 正方形にクロップするためのRectを作成
            int decoderWidth = decoder.getWidth();
            int decoderHeight = decoder.getHeight();
            Rect rect;

            Matrix matrix = new Matrix();
            // Rotates by the negative of the camera display rotation.
            matrix.postRotate(-mPreview.getCameraDisplayRotation());
            // The crop is a square whose side is the frame height, which needs width ≥ height.
            // Cases 90 and default take the right end, and 270 takes the left end. For example, a
            // 640x480 frame at 90 gives Rect(160, 0, 640, 480).
            switch (mPreview.getCameraDisplayRotation()) {
                case 90:
                    rect = new Rect(
                        (decoderWidth - decoderHeight), 0,
                        decoderWidth, decoderHeight);
                    break;
                case 270:
                    rect = new Rect(
                        0, 0,
                        decoderHeight, decoderHeight);
                    break;
                default:
                    rect = new Rect(
                        (decoderWidth - decoderHeight), 0,
                        decoderWidth, decoderHeight);
                    break;
            }

            Bitmap region = decoder.decodeRegion(rect, null);
            // The rotation is applied to the square region, so at 90 or 270 the size stays
            // decoderHeight on both sides.
            Bitmap photo = Bitmap.createBitmap(region, 0, 0, decoderHeight, decoderHeight, matrix, true);
            Bitmap stamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_showroom_stamp);

            // All overlay sizes below scale with this side. At 480 px the stamp margin is 12 px
            // and the logo is 48 px tall.
            final int regionSize = decoderHeight;
            shareImage = Bitmap.createBitmap(regionSize, regionSize, Bitmap.Config.ARGB_8888);
            isShareImageSaved = false;

            Canvas canvas = new Canvas(shareImage);

            canvas.drawBitmap(photo, 0, 0, null);

            // スタンプを描画
            float stampMargin = OVERLAY_ITEM_OFFSET_RATE * regionSize;
            float logoHeightScaled = LOGO_HEIGHT_RATE * regionSize;

            Matrix logoMatrix = new Matrix();
            // The scale keeps the stamp's aspect ratio. At a 480 px side with a 96 px stamp, the
            // scale is 0.5 and the top is 480 - 48 - 12 = 420.
            float logoPhotoScale = logoHeightScaled / stamp.getHeight();
            logoMatrix.postScale(logoPhotoScale, logoPhotoScale);
            float stampTop = (regionSize - logoHeightScaled) - stampMargin;
            logoMatrix.postTranslate(stampMargin, stampTop);
            canvas.drawBitmap(stamp, logoMatrix, null);

            // 文字を描画
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);

            Rect textBounds = new Rect();
            float messageSize = MESSAGE_SIZE_RATE * regionSize;
            textPaint.setTextSize(messageSize);
            String message = "Watch me live on";
            textPaint.getTextBounds(message, 0, message.length(), textBounds);
            // drawText takes a baseline, so the message is lifted above the stamp by its text
            // height plus half an interval. At 480 px the text is 16.8 px and the gap is 2.4 px.
            float verticalOffset = textBounds.height() + OVERLAY_ITEM_INTERVAL_RATE * regionSize * 0.5f;
            float messageTop = stampTop - verticalOffset;
            canvas.drawText(message, stampMargin, messageTop, textPaint);

            float roomNameSize = ROOM_NAME_SIZE_RATE * regionSize;
            textPaint.setTextSize(roomNameSize);
            // A missing room_name throws here, and the incomplete image is discarded.
            String roomName = params.get("room_name");
            textPaint.getTextBounds(roomName, 0, roomName.length(), textBounds);
            // The room name goes above the message by its own text height plus a full interval. At
            // 480 px the text is 21.6 px and the gap is 4.8 px.
            float roomNameTop = messageTop - (textBounds.height() + OVERLAY_ITEM_INTERVAL_RATE * regionSize);
            canvas.drawText(roomName, stampMargin, roomNameTop, textPaint);


            // 枠線を描画
            textPaint.setStrokeWidth(PHOTO_FRAME_RATE * regionSize * 2);
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(new Rect(0, 0, regionSize, regionSize), textPaint);

        } catch (Exception e) {
            Logger.errorf(e.toString());
            shareImage = null;
        }

        // The preview resumes whether or not compositing succeeded.
        mPreview.resumePreview();
    }

    /*
     * YuvImage -> Jpeg
     */
    private byte[] getJpegImageFromYUV(byte[] data, int width, int height) {

        // YuvImageオブジェクト生成
        YuvImage yuvImage = new YuvImage(
                data,   // フレームデータ
                ImageFormat.NV21,   // フレームデータのフォーマット
                width,  // 画像の幅
                height, // 画像の高さ
                null);  // 基本的にnullで良い

        // 変換後データの格納先用意
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // JPEGに変換
        yuvImage.compressToJpeg(
                new Rect(0,0, //変換する範囲の左上のX,Y座標
                        width,height), //変換する範囲の右下のX,Y座標
                80,   //画質（0-100）
                baos);  //圧縮データの出力先

        // Jpegデータを返す
        return baos.toByteArray();
    }

    /**
     * Writing the image needs storage permission. A later grant reaches execShare through
     * PERMISSIONS_REQUEST_SHARE.
     */
    protected void shareButton() {
        CommonUtil.checkPermissionAndExec(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            PERMISSIONS_REQUEST_SHARE, new Runnable() {
                public void run() {
                    execShare();
                }
            });
    }

    final void execShare() {
        try {
            // Later shares reuse filePath. If the save throws, the flag stays false, sharing is
            // skipped and the error is only logged.
            if (!isShareImageSaved) {
                saveBitmap(shareImage);
                isShareImageSaved = true;
            }

            share();
        } catch(Exception e) {
            Logger.errorf(e);
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text and url are joined by a space. A missing key shows up as the text "null"
        // through string concatenation.
        intent.putExtra(Intent.EXTRA_TEXT, params.get("share_text") + " " + params.get("url"));
        // Points at the file most recently written by saveBitmap.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e){
            UiUtil.showToast(this, "Client not found.");
        }
    }

    private void addGarally(String filePath) throws Exception {
        try {
            ContentValues values = new ContentValues();
            File file = new File(filePath);

            ContentResolver contentResolver = getContentResolver();
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            // MediaStore date columns take seconds, so milliseconds are divided by 1000.
            long dateTakenSecond = System.currentTimeMillis() / 1000;
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTakenSecond);
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            // The raw "_data" column links the media row to the absolute path of the saved file.
            values.put("_data", file.getPath());
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            throw e;
        }
    }

    private void saveBitmap(Bitmap image) throws Exception {
        try {
            // Names have one-second resolution, so two saves within the same second use the same
            // path.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
            String dirPath = Environment.getExternalStorageDirectory().getPath()+"/Pictures/SHOWROOM/Share/";
            filePath = dirPath + sdf.format(new Date()) + ".jpg";

            File dir = new File(dirPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            // The stream is closed even when compress throws. Only after a full write is the file
            // added to the media store.
            FileOutputStream out = new FileOutputStream(new File(filePath));
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }

            addGarally(filePath);
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        boolean isGrantOK = grantResults.length > 0;
        // An empty grantResults (interrupted request) counts as not granted.
        for(int i : grantResults){
            // Any denied entry fails the whole request.
            if(i != PackageManager.PERMISSION_GRANTED){
                isGrantOK = false;
                break;
            }
        }

        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA:
                if (isGrantOK) {
                    setupPreview();
                }
                else {
                    // The activity closes from the click listener and from the lambda passed to
                    // the dialog.
                    dialogHelper.showResourcePermissionLackDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null, () -> this.finish());
                }
                break;
            case PERMISSIONS_REQUEST_SHARE:
                if (isGrantOK) execShare();
                else dialogHelper.showResourcePermissionLackDialog(this, null, null, null);
                break;
        }
    }

    protected void startLiveButton() {
        startLive();
    }

    protected void skipButton() {
        startLive();
    }

    public void startLive() {
        // Set first so a countdown or capture still queued on mHandler skips its UI updates while
        // the room opens.
        isFinished = true;
        dispatchHelper.dispatchRoom(this, params.get("room_id"), DispatchHelper.RoomType.NORMAL);
        finish();
    }

    protected void retakeButton() {
        // Resets the views to the countdown state and restarts from 3. The first tick comes after
        // 1 s, not the 1.5 s used by startCountdown.
        timerImageView.setImageResource(R.drawable.ic_3);
        shareImageView.setImageResource(R.drawable.showroom_bg);
        timerImageView.setVisibility(View.VISIBLE);
        shareImageView.setVisibility(View.GONE);
        shareButton.setVisibility(View.INVISIBLE);
        startLiveButton.setVisibility(View.INVISIBLE);
        retakeButton.setVisibility(View.INVISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        skipTextView.setVisibility(View.VISIBLE);

        count = 3;
        mHandler.sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
    }
}
