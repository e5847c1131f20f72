package android.support.a.a;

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
public class h
{
  public CharSequence b;
  public CharSequence c_2;
  PendingIntent d;
  PendingIntent e;
  RemoteViews f;
  public Bitmap g;
  public CharSequence h;
  public int i;
  int j;
  boolean k = true;
  public boolean l;
  public t m;
  public CharSequence n;
  int o;
  int p;
  boolean q;
  String r;
  boolean s;
  String t;
  public ArrayList u = new ArrayList();
  boolean v = false;
  String w;
  Bundle x;
  int y = 0;
  int z = 0;
  Notification A;
  public Notification B = new Notification();
  public Context a;
  public ArrayList C;
  
  /**
   * The notification time defaults to construction time and the stream to -1, the platform default
   * stream.
   */
  public h(Context context)
  {
    this.a = context;
    this.B.when = System.currentTimeMillis();
    this.B.audioStreamType = -1;
    this.j = 0;
    this.C = new ArrayList();
  }
  
  // Sets or clears the given flag on the notification.
  private void a(int flag, boolean enable)
  {
    if (enable)
    {
      Notification notification = this.B;
      notification.flags = (flag | notification.flags);
      return;
    }
    Notification notification = this.B;
    notification.flags = (~flag & notification.flags);
  }
  
  // Limits text to 5120 characters.
  protected static CharSequence c(CharSequence text)
  {
    // Null passes through unchanged; a 6000-character text keeps its first 5120 characters.
    if ((text != null) && (text.length() > 5120)) {
      text = text.subSequence(0, 5120);
    }
    return text;
  }
  
  /**
   * A fresh b() result is created for every build.
   */
  public Notification a()
  {
    return c.a.a(this, b());
  }
  
  public h a(int icon)
  {
    this.B.icon = icon;
    return this;
  }
  
  public h a(PendingIntent intent)
  {
    this.d = intent;
    return this;
  }
  
  public h a(Bitmap largeIcon)
  {
    this.g = largeIcon;
    return this;
  }
  
  public h a(CharSequence title)
  {
    this.b = c(title);
    return this;
  }
  
  public h a(boolean enable)
  {
    // 16 is the platform auto-cancel flag bit.
    a(16, enable);
    return this;
  }
  
  public h b(int value)
  {
    this.j = value;
    return this;
  }
  
  public h b(CharSequence text)
  {
    this.c_2 = c(text);
    return this;
  }
  
  protected i b()
  {
    return new i();
  }
}
