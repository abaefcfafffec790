/*
 * Stand-in for the ad library's ExitHelper (pt.content.library), which no registry serves: it
 * prepares nothing and always lets the back press leave.
 */
package pt.content.library.preferences;

import android.content.Context;

public class ExitHelper {
    public static void prepare(Context context) {
    }

    public static boolean canExit(Context context) {
        return true;
    }
}
