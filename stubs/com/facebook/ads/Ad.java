/*
 * Stand-in for the Facebook Audience Network SDK's Ad, which cannot be had here.
 */
package com.facebook.ads;

public interface Ad {
}
