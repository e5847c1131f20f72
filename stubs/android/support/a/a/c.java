// Stand-in for the renamed notification helper of the Android support library that the app
// bundled; no registry serves it under this name. It hands the builder h on to the platform's
// Notification.Builder.
package android.support.a.a;

import android.app.Notification;

public class c
{
  public static final c a = new c();

  /**
   * Builds the platform notification from what h holds: context, time, small icon, flags, title,
   * text, content intent, large icon and priority.
   */
  public Notification a(h builder, i extender)
  {
    Notification notification = new Notification.Builder(builder.a)
      .setWhen(builder.B.when)
      .setSmallIcon(builder.B.icon)
      .setContentTitle(builder.b)
      .setContentText(builder.c_2)
      .setContentIntent(builder.d)
      .setLargeIcon(builder.g)
      .setPriority(builder.j)
      .build();
    notification.flags |= builder.B.flags;
    return notification;
  }
}
