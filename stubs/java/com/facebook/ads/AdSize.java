// Stand-in for the Facebook Audience Network (no ad service here): the size of a banner.
package com.facebook.ads;

public final class AdSize {
    /** A banner 50 dp high, as wide as its container. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
