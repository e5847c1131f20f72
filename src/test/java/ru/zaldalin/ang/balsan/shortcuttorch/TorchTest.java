package ru.zaldalin.ang.balsan.shortcuttorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.gangster.assistiveflashlight.apk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launches a user makes, with the phone's part done by Phone. */
@RunWith(RobolectricTestRunner.class)
public class TorchTest
{
  @Test
  public void theIconTurnsTheTorchOnWithItsNotificationAndThenOff() throws Exception
  {
    Phone phone = new Phone().withCamera();
    phone.launch("icon");
    assertTrue(phone.torchOn());
    Notification shown = phone.notification();
    assertSame(shown, shadowOf(phone.service.get()).getLastForegroundNotification());
    assertEquals(phone.app.getString(R.string.notification_title_on), shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    assertEquals(phone.app.getString(R.string.notification_text_off), shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    assertEquals(R.drawable.ic_small_on, shown.getSmallIcon().getResId());
    assertNotNull(shown.getLargeIcon());
    assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals(0, tap.getIntExtra("cstring", -1));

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
    phone.launch("1");
    assertTrue(phone.torchOn());
    assertSame(shown, phone.notification());
    phone.launch("0");
    assertFalse(phone.torchOn());
    assertNull(phone.service);
    phone.launch("0");
    assertFalse(phone.torchOn());
    assertNull(phone.notification());
    phone.launch("2");
    assertTrue(phone.torchOn());
    shown = phone.notification();
    phone.launch("5");
    assertTrue(phone.torchOn());
    assertSame(shown, phone.notification());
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
    shadowOf(phone.cameraManager).removeCamera("0");
    phone.launch("icon");
    assertSame(shown, phone.notification());
    assertNotNull(phone.service);
  }
}
