package ru.zaldalin.ang.balsan.shortcuttorch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity
  extends Activity
{
  private Context appContext;
  
  // Without a command extra the launch toggles the light.
  private void handleLaunch()
  {
    // sendExtraCommand sends the extra's command where there is one, so this sends only without one.
    if (!sendExtraCommand()) {
      sendCommand(2);
    }
    // The activity shows nothing and finishes right after forwarding.
    finish();
  }
  
  private void sendCommand(int command)
  {
    LService.sendCommand(this.appContext, command);
  }
  
  private boolean sendExtraCommand()
  {
    Intent intent = getIntent();
    if (intent.hasExtra("cstring"))
    {
      sendCommand(intent.getExtras().getInt("cstring"));
      return true;
    }
    return false;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.appContext = getApplicationContext();
    handleLaunch();
  }
}
