package ru.zaldalin.ang.balsan.shortcuttorch;

/**
 * isOn reports the controller's own state; turnOn and turnOff return true only on success.
 */
public abstract interface FlashlightController
{
  public abstract boolean isOn();
  
  public abstract boolean turnOff();
  
  public abstract boolean turnOn();
}
