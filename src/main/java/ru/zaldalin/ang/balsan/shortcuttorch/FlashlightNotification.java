/*
 * Builds the ongoing notification shown while the light is on. Tapping it opens MainActivity with
 * command 0, which MainActivity forwards to LService to switch the light off.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompatBuilder;

import com.gangster.assistiveflashlight.apk.R;

public class FlashlightNotification
{
  public static Notification buildNotification(int mode, Context context)
  {
    Notification notification = createNotificationBuilder(mode, context.getApplicationContext()).build();
    // The ongoing flag is added after building, so the notification can't be swiped away while the
    // light is on.
    notification.flags |= Notification.FLAG_ONGOING_EVENT;
    return notification;
  }
  
  private static NotificationCompatBuilder createNotificationBuilder(int mode, Context context)
  {
    NotificationCompatBuilder builder = new NotificationCompatBuilder(context);
    // Extra "cstring" 0 is the off command in LService, so a tap on the notification turns the
    // light off.
    Intent intent = new Intent(context, MainActivity.class).putExtra("cstring", 0);
    builder.setContentTitle(context.getResources().getString(R.string.notification_title_on));
    builder.setContentText(context.getResources().getString(R.string.notification_text_off));
    // Title and text come from string resources, and PRIORITY_MAX ranks the notification highest
    // on versions that honour priority.
    builder.setSmallIcon(R.drawable.ic_small_on).setPriority(Notification.PRIORITY_MAX);
    // Request code 0 reuses one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Auto-cancel removes the notification once it is tapped.
    builder.setAutoCancel(true);
    builder.setContentIntent(pendingIntent);
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    return builder;
  }
}
