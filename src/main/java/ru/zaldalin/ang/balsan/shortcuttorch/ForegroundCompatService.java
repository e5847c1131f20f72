/*
 * Base class for services that need foreground status. onCreate looks up startForeground and
 * stopForeground by reflection. If either is missing it falls back to setForeground, and it throws
 * IllegalStateException when that is missing too. Subclasses call startForegroundCompat to post a
 * notification with foreground status and stopForegroundCompat with the same id to drop it. On the
 * fallback path the notificationManager set in onCreate posts and cancels the notification, so
 * both calls need onCreate to have run.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Calls startForeground/stopForeground through reflection where present,
// otherwise falls back to setForeground.
public abstract class ForegroundCompatService
  extends Service
{
  public static final Class[] SET_FOREGROUND_SIGNATURE;
  public static final Class[] START_FOREGROUND_SIGNATURE;
  public static final Class[] STOP_FOREGROUND_SIGNATURE;
  protected NotificationManager notificationManager;
  private Method setForegroundMethod;
  private Method startForegroundMethod;
  private Method stopForegroundMethod;
  /**
   * These argument arrays are reused and overwritten on each call rather than allocated per call.
   */
  private Object[] setForegroundArgs = new Object[1];
  private Object[] startForegroundArgs = new Object[2];
  private Object[] stopForegroundArgs = new Object[1];
  
  static
  {
    START_FOREGROUND_SIGNATURE = new Class[] {int.class, Notification.class};
    STOP_FOREGROUND_SIGNATURE = new Class[] {boolean.class};
    SET_FOREGROUND_SIGNATURE = new Class[] {boolean.class};
  }
  
  private void invokeMethod(Method method, Object[] args)
  {
    try
    {
      // Failures thrown inside the invoked method and access errors are logged and swallowed, so
      // callers never see them.
      method.invoke(this, args);
    }
    catch (InvocationTargetException e)
    {
      Log.w("ApiDemos", "Unable to invoke method", e);
    }
    catch (IllegalAccessException e)
    {
      Log.w("ApiDemos", "Unable to invoke method", e);
    }
  }
  
  protected void stopForegroundCompat(int id)
  {
    // A non-null stopForegroundMethod means onCreate found both modern methods; otherwise
    // setForegroundMethod is the one set.
    if (this.stopForegroundMethod != null)
    {
      this.stopForegroundArgs[0] = Boolean.FALSE;
      invokeMethod(this.stopForegroundMethod, this.stopForegroundArgs);
      return;
    }
    this.notificationManager.cancel(id);
    this.setForegroundArgs[0] = Boolean.FALSE;
    invokeMethod(this.setForegroundMethod, this.setForegroundArgs);
  }
  
  protected void startForegroundCompat(int id, Notification notification)
  {
    if (this.startForegroundMethod != null)
    {
      this.startForegroundArgs[0] = id;
      this.startForegroundArgs[1] = notification;
      invokeMethod(this.startForegroundMethod, this.startForegroundArgs);
      return;
    }
    this.setForegroundArgs[0] = Boolean.TRUE;
    invokeMethod(this.setForegroundMethod, this.setForegroundArgs);
    // On the fallback path the notification is posted separately, after foreground status is set.
    this.notificationManager.notify(id, notification);
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    try
    {
      this.startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_SIGNATURE);
      this.stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_SIGNATURE);
    }
    catch (NoSuchMethodException e)
    {
      // Both are cleared even if startForeground alone was found, so the start and stop paths
      // always take the same branch.
      this.startForegroundMethod = null;
      this.stopForegroundMethod = null;
      try
      {
        this.setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_SIGNATURE);
      }
      catch (NoSuchMethodException e2)
      {
        throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
      }
    }
  }
}
