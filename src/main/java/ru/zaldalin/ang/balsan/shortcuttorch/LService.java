/*
 * Service that owns the flashlight and acts on commands delivered by sendCommand in the "cstring"
 * extra. onCreate picks the implementation through FlashlightFactory. Each start runs
 * handleCommand, which switches the light and keeps flashOn, the foreground notification with id
 * 101 and the service's lifetime in step. Switching on posts the notification, while switching off
 * or failing to switch on stops the service.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.gangster.assistiveflashlight.apk.R;

public class LService extends ForegroundCompatService
{
  private Context appContext;
  private FlashlightController flashlight;
  private boolean flashOn;
  private int command = -1;
  
  public static void sendCommand(Context context, int command)
  {
    Intent intent = new Intent(context, LService.class);
    intent.putExtra("cstring", command);
    // Each call delivers the intent to onStartCommand, creating the service first if it is not
    // running.
    context.startService(intent);
  }
  
  // Command 0 turns the light off, 1 turns it on, 2 toggles it.
  private void handleCommand(Intent intent)
  {
    if (intent != null) {
      // A null intent keeps the previous command, so the last command is repeated; with the
      // initial -1 nothing happens.
      this.command = intent.getIntExtra("cstring", -1);
    }
    switch (this.command)
    {
    default: 
      return;
    case 1: 
      turnOn();
      return;
    case 0: 
      turnOff();
      return;
    case 2: 
      toggle();
      return;
    }
  }
  
  private void turnOn()
  {
    if (!this.flashlight.isOn()) {
      if (this.flashlight.turnOn())
      {
        this.flashOn = true;
        showNotification();
      }
      else
      {
        Toast.makeText(this.appContext, getResources().getString(R.string.camera_not_available), Toast.LENGTH_LONG).show();
        // A failed switch-on shows a toast and ends the service, because there is no lit
        // flashlight to keep it running for.
        stopSelf();
      }
    }
  }
  
  private void turnOff()
  {
    if (this.flashlight.isOn()) {
      if (this.flashlight.turnOff())
      {
        this.flashOn = false;
        cancelNotification();
        stopSelf();
      }
    }
    else
    {
      // An off command to a light that is already off leaves nothing for the service to hold.
      stopSelf();
    }
  }
  
  private void showNotification()
  {
    startForegroundCompat(101, FlashlightNotification.buildNotification(0, this.appContext));
  }
  
  private void cancelNotification()
  {
    stopForegroundCompat(101);
  }
  
  public boolean toggle()
  {
    // The toggle follows flashOn rather than flashlight.isOn.
    if (this.flashOn) {
      turnOff();
    } else {
      turnOn();
    }
    return true;
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    this.appContext = getApplicationContext();
    this.flashlight = FlashlightFactory.create(this.appContext);
  }
  
  @Override
  public void onDestroy()
  {
    Log.i("LedService", "onDestroy()");
    cancelNotification();
    this.flashOn = false;
    super.onDestroy();
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    handleCommand(intent);
    // Not sticky, so the service is not restarted after being killed.
    return START_NOT_STICKY;
  }
}
