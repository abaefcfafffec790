/*
 * Connects MainActivity's annotated fields to the views of its layout and wires the find button's
 * click to onViewClicked. The constructor looks up each required view by id and type and assigns
 * it to the target. unbind reverses this by clearing every field and detaching the click listener;
 * a second unbind call returns at once because target is already null.
 */
package tmq.cooler.master.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import cp.phone.cooler.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept so that unbind can remove the listener set on it, which holds a reference to the
     * activity.
     */
    private View findView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        target.tempValue = Utils.findRequiredViewAsType(source, R.id.tempValue, "field 'tempValue'", TextView.class);
        target.tempStatus = Utils.findRequiredViewAsType(source, R.id.tempStatus, "field 'tempStatus'", TextView.class);
        // The find view is looked up once and used both for the field and for the click listener;
        // the debouncing listener ignores rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.find, "field 'find' and method 'onViewClicked'");
        target.find = Utils.castView(view, R.id.find, "field 'find'", Button.class);
        findView = view;
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.cpuPercent = Utils.findRequiredViewAsType(source, R.id.cpuPercent, "field 'cpuPercent'", TextView.class);
        target.cpuProgress = Utils.findRequiredViewAsType(source, R.id.cpuProgress, "field 'cpuProgress'", ProgressBar.class);
        target.memPercent = Utils.findRequiredViewAsType(source, R.id.memPercent, "field 'memPercent'", TextView.class);
        target.memProgress = Utils.findRequiredViewAsType(source, R.id.memProgress, "field 'memProgress'", ProgressBar.class);
        target.linearLayoutAds = Utils.findRequiredViewAsType(source, R.id.linearLayoutAds, "field 'linearLayoutAds'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.chart = null;
        target.tempValue = null;
        target.tempStatus = null;
        target.find = null;
        target.cpuPercent = null;
        target.cpuProgress = null;
        target.memPercent = null;
        target.memProgress = null;
        target.linearLayoutAds = null;
        target = null;

        // The listener reaches the activity through the final constructor parameter, not the
        // field, so clearing target alone would not release it.
        findView.setOnClickListener(null);
        findView = null;
    }
}
