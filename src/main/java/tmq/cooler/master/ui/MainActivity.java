/*
 * Shows the phone's battery temperature on a scrolling line chart, along with CPU and memory
 * percentages, and sends the main button to one of two screens. A background thread started in
 * onCreate polls SystemStats every two seconds. Each cycle it posts a UsageEvent through EventBus,
 * which onMessageEvent applies to the progress bars, and asks the UI thread to run refreshChart.
 * The battery broadcast receiver, registered only between onResume and onPause, keeps the
 * temperature field current, and refreshChart reads it to animate one new chart point per cycle.
 * setupChart must build the three data sets before the thread starts, since refreshChart and the
 * receiver use them without checks.
 */
package tmq.cooler.master.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import cp.phone.cooler.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pt.content.library.ads.AdManager;
import pt.content.library.preferences.ExitHelper;
import pt.content.library.startup.AdInitializer;
import tmq.cooler.master.receiver.AlarmReceiver;
import tmq.cooler.master.util.AlarmScheduler;
import tmq.cooler.master.util.MathUtils;
import tmq.cooler.master.util.SystemStats;

public class MainActivity extends AppCompatActivity {
    /**
     * Carries one CPU and memory sample from the polling thread to the main thread; both ratios
     * become whole percentages when the event is built.
     */
    public class UsageEvent {
        public int cpu;
        public int mem;

        /**
         * Scales by 100 and truncates toward zero, so a ratio of 0.456 becomes 45 and 1.0 becomes
         * 100.
         */
        public UsageEvent(float cpu, float mem) {
            this.cpu = (int) (cpu * 100);
            this.mem = (int) (mem * 100);
        }
    }

    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.tempValue)
    TextView tempValue;
    @BindView(R.id.tempStatus)
    TextView tempStatus;
    @BindView(R.id.find)
    Button find;
    @BindView(R.id.cpuPercent)
    TextView cpuPercent;
    @BindView(R.id.cpuProgress)
    ProgressBar cpuProgress;
    @BindView(R.id.memPercent)
    TextView memPercent;
    @BindView(R.id.memProgress)
    ProgressBar memProgress;
    Handler uiHandler;
    /**
     * Latest battery temperature in degrees; 40 is used until the first battery broadcast arrives.
     */
    float temperature = 40;
    /**
     * Loop flag for the polling thread; once it is cleared in onDestroy, the thread exits after
     * its current sleep ends.
     */
    boolean running = true;
    final long refreshInterval = 2000L;
    @BindView(R.id.linearLayoutAds)
    LinearLayout linearLayoutAds;
    /**
     * Time in milliseconds read from the "clear_time" preference on each resume; it is 0 when that
     * key has never been written.
     */
    long clearTime = 0;
    /**
     * Set by the first battery broadcast, so the history is seeded only once.
     */
    boolean dataLoaded = false;
    /**
     * Invisible helper points that refreshChart places one x step ahead of the history.
     */
    private LineDataSet guideSeries;
    /**
     * Single entry drawn as a circle that marks the newest reading.
     */
    private LineDataSet pointSeries;
    /**
     * The drawn temperature line; its entry count doubles as the x position of the next reading.
     */
    private LineDataSet historySeries;
    AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.content_main);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // The delayed chart steps in refreshChart are posted here, so they run on the main thread.
        uiHandler = new Handler(Looper.getMainLooper());
        // Must run before the polling thread starts, since refreshChart dereferences all three
        // data sets.
        setupChart();
        memProgress.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.buttonColor), PorterDuff.Mode.SRC_IN);
        cpuProgress.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.buttonColor), PorterDuff.Mode.SRC_IN);
        // Polls once per refreshInterval for the whole life of the activity, including while it is
        // paused; only EventBus delivery stops then, because registration is tied to onResume and
        // onPause.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    EventBus.getDefault().post(new UsageEvent(
                            SystemStats.getCpuUsage(),
                            SystemStats.getAvailableMemoryRatio(getApplicationContext())
                    ));
                    // Chart views may only be touched on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshChart();
                        }
                    });
                    try {
                        Thread.sleep(refreshInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        adManager.loadBanner(getApplicationContext(), linearLayoutAds, "banner_main", null);
        ExitHelper.prepare(getApplicationContext());
        AdInitializer.start(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a value stored while another screen was in front affects the
        // next button click.
        clearTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("clear_time", 0);
        // Registering here and unregistering in onPause means UsageEvents posted while paused are
        // not delivered to this activity.
        EventBus.getDefault().register(this);
        // The battery-changed broadcast is sticky, so the current reading arrives right after
        // registering and seeds the chart without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        ExitHelper.prepare(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(batteryReceiver);
        // Runs only while the "first_use" key is absent. It schedules an AlarmReceiver alarm 300
        // seconds (300 * 1000 ms) from now, passing a clock-derived value in the range 0 to 2999,
        // then writes the key so later pauses skip this block.
        if (!(PreferenceManager.getDefaultSharedPreferences(this)).contains("first_use")) {
            AlarmScheduler.scheduleAlarm(this, System.currentTimeMillis() + 300 * 1000, AlarmReceiver.class, System.currentTimeMillis() % 3000, null);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_use", false).apply();
        }

    }

    @Override
    public void onBackPressed() {
        // When ExitHelper.canExit returns false, the back press is consumed and the activity stays
        // open.
        if (ExitHelper.canExit(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        super.onDestroy();
        // Stops the polling loop after its current sleep.
        running = false;
    }

    @OnClick(R.id.find)
    public void onViewClicked() {
        // The window covers the 900000 ms (15 * 60 * 1000) after clearTime, with both ends
        // exclusive; with clearTime 0 it lies at the start of the epoch, so a missing preference
        // always leads to FindAppActivity.
        Intent intent;
        // Within 15 minutes of the last cleaning, skip the app search
        if (System.currentTimeMillis() > clearTime
                && System.currentTimeMillis() < clearTime + 15 * 60 * 1000) {
            intent = new Intent(this, Cooler2Activity.class);
        } else {
            intent = new Intent(this, FindAppActivity.class);
        }
        startActivity(intent);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The battery temperature extra is in tenths of a degree
            int t = intent.getIntExtra("temperature", 0);
            // For example, an extra of 356 gives 35.6, and a missing extra gives 0.
            temperature = (float) t / 10;
            // The first broadcast fills six equal points at x 0 through 5, matching the six-point
            // visible range so the line starts at full width, and only then makes the chart
            // visible.
            if (!dataLoaded) {
                for (int i = 0; i < 6; i++) {
                    float data = MathUtils.round(temperature, 1).floatValue();
                    historySeries.addEntry(new Entry(historySeries.getEntryCount(), data));
                }
                chart.setVisibility(View.VISIBLE);
            }
            dataLoaded = true;
        }
    };

    void refreshChart() {
        // Adds a random offset in [0, 1) to the current reading and passes the sum through
        // MathUtils.round with scale 1; this one value feeds every step below.
        final float temp = MathUtils.round(temperature + (float) Math.random(), 1).floatValue();
        chart.setVisibleXRangeMaximum(6);
        // The invisible guide points keep the next reading inside the visible range
        guideSeries.getEntryForIndex(0).setX(historySeries.getEntryCount() + 1);
        guideSeries.getEntryForIndex(1).setX(historySeries.getEntryCount() + 1);
        guideSeries.getEntryForIndex(2).setX(historySeries.getEntryCount() + 1);
        // The three y values span temp - 5 to temp + 5, so with auto-scaling the visible axis
        // keeps at least a 10-degree band around the new reading.
        guideSeries.getEntryForIndex(0).setY(temp);
        guideSeries.getEntryForIndex(1).setY(temp - 5);
        guideSeries.getEntryForIndex(2).setY(temp + 5);
        guideSeries.notifyDataSetChanged();
        // Scrolls the view over 500 ms toward x = count + 1, where the guides now sit.
        chart.moveViewToAnimated(historySeries.getEntryCount() + 1, temp, null, 500);
        // The delays form one sequence: at 500 ms the marker circle is hidden, at 1000 ms it
        // reappears at x = count with the new value and the labels update, and at 1200 ms the
        // history gains that point. With six entries, the guides go to x 7 and both the marker and
        // the new entry go to x 6, raising the count to 7 for the next cycle. The 2000 ms polling
        // interval normally lets this sequence finish before the next call.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pointSeries.setDrawCircles(false);
                chart.invalidate();
            }
        }, 500);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The history still has the same count here, because its new entry is only added
                // at 1200 ms, so the marker lands exactly where that entry will go.
                pointSeries.getEntryForIndex(0).setX(historySeries.getEntryCount());
                pointSeries.getEntryForIndex(0).setY(temp);
                pointSeries.notifyDataSetChanged();
                pointSeries.setDrawCircles(true);
                chart.invalidate();
                tempValue.setText(temp + "");
                // Only values strictly above 40 show the alert in red; 40.0 itself counts as fine.
                if (temp > 40) {
                    tempStatus.setText(R.string.temp_alert);
                    tempStatus.setTextColor(Color.RED);
                } else {
                    tempStatus.setText(R.string.temp_is_ok);
                    tempStatus.setTextColor(Color.WHITE);
                }
            }
        }, 1000);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                historySeries.addEntry(new Entry(historySeries.getEntryCount(), temp));
                historySeries.notifyDataSetChanged();
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        }, 1200);
    }

    /**
     * Builds the three data sets in draw order (history, guides, marker) and configures the chart
     * with only the right y axis shown and touch disabled.
     */
    void setupChart() {

        YAxis axis = chart.getAxisRight();
        axis.setGridColor(Color.parseColor("#6fffffff"));
        axis.setTextColor(Color.WHITE);
        axis.setAxisLineWidth(0.01f);
        axis.setCenterAxisLabels(true);
        axis.setDrawAxisLine(false);
        axis.setDrawTopYLabelEntry(true);

        List<Entry> data = new ArrayList<>();
        historySeries = new LineDataSet(data, null);
        historySeries.setDrawCircles(false);
        historySeries.setDrawValues(false);
        historySeries.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        historySeries.setLineWidth(5f);

        guideSeries = new LineDataSet(new ArrayList<Entry>(), null);
        guideSeries.setDrawCircles(false);
        guideSeries.setDrawValues(false);
        // Colour 0 is fully transparent ARGB, so the guides affect scaling but are never seen.
        guideSeries.setColor(0);
        // Exactly three guide entries are needed because refreshChart reads indexes 0 to 2; x 7
        // sits just past the six seeded points.
        guideSeries.addEntry(new Entry(7f, 0f));
        guideSeries.addEntry(new Entry(7f, 0f));
        guideSeries.addEntry(new Entry(7f, 0f));

        pointSeries = new LineDataSet(new ArrayList<Entry>(), null);
        pointSeries.setDrawValues(false);
        pointSeries.setDrawCircleHole(true);
        pointSeries.setCircleHoleRadius(5);
        pointSeries.setCircleColorHole(getResources().getColor(R.color.buttonColor));
        pointSeries.setCircleRadius(8);
        // refreshChart reads index 0, so this placeholder must exist before the first cycle.
        pointSeries.addEntry(new Entry(0, 0));
        LineData dataset = new LineData(historySeries);
        dataset.addDataSet(guideSeries);
        dataset.addDataSet(pointSeries);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.getDescription().setEnabled(false);
        chart.setVisibleXRangeMaximum(6);
        chart.setData(dataset);
        chart.getAxisLeft().setStartAtZero(false);
        chart.setTouchEnabled(false);
    }

    /**
     * Runs on the main thread whatever thread posted the event, so the views can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UsageEvent usage) {
        cpuPercent.setText(usage.cpu + "%");
        cpuProgress.setProgress(usage.cpu);
        memPercent.setText(usage.mem + "%");
        memProgress.setProgress(usage.mem);
    }
}
