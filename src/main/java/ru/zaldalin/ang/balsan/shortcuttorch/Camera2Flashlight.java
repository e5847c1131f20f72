/*
 * Drives the torch through the camera2 CameraManager, always using the first id from
 * getCameraIdList. A non-null cameraManager is the on-state: turnOn sets it, turnOff clears it
 * only after the torch is switched off, and isOn reads it.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.util.Log;

public class Camera2Flashlight
  extends BaseFlashlight
{
  private String[] cameraIds;
  private CameraManager cameraManager;
  
  public Camera2Flashlight(Context context)
  {
    this.appContext = context;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public boolean turnOn()
  {
    boolean result = false;
    // While the light is already on, turnOn returns false without touching the torch.
    if (this.cameraManager == null) {
      try
      {
        Log.d("LedFlashlight2", "Opening camera");
        this.cameraManager = (CameraManager)this.appContext.getSystemService(Context.CAMERA_SERVICE);
        Log.d("LedFlashlight2", "Получаем список камер: mCameraIDList[0] ");
        this.cameraIds = this.cameraManager.getCameraIdList();
        Log.d("LedFlashlight2", "Получили список камер: mCameraIDList[0] = " + this.cameraIds[0]);
        Log.d("LedFlashlight2", "Включаем вспышку");
        this.cameraManager.setTorchMode(this.cameraIds[0], true);
        result = true;
      }
      catch (Exception e)
      {
        Log.e("LedFlashlight2", "on()... " + e);
        // Any failure resets the manager so isOn stays false, including an empty id list where
        // cameraIds[0] throws.
        this.cameraManager = null;
      }
    }
    return result;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public boolean turnOff()
  {
    boolean result = false;
    Log.d("LedFlashlight2", "Beginning turnLEDOff()");
    if (this.cameraManager != null) {
      try
      {
        this.cameraManager.setTorchMode(this.cameraIds[0], false);
        // If setTorchMode throws, this line is skipped and the manager stays set, so isOn still
        // reports on and turnOff returns false.
        this.cameraManager = null;
        result = true;
      }
      catch (Exception e)
      {
        Log.e("LedFlashlight2", "off()... " + e);
      }
    }
    return result;
  }
  
  @Override
  public boolean isOn()
  {
    return this.cameraManager != null;
  }
}
