/*
 * Lights the flash through the legacy Camera API by opening the default camera in torch mode and
 * running a preview, with a wake lock held while it is lit. A non-null camera is the on-state read
 * by isOn. turnOn sets it only on success, and turnOff clears it after releasing the camera.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

public class LedFlashlight
  extends BaseFlashlight
{
  private Camera camera = null;
  private SurfaceTexture previewTexture;
  
  public LedFlashlight(Context context)
  {
    this.appContext = context;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public boolean turnOn()
  {
    boolean result = false;
    // A second turnOn while the light is on returns false and leaves the camera as it is.
    if (this.camera == null) {
      try
      {
        acquireWakeLock();
        Log.d("LedFlashlight", "Opening camera");
        this.camera = Camera.open();
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        this.camera.setParameters(parameters);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
          // From API 13 a SurfaceTexture is attached as the preview target before startPreview;
          // below that the preview starts with no target set.
          this.previewTexture = new SurfaceTexture(0);
          this.camera.setPreviewTexture(this.previewTexture);
        }
        this.camera.startPreview();
        result = true;
      }
      catch (Exception e)
      {
        Log.e("LedFlashlight", "on()... " + e);
        // A camera that opened is released, and the wake lock with it; clearing camera keeps isOn
        // false after a failed switch-on.
        if (this.camera != null) {
          this.camera.release();
        }
        this.camera = null;
        releaseWakeLock();
      }
    }
    return result;
  }
  
  @Override
  public boolean turnOff()
  {
    Log.d("LedFlashlight", "Beginning turnLEDOff()");
    // The wake lock is released first, so it is dropped even when no camera is open or switching
    // off fails.
    releaseWakeLock();
    if (this.camera != null) {
      try
      {
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        this.camera.setParameters(parameters);
        this.camera.stopPreview();
        this.camera.release();
        this.camera = null;
        return true;
      }
      catch (Exception e)
      {
        // On failure camera stays set, so isOn still reports on and false is returned.
        Log.e("LedFlashlight", "off()... " + e);
      }
    }
    return false;
  }
  
  @Override
  public boolean isOn()
  {
    return this.camera != null;
  }
}
