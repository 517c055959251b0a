package com.hzyotoy.base.util;

/**
 * Stand-in for the outside base library's ScreenUtil, which no registry serves: the screen's real
 * size in pixels, filled by the app from the display at start.
 */
public class ScreenUtil {
    public static int sRealPixelWidth = 1280;
    public static int sRealPixelHeight = 720;
}
