/*
 * Stand-in for the ad library's AdManager (pt.content.library), which no registry serves and no
 * ad network answers here: banners stay empty and the full-screen ad never loads.
 */
package pt.content.library.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdManager {
    public void loadBanner(Context context, ViewGroup container, String placement, Object listener) {
    }

    public void loadBannerAd(Context context, ViewGroup container, String placement, Object listener) {
    }

    public void loadFullAd(Context context, String placement, Object listener) {
    }

    /** False: with no ad network, no full-screen ad is ever loaded. */
    public boolean isFullAdLoaded() {
        return false;
    }

    public void showFullAd() {
    }

    public void destroy() {
    }
}
