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
    // 0x2 is the ongoing flag, added after building so the notification can't be swiped away while
    // the light is on.
    notification.flags = (0x2 | notification.flags);
    return notification;
  }
  
  private static NotificationCompatBuilder createNotificationBuilder(int mode, Context context)
  {
    NotificationCompatBuilder builder = new NotificationCompatBuilder(context);
    // Command 0 means tapping the notification switches the light off through MainActivity.
    Intent intent = new Intent(context, MainActivity.class).putExtra("cstring", 0);
    builder.setContentTitle(context.getResources().getString(R.string.notification_title_on));
    builder.setContentText(context.getResources().getString(R.string.notification_text_off));
    builder.setSmallIcon(R.drawable.ic_small_on).setPriority(2);
    // 134217728 is FLAG_UPDATE_CURRENT; request code 0 reuses one PendingIntent and refreshes its
    // extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 134217728);
    builder.setAutoCancel(true);
    builder.setContentIntent(pendingIntent);
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    return builder;
  }
}
