/*
 * Remote settings as the database holds them: the bench settings and their version, hassan.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

public class detention {
    public bench assess;
    public long hassan;

}
