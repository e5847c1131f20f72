/*
 * Drives the app under Robolectric the way a phone would. start() adds camera "0" and then feeds
 * each word of the launches property to launch(), which builds the matching intent and runs it
 * through the activity and any service starts it queues. launch() then reports the torch state,
 * the notification title and text, and any new toast. The service controller is kept across
 * launches, so later starts reach the same LService until it stops itself. TorchTest calls
 * withCamera, launch, notification and torchOn directly.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, as a phone does it: launches MainActivity, delivers service starts to the one
 * running LService and destroys it once it stops itself. Run by the README's start command:
 * mvn -q test -Dtest=Phone -Dlaunches="icon 1 tap"
 */
@RunWith(RobolectricTestRunner.class)
public class Phone
{
  final Application app = RuntimeEnvironment.getApplication();
  final CameraManager cameraManager = app.getSystemService(CameraManager.class);
  ServiceController<LService> service;

  @Test
  public void start() throws Exception
  {
    withCamera();
    // Without the property only one icon launch runs; words are split on any run of whitespace.
    for (String word : System.getProperty("launches", "icon").trim().split("\\s+")) {
      System.out.println(word + ": " + launch(word));
    }
  }

  Phone withCamera() throws Exception
  {
    shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    cameraManager.setTorchMode("0", false);
    return this;
  }

  /** "icon" as the launcher, a number as a shortcut with that command, "tap" on the notification. */
  String launch(String word)
  {
    // Counted before launching so that only a toast from this launch is reported.
    int toasts = ShadowToast.shownToastCount();
    Intent intent;
    if (word.equals("icon")) {
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    } else if (word.equals("tap")) {
      Notification shown = notification();
      // With no notification posted, a tap starts nothing and only the state is reported.
      intent = shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
    } else {
      // Any other word must parse as an int, or NumberFormatException ends the run.
      intent = new Intent(app, MainActivity.class).putExtra("cstring", Integer.parseInt(word));
    }
    if (intent != null) {
      start(intent);
    }
    Notification shown = notification();
    return "torch " + (torchOn() ? "on" : "off")
      + "; notification " + (shown == null ? "none"
        : "\"" + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" / \""
          + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"")
      + "; toast " + (ShadowToast.shownToastCount() > toasts ? "\"" + ShadowToast.getTextOfLatestToast() + "\"" : "none");
  }

  private void start(Intent intent)
  {
    try {
      Class<?> activity = Class.forName(intent.getComponent().getClassName());
      Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).create();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    // Drains every service start the activity queued; the running service receives each one
    // instead of a new instance being built.
    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
      if (service == null) {
        service = Robolectric.buildService(LService.class, started).create();
      }
      service.withIntent(started).startCommand(0, 0);
      if (shadowOf(service.get()).isStoppedBySelf()) {
        // Destroyed and cleared once it stops itself, so the next start builds a fresh service and
        // tests can check that service is null.
        service.destroy();
        service = null;
      }
    }
  }

  Notification notification()
  {
    return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
  }

  boolean torchOn()
  {
    try {
      return shadowOf(cameraManager).getTorchMode("0");
    } catch (IllegalArgumentException noCamera) {
      return false;
    }
  }
}
