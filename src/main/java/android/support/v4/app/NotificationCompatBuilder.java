/*
 * Gathers notification settings, partly in its own fields and partly written straight into the
 * backing notification (icon, time, stream type, flags). build() passes the builder with a fresh
 * extender to NotificationCompatImpl.IMPL, which turns that state into the platform Notification.
 * Setters can be called in any order before build(), and title and text are capped by
 * limitCharSequenceLength as they are stored. build() reads the current state each time, so it can
 * be called again after more setters.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Fluent notification builder; every setter returns this, so calls chain.
 */
public class NotificationCompatBuilder
{
  public CharSequence contentTitle;
  public CharSequence contentText;
  PendingIntent contentIntent;
  PendingIntent fullScreenIntent;
  RemoteViews tickerView;
  public Bitmap largeIcon;
  public CharSequence contentInfo;
  public int number;
  int priority;
  boolean showWhen = true;
  public boolean useChronometer;
  public NotificationCompatStyle style;
  public CharSequence subText;
  int progressMax;
  int progress;
  boolean progressIndeterminate;
  String groupKey;
  boolean groupSummary;
  String sortKey;
  public ArrayList actions = new ArrayList();
  boolean localOnly = false;
  String category;
  Bundle extras;
  int color = 0;
  int visibility = 0;
  Notification publicVersion;
  /**
   * Carries the small icon, time, stream type and flags that the constructor and setters write
   * into it directly.
   */
  public Notification notification = new Notification();
  public Context context;
  public ArrayList people;
  
  /**
   * The notification time defaults to construction time and the stream to the platform default
   * stream.
   */
  public NotificationCompatBuilder(Context context)
  {
    this.context = context;
    this.notification.when = System.currentTimeMillis();
    this.notification.audioStreamType = Notification.STREAM_DEFAULT;
    this.priority = Notification.PRIORITY_DEFAULT;
    this.people = new ArrayList();
  }
  
  // Sets or clears the given flag on the notification.
  private void setFlag(int flag, boolean enable)
  {
    if (enable)
    {
      // OR sets only this bit and keeps any others already set.
      this.notification.flags |= flag;
      return;
    }
    // AND with the complement clears only this bit; with auto-cancel and ongoing both set,
    // disabling auto-cancel leaves ongoing set.
    this.notification.flags &= ~flag;
  }
  
  // Limits text to 5120 characters.
  protected static CharSequence limitCharSequenceLength(CharSequence text)
  {
    // Null passes through unchanged; a 6000-character text keeps its first 5120 characters.
    if ((text != null) && (text.length() > 5120)) {
      text = text.subSequence(0, 5120);
    }
    return text;
  }
  
  /**
   * A fresh getExtender() result is created for every build.
   */
  public Notification build()
  {
    // getExtender is protected, so a subclass can pass its own extender here.
    return NotificationCompatImpl.IMPL.build(this, getExtender());
  }
  
  public NotificationCompatBuilder setSmallIcon(int icon)
  {
    this.notification.icon = icon;
    return this;
  }
  
  public NotificationCompatBuilder setContentIntent(PendingIntent intent)
  {
    this.contentIntent = intent;
    return this;
  }
  
  public NotificationCompatBuilder setLargeIcon(Bitmap largeIcon)
  {
    this.largeIcon = largeIcon;
    return this;
  }
  
  public NotificationCompatBuilder setContentTitle(CharSequence title)
  {
    // Capped to 5120 characters before it is stored; a null title stays null.
    this.contentTitle = limitCharSequenceLength(title);
    return this;
  }
  
  public NotificationCompatBuilder setAutoCancel(boolean enable)
  {
    // Auto-cancel goes on the flags rather than a field, so it reaches the platform notification
    // with the other flags.
    setFlag(Notification.FLAG_AUTO_CANCEL, enable);
    return this;
  }
  
  public NotificationCompatBuilder setPriority(int priority)
  {
    this.priority = priority;
    return this;
  }
  
  public NotificationCompatBuilder setContentText(CharSequence text)
  {
    this.contentText = limitCharSequenceLength(text);
    return this;
  }
  
  protected NotificationCompatBuilderExtender getExtender()
  {
    return new NotificationCompatBuilderExtender();
  }
}
