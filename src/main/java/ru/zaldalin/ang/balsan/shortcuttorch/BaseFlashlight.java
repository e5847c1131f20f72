/*
 * Shared wake-lock handling for the flashlight implementations. Subclasses set appContext in their
 * constructors, call acquireWakeLock when lighting and releaseWakeLock when switching off, and
 * wakeLock holds at most one lock.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public abstract class BaseFlashlight
  implements FlashlightController
{
  protected Context appContext;
  protected PowerManager.WakeLock wakeLock;
  
  @SuppressLint({"Wakelock"})
  protected void acquireWakeLock()
  {
    Log.d("BaseFlashlight", "Acquiring wake lock");
    PowerManager powerManager = (PowerManager)this.appContext.getSystemService(Context.POWER_SERVICE);
    // A lock still held from an earlier call is released before it is replaced, so repeated calls
    // never leave an orphaned held lock.
    if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
      this.wakeLock.release();
    }
    this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BaseFlashlight");
    this.wakeLock.acquire();
    Log.d("BaseFlashlight", "Wake lock acquired");
  }
  
  protected void releaseWakeLock()
  {
    if (this.wakeLock != null)
    {
      Log.d("BaseFlashlight", "Releasing wake lock");
      this.wakeLock.release();
      // Clearing the field makes a second release call a no-op.
      this.wakeLock = null;
      Log.d("BaseFlashlight", "Wake lock released");
    }
  }
}
