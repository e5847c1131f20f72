/*
 * Light control in which each switch reports success and isOn reports the current state.
 */
package ru.zaldalin.ang.balsan.shortcuttorch;

public interface FlashlightController
{
  boolean isOn();
  
  boolean turnOff();
  
  boolean turnOn();
}
