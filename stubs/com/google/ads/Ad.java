// Stand-in for AdMob's ad type (com.google.ads): what the ad listener is told about.
package com.google.ads;

public interface Ad
{
}
