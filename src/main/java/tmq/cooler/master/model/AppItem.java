/*
 * Holds one app for the list: its label, icon and package name, a priority set by the caller, and
 * a selected flag that starts true.
 */
package tmq.cooler.master.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    public String name;
    public Drawable icon;
    public boolean selected;
    public String packageName;
    public int priority;

    public AppItem(String name, Drawable icon, String packageName, int priority) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.priority = priority;
        this.selected = true;
    }
}
