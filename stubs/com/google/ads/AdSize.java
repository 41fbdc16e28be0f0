// Stand-in for the AdMob SDK's AdSize: the two sizes the activity asks for.
package com.google.ads;

public enum AdSize { BANNER, IAB_MRECT }
