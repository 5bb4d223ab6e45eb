/*
 * Plain data holder that Gson fills from the JSON stored under the "hotspot" preference; the
 * activities read spectator31, spectator32, spectator41, fernando, gaming and ilancheliyan from
 * it.
 */
package com.prisanex.jeepwallpaper.wallpaperhd;

public class bench {
    public long clinic;
    public String fernando;
    public long francaise;
    public long gaming;
    public String ilancheliyan;
    public long mohul;
    public long sanctions;
    public String spectator11;
    public String spectator12;
    public String spectator21;
    public String spectator22;
    public String spectator31;
    public String spectator32;
    public String spectator41;
    public String spectator42;
    public String surplus;
    public String zipper;
}
