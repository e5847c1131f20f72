// Stand-in for the notification helper of the Android support library that the app bundled; no
// registry serves it under this name. It hands the builder on to the platform's
// Notification.Builder.
package android.support.v4.app;

import android.app.Notification;

public class NotificationCompatImpl
{
  public static final NotificationCompatImpl IMPL = new NotificationCompatImpl();

  /**
   * Builds the platform notification from what the builder holds: context, time, small icon, flags,
   * title, text, content intent, large icon and priority.
   */
  public Notification build(NotificationCompatBuilder builder, NotificationCompatBuilderExtender extender)
  {
    // Ignores the extender and drops contentInfo, number, subText, progress and actions, which the
    // support library's version carries over.
    Notification notification = new Notification.Builder(builder.context)
      .setWhen(builder.notification.when)
      .setSmallIcon(builder.notification.icon)
      .setContentTitle(builder.contentTitle)
      .setContentText(builder.contentText)
      .setContentIntent(builder.contentIntent)
      .setLargeIcon(builder.largeIcon)
      .setPriority(builder.priority)
      .build();
    notification.flags |= builder.notification.flags;
    return notification;
  }
}
