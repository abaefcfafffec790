/*
 * Scans running apps, lists the non-system ones other than itself, and on the clear button kills
 * the selected ones in the background. onResume registers on EventBus and starts a worker that
 * waits two seconds, builds the list through loadRunningApps and posts a String event.
 * onMessageEvent runs on the main thread, animates the loader away, refreshes the adapter and
 * slides in the clear button. onPause unregisters, blocks a pending post and finishes, so each
 * visit gets a single scan. Clearing records clear_time, which silences temperature warnings for
 * 15 minutes.
 */
package tmq.cooler.master.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.tuyenmonkey.mkloader.MKLoader;

import cp.phone.cooler.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tmq.cooler.master.model.AppItem;
import tmq.cooler.master.ui.apdater.ListAppAdapter;

public class FindAppActivity extends AppCompatActivity {
    private FirebaseAnalytics firebaseAnalytics;
    @BindView(R.id.rotateloading)
    MKLoader rotateloading;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.clear)
    Button clear;
    /**
     * The adapter holds appList itself, so the list is cleared and refilled in place, never
     * reassigned.
     */
    ListAppAdapter adapter;
    @BindView(R.id.scan)
    TextView scan;
    List<AppItem> appList = new ArrayList<>();
    /**
     * Set on the main thread and read by the scan worker; it becomes false in onPause so that a
     * late scan posts nothing.
     */
    boolean scanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_find_app);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        list.setLayoutManager(layoutManager);
        adapter = new ListAppAdapter(this, appList);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Runs on a background thread and fills a list of its own; the list the adapter shows is only
     * replaced on the main thread, and the adapter is notified later there.
     */
    void loadRunningApps() {
        final List<AppItem> found = new ArrayList<>();
        final PackageManager pm = getPackageManager();
        List<AndroidAppProcess> running = AndroidProcesses.getRunningAppProcesses();
        // Any exception from sorting is printed, and the list is then used in its current order.
        try {
            // Larger processes first
            Collections.sort(running, new Comparator<AndroidAppProcess>() {
                @Override
                public int compare(AndroidAppProcess o1, AndroidAppProcess o2) {
                    return compareProcesses(o1, o2);
                }

                public int compareProcesses(AndroidAppProcess p1, AndroidAppProcess p2) {
                    int bySize;
                    // A null process compares equal to everything, so it stays wherever the sort
                    // leaves it.
                    if (p1 != null && p2 != null) {
                        try {
                            // Equal sizes compare as 0, so the order stays consistent for Timsort.
                            long size1 = p1.statm().getSize(), size2 = p2.statm().getSize();
                            // Negating the result gives descending order. For example, sizes 900
                            // and 400 give bySize 1, which is returned as -1, so the 900 process
                            // comes first.
                            bySize = size1 > size2 ? 1 : (size1 < size2 ? -1 : 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // When statm cannot be read, the result after negation is -1, so p1 is
                            // placed ahead of p2.
                            bySize = 1;
                        }
                        return -bySize;
                    } else return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (AndroidAppProcess process : running) {
            try {
                // A package that cannot be resolved raises NameNotFoundException and is skipped.
                PackageInfo packageInfo = process.getPackageInfo(this, 0);
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        process.getPackageName().compareTo(getPackageName()) == 0) {
                    // system apps and this app itself are not listed
                } else {
                    // The statm result is unused, but a process whose statm read throws
                    // IOException is left out of the list.
                    process.statm();
                    // Each app enters with selected true and priority 1.
                    AppItem app = new AppItem(appName, packageInfo.applicationInfo.loadIcon(pm), process.getPackageName(), 1);
                    found.add(app);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appList.clear();
                appList.addAll(found);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // scanning is set before the worker starts, so its post goes through unless onPause runs
        // first.
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two-second pause happens on the worker, so the screen keeps showing the
                    // loader meanwhile.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FindAppActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                loadRunningApps();
                // Posted from the worker; the MAIN thread mode queues onMessageEvent to the main
                // thread after the list swap that loadRunningApps queued.
                if (scanning)
                    EventBus.getDefault().post("ok");
            }
        }).start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering pairs with the register in onResume. Finishing means the scan does not
        // resume when the user returns.
        EventBus.getDefault().unregister(this);
        scanning = false;
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String s) {
        // The String's content is not used, so any String posted while this activity is registered
        // triggers the animation.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_out);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rotateloading.setVisibility(View.INVISIBLE);
                // The adapter is refreshed only after the loader has animated out, so the new rows
                // appear once it is gone.
                adapter.notifyDataSetChanged();
                clear.setVisibility(View.VISIBLE);
                Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                // A 500 ms start offset delays the clear button's slide-in after the loader
                // disappears.
                animation1.setStartOffset(500);
                clear.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotateloading.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // The scan label fades over 300 ms while the loader scales out.
        animation1.setDuration(300);
        scan.startAnimation(animation1);
    }

    @OnClick(R.id.clear)
    public void onViewClicked() {
        // clear_time is saved before apps are killed, and CheckTempService skips warnings for 15
        // minutes after it.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putLong("clear_time", System.currentTimeMillis()).apply();
        killBackgroundApps();
        // Finishing removes this screen, so going back from Cooler2Activity does not return to it.
        finish();
    }

    private void killBackgroundApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Killing runs on a worker that reads appList there, and only items with selected
                // true are passed to killBackgroundProcesses.
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (AppItem item : appList) {
                    if (item.selected)
                        am.killBackgroundProcesses(item.packageName);
                }
            }
        }).start();
        // Cooler2Activity starts immediately, without waiting for the kills.
        startActivity(new Intent(this, Cooler2Activity.class));
    }
}
