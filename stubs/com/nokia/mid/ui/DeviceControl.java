package com.nokia.mid.ui;

/**
 * Stand-in for the phone maker's backlight control, which no served package provides. It only
 * lets the game's call run; there is no backlight to switch here.
 */
public class DeviceControl
{
    public static void setLights(int num, int level)
    {
    }
}
