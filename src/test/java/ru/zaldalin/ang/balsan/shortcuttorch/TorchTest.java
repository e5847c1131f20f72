/*
 * Runs the user's launches through Phone and checks the torch state, the posted notification,
 * toasts and the service's lifecycle. Two tests force SDK_INT to 22 to reach the old Camera path
 * with a wake lock, one of them with a shadow camera whose setParameters fails. The last test
 * drives ForegroundCompatService directly. It nulls the startForeground and stopForeground handles
 * so the service falls back to a recorded setForeground and posts the notification itself.
 */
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
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.gangster.assistiveflashlight.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The launches a user makes, with the phone's part done by Phone, and the foreground fallback. */
@RunWith(RobolectricTestRunner.class)
public class TorchTest
{
  @Test
  public void theIconTurnsTheTorchOnWithItsNotificationAndThenOff() throws Exception
  {
    Phone phone = new Phone().withCamera();
    // A second camera stays off after the launch, which shows that only camera "0" is lit.
    shadowOf(phone.cameraManager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
    phone.cameraManager.setTorchMode("1", false);
    phone.launch("icon");
    assertTrue(phone.torchOn());
    assertFalse(shadowOf(phone.cameraManager).getTorchMode("1"));
    Notification shown = phone.notification();
    // The posted notification is the very object passed to startForeground.
    assertSame(shown, shadowOf(phone.service.get()).getLastForegroundNotification());
    assertEquals(phone.app.getString(R.string.notification_title_on), shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    assertEquals(phone.app.getString(R.string.notification_text_off), shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    assertEquals(R.drawable.ic_small_on, shown.getSmallIcon().getResId());
    assertNotNull(shown.getLargeIcon());
    assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    // The tap intent reopens MainActivity with command 0, which
    // tappingTheNotificationTurnsTheTorchOff shows switches the torch off.
    assertEquals(0, tap.getIntExtra("cstring", -1));

    // A second icon launch toggles the torch off, after which the service has stopped itself and
    // Phone has destroyed it.
    phone.launch("icon");
    assertFalse(phone.torchOn());
    assertNull(phone.notification());
    assertNull(phone.service);
  }

  @Test
  public void shortcutsTurnOnTurnOffAndToggle() throws Exception
  {
    Phone phone = new Phone().withCamera();
    phone.launch("1");
    Notification shown = phone.notification();
    // Command 1 a second time keeps the torch on and keeps the same notification object.
    phone.launch("1");
    assertTrue(phone.torchOn());
    assertSame(shown, phone.notification());
    phone.launch("0");
    assertFalse(phone.torchOn());
    assertNull(phone.service);
    // Command 0 while the torch is off leaves it off and posts nothing.
    phone.launch("0");
    assertFalse(phone.torchOn());
    assertNull(phone.notification());
    phone.launch("2");
    assertTrue(phone.torchOn());
    shown = phone.notification();
    // Command 5 while the torch is on leaves it on with the notification unchanged.
    phone.launch("5");
    assertTrue(phone.torchOn());
    assertSame(shown, phone.notification());
  }

  @Test
  public void belowAndroid6TheOldCameraLightsWhileAWakeLockIsHeld()
  {
    int sdk = Build.VERSION.SDK_INT;
    // SDK 22 sends the service down the old Camera path; the finally block restores the real value
    // even when an assertion fails.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
    try {
      Phone phone = new Phone();
      phone.launch("icon");
      // Reads the service's private flashlight field, and then its camera, by reflection.
      Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(phone.service.get(), "flashlight"), "camera");
      assertEquals("torch", camera.getParameters().getFlashMode());
      assertTrue(shadowOf(camera).isPreviewing());
      PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
      assertTrue(lock.isHeld());
      assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
      assertNotNull(phone.notification());

      phone.launch("icon");
      // Switching off sets the flash mode to off, stops the preview, and releases both the camera
      // and the wake lock.
      assertEquals("off", camera.getParameters().getFlashMode());
      assertFalse(shadowOf(camera).isPreviewing());
      assertTrue(shadowOf(camera).isReleased());
      assertFalse(lock.isHeld());
      assertNull(phone.notification());
      assertNull(phone.service);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  /** An old camera that opens but has no flash, so its torch mode can't be set. */
  @Implements(Camera.class)
  public static class CameraWithoutFlash extends ShadowCamera
  {
    static ShadowCamera opened;

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters)
    {
      // Kept before throwing so the test can check that this camera was released after the
      // failure.
      opened = this;
      throw new RuntimeException("setParameters failed");
    }
  }

  @Test
  @Config(shadows = CameraWithoutFlash.class)
  public void belowAndroid6ACameraWithoutFlashIsReleasedWithTheWakeLock()
  {
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
    try {
      Phone phone = new Phone();
      phone.launch("icon");
      assertEquals(phone.app.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());
      // The failed camera is released and the wake lock is not held, so nothing is left open.
      assertTrue(CameraWithoutFlash.opened.isReleased());
      assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
  }

  @Test
  public void aStartWithoutAnIntentRepeatsTheLastCommand() throws Exception
  {
    Phone phone = new Phone().withCamera();
    phone.launch("2");
    // Called directly with a null intent, so Phone does not destroy the service; the repeated
    // command 2 turns the torch off and the service stops itself.
    phone.service.get().onStartCommand(null, 0, 0);
    assertFalse(phone.torchOn());
    assertTrue(shadowOf(phone.service.get()).isStoppedBySelf());
  }

  @Test
  public void tappingTheNotificationTurnsTheTorchOff() throws Exception
  {
    Phone phone = new Phone().withCamera();
    phone.launch("icon");
    phone.launch("tap");
    assertFalse(phone.torchOn());
    assertNull(phone.notification());
  }

  @Test
  public void withoutACameraTheServiceSaysSoAndStops()
  {
    // No camera is added, so the launch finds none.
    Phone phone = new Phone();
    phone.launch("icon");
    assertEquals(phone.app.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());
    assertNull(phone.notification());
    assertNull(phone.service);
  }

  @Test
  public void aFailedSwitchOffKeepsTheTorchAndItsNotification() throws Exception
  {
    Phone phone = new Phone().withCamera();
    phone.launch("icon");
    Notification shown = phone.notification();
    // Without camera "0" the switch-off fails; torchOn would read false here, so the test checks
    // instead that the notification and the service stay.
    shadowOf(phone.cameraManager).removeCamera("0");
    phone.launch("icon");
    assertSame(shown, phone.notification());
    assertNotNull(phone.service);
  }

  /** A service whose setForeground, on an OS without startForeground and stopForeground, is recorded. */
  public static class OldService extends ForegroundCompatService
  {
    /**
     * Set through recordForeground, which the test installs as setForegroundMethod.
     */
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
    // Nulling both handles makes startForegroundCompat and stopForegroundCompat fall back to the
    // setForeground handle, which is pointed at recordForeground.
    ReflectionHelpers.setField(service, "startForegroundMethod", null);
    ReflectionHelpers.setField(service, "stopForegroundMethod", null);
    ReflectionHelpers.setField(service, "setForegroundMethod", OldService.class.getMethod("recordForeground", boolean.class));
    NotificationManager notifications = service.getSystemService(NotificationManager.class);
    Notification notification = new Notification();
    service.startForegroundCompat(101, notification);
    assertTrue(service.foreground);
    // In that fallback the service posts the notification under the given id itself, and
    // stopForegroundCompat cancels it.
    assertSame(notification, shadowOf(notifications).getNotification(101));
    service.stopForegroundCompat(101);
    assertFalse(service.foreground);
    assertNull(shadowOf(notifications).getNotification(101));
  }
}
