/*
 * Holds one bench record together with a long value named hassan.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

public class detention {
    public bench assess;
    public long hassan;

}
