package ru.zaldalin.ang.balsan.shortcuttorch;

import android.content.Context;
import android.os.Build;

public class FlashlightFactory
{
  // Below API 23 the old Camera API is used, otherwise the camera2 torch mode.
  public static FlashlightController create(Context context)
  {
    // Each call builds a new controller with its own on/off state.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? new LedFlashlight(context) : new Camera2Flashlight(context);
  }
}
