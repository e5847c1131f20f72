package ru.zaldalin.ang.balsan.shortcuttorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** The controllers that FlashlightFactory picks and the foreground calls of the service. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest
{
  @Test
  public void fromAndroid6TheFirstCameraSwitchesItsTorchMode() throws Exception
  {
    CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    for (String id : new String[] {"0", "1"}) {
      shadowOf(cameras).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics());
      cameras.setTorchMode(id, false);
    }
    FlashlightController torch = FlashlightFactory.create(RuntimeEnvironment.getApplication());
    assertTrue(torch instanceof Camera2Flashlight);
    assertTrue(torch.turnOn());
    assertTrue(torch.isOn());
    assertTrue(shadowOf(cameras).getTorchMode("0"));
    assertFalse(shadowOf(cameras).getTorchMode("1"));
    assertTrue(torch.turnOff());
    assertFalse(torch.isOn());
    assertFalse(shadowOf(cameras).getTorchMode("0"));
  }

  @Test
  public void belowAndroid6TheOldCameraLightsWhileAWakeLockIsHeld()
  {
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
    try {
      FlashlightController torch = FlashlightFactory.create(RuntimeEnvironment.getApplication());
      assertTrue(torch.turnOn());
      Camera camera = ReflectionHelpers.getField(torch, "camera");
      assertEquals("torch", camera.getParameters().getFlashMode());
      assertTrue(shadowOf(camera).isPreviewing());
      assertNotNull(ReflectionHelpers.getField(torch, "previewTexture"));
      PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
      assertTrue(lock.isHeld());
      assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));

      assertTrue(torch.turnOff());
      assertFalse(torch.isOn());
      assertEquals("off", camera.getParameters().getFlashMode());
      assertFalse(shadowOf(camera).isPreviewing());
      assertTrue(shadowOf(camera).isReleased());
      assertFalse(lock.isHeld());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /** A service whose setForeground, on an OS without startForeground and stopForeground, is recorded. */
  public static class OldService extends ForegroundCompatService
  {
    boolean foreground;

    public void recordForeground(boolean foreground)
    {
      this.foreground = foreground;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
      return null;
    }
  }

  @Test
  public void withoutStartForegroundTheServiceSetsForegroundAndPostsItself() throws Exception
  {
    OldService service = Robolectric.setupService(OldService.class);
    ReflectionHelpers.setField(service, "startForegroundMethod", null);
    ReflectionHelpers.setField(service, "stopForegroundMethod", null);
    ReflectionHelpers.setField(service, "setForegroundMethod", OldService.class.getMethod("recordForeground", boolean.class));
    NotificationManager notifications = service.getSystemService(NotificationManager.class);
    Notification notification = new Notification();
    service.startForegroundCompat(101, notification);
    assertTrue(service.foreground);
    assertSame(notification, shadowOf(notifications).getNotification(101));
    service.stopForegroundCompat(101);
    assertFalse(service.foreground);
    assertNull(shadowOf(notifications).getNotification(101));
  }
}
