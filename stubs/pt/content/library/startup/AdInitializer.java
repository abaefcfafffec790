/*
 * Stand-in for the ad library's AdInitializer (pt.content.library), which no registry serves:
 * there is no ad network to start.
 */
package pt.content.library.startup;

import android.content.Context;

public class AdInitializer {
    public static void start(Context context) {
    }
}
