/*
 * Shows the front camera's preview in a SurfaceView and keeps the latest frame in one reusable
 * buffer. Surface callbacks drive the camera: surfaceCreated opens it, sets the orientation and
 * the largest preview size, and sizes the view to the screen width. surfaceChanged then starts the
 * preview, and surfaceDestroyed releases the camera. If the camera cannot be opened or attached,
 * the activity's startLive is called instead. takePicture hands out the frame buffer.
 */
package jp.obtarel.showroom.feature.broadcast_share;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

public class BroadcastShareCameraPreview
  extends SurfaceView
  implements Camera.PreviewCallback, SurfaceHolder.Callback
{
  /**
   * Screen size in portrait order: the constructor swaps the values so that x is the shorter side.
   */
  private Point displaySize;
  private SurfaceHolder mHolder;
  public Camera mCamera;
  private int mRotation;
  private byte[] mCallbackBuffer;
  
  public int getCameraDisplayRotation()
  {
    return this.mRotation;
  }
  
  public BroadcastShareCameraPreview(Context context)
  {
    super(context);
    this.mHolder = getHolder();
    this.mHolder.addCallback(this);
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    this.displaySize = new Point();
    display.getSize(this.displaySize);
    if (this.displaySize.x > this.displaySize.y) {
      this.displaySize.set(this.displaySize.y, this.displaySize.x);
    }
  }
  
  public void surfaceCreated(SurfaceHolder holder)
  {
    try
    {
      this.mCamera = getCameraInstance();
    }
    catch (Exception e)
    {
      startLive();
      return;
    }
    if (this.mCamera == null)
    {
      startLive();
      return;
    }
    Camera.Parameters parameters = this.mCamera.getParameters();
    List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
    Camera.Size largestSize = previewSizes.get(0);
    
    // pick the supported preview size with the largest area
    for (Camera.Size size : previewSizes)
    {
      // Keeps the larger area. For sizes 640x480 then 1280x720, 921600 beats 307200, so 1280x720
      // wins.
      if (size.width * size.height <= largestSize.width * largestSize.height) {
        size = largestSize;
      }
      largestSize = size;
    }
    parameters.setPreviewSize(largestSize.width, largestSize.height);
    this.mCamera.setParameters(parameters);
    // Bytes per frame are width times height times bits per pixel, divided by 8; 1280x720 at 12
    // bits gives 1382400.
    this.mCallbackBuffer = new byte[this.mCamera.getParameters().getPreviewSize().width * this.mCamera.getParameters().getPreviewSize().height * ImageFormat.getBitsPerPixel(this.mCamera.getParameters().getPreviewFormat()) / 8];
    this.mCamera.addCallbackBuffer(this.mCallbackBuffer);
    this.mCamera.setPreviewCallbackWithBuffer(this);
    try
    {
      this.mCamera.setPreviewDisplay(holder);
    }
    catch (IOException e)
    {
      startLive();
      return;
    }
    int previewWidth = this.mCamera.getParameters().getPreviewSize().width;
    int previewHeight = this.mCamera.getParameters().getPreviewSize().height;
    
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getLayoutParams();
    layoutParams.width = this.displaySize.x;

    // Scales the preview to the screen width, taking the preview width as the vertical side. A
    // 1280x720 preview on a 1080-wide screen gives 1280*1080/720 = 1920 pixels tall.
    layoutParams.height = (previewWidth * this.displaySize.x / previewHeight);
    // A result taller than the screen gets a negative bottom margin equal to the overflow; 1920 on
    // an 1800 screen gives -120.
    if (this.displaySize.y < layoutParams.height) {
      layoutParams.bottomMargin = (this.displaySize.y - layoutParams.height);
    }
    requestLayout();
  }
  
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    if (this.mCamera != null)
    {
      this.mCamera.setPreviewCallback(null);
      this.mCamera.stopPreview();
      this.mCamera.release();
      this.mCamera = null;
    }
  }
  
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    if (this.mCamera != null) {
      this.mCamera.startPreview();
    }
  }
  
  public Camera getCameraInstance()
    throws Exception
  {
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    Camera camera = null;
    // Stops at the first front-facing camera (facing 1) and skips back-facing ones (0), so null is
    // returned when there is no front camera.
    for (int i = 0; camera == null && i < Camera.getNumberOfCameras(); i++)
    {
      Camera.getCameraInfo(i, cameraInfo);
      switch (cameraInfo.facing)
      {
      case 0: 
        break;
      case 1: 
        try
        {
          camera = Camera.open(i);
        }
        catch (Exception e)
        {
          throw e;
        }
      default:
        break;
      }
    }
    if (camera != null)
    {
      WindowManager windowManager = (WindowManager)getContext().getSystemService("window");
      int degrees = 0;
      switch (windowManager.getDefaultDisplay().getRotation())
      {
      case 0: 
        degrees = 0;
        break;
      case 1: 
        degrees = 90;
        break;
      case 2: 
        degrees = 180;
        break;
      case 3: 
        degrees = 270;
        break;
      default: 
        degrees = 0; break;
      }
      // A front camera uses the mirrored formula: orientation 270 with a rotation of 90 gives (360
      // - 0) % 360 = 0.
      if (cameraInfo.facing == 1) {
        this.mRotation = ((360 - (cameraInfo.orientation + degrees) % 360) % 360);
      } else {
        this.mRotation = ((cameraInfo.orientation - degrees + 360) % 360);
      }
      camera.setDisplayOrientation(this.mRotation);
    }
    return camera;
  }
  
  /**
   * Returning the same buffer to the camera lets the next frame overwrite it.
   */
  public void onPreviewFrame(byte[] data, Camera camera)
  {
    this.mCamera.addCallbackBuffer(this.mCallbackBuffer);
  }
  
  /**
   * These need an open camera, and mCamera is null before surfaceCreated succeeds and after
   * surfaceDestroyed.
   */
  public void pausePreview()
  {
    this.mCamera.stopPreview();
  }
  
  public void resumePreview()
  {
    this.mCamera.startPreview();
  }
  
  /**
   * Returns the shared buffer itself, not a copy, so its contents change with the next delivered
   * frame.
   */
  public byte[] takePicture()
  {
    return this.mCallbackBuffer;
  }
  
  /**
   * The view's context must be a BroadcastShareActivity for this cast to work.
   */
  private void startLive()
  {
    ((BroadcastShareActivity)getContext()).startLive();
  }
}
