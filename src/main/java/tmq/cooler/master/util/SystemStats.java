package tmq.cooler.master.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemStats {

    // Share of non-idle CPU time between two samples of /proc/stat
    public static float getCpuUsage() {
        String line;
        long beforeBusyTime = 0;
        long beforeIdleTime = 0;
        try {
            // Fields after "cpu" are jiffy counters; t[1] is user time and t[4] is idle; busy time
            // sums t[1] to t[8] without idle.
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            line = reader.readLine();
            String[] t = line.split(" +");
            beforeIdleTime = Long.parseLong(t[4]);
            beforeBusyTime = Long.parseLong(t[1]);
            beforeBusyTime += Long.parseLong(t[2]);
            beforeBusyTime += Long.parseLong(t[3]);
            beforeBusyTime += Long.parseLong(t[5]);
            beforeBusyTime += Long.parseLong(t[6]);
            beforeBusyTime += Long.parseLong(t[7]);
            beforeBusyTime += Long.parseLong(t[8]);
            try {
                // The two samples are 360 ms apart; shorter gaps give fewer jiffies and a noisier
                // ratio.
                Thread.sleep(360);
            } catch (Exception e) {
            }
            // Rereading after seek returns fresh kernel values because /proc files are regenerated
            // on each read.
            reader.seek(0);
            line = reader.readLine();
            reader.close();
            t = line.split(" +");
            long afterIdleTime = Long.parseLong(t[4]);
            long afterBusyTime = Long.parseLong(t[1]);
            afterBusyTime += Long.parseLong(t[2]);
            afterBusyTime += Long.parseLong(t[3]);
            afterBusyTime += Long.parseLong(t[5]);
            afterBusyTime += Long.parseLong(t[6]);
            afterBusyTime += Long.parseLong(t[7]);
            afterBusyTime += Long.parseLong(t[8]);
            // Ratio of busy delta to busy plus idle delta; e.g. busy 30 and idle 70 give 0.3.
            // Equal samples make the divisor zero and yield NaN.
            return (float) (afterBusyTime - beforeBusyTime) / ((afterBusyTime + afterIdleTime) - (beforeBusyTime + beforeIdleTime));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached only on IOException; a malformed line throws an unchecked exception instead.
        return 0;
    }

    public static float getAvailableMemoryRatio(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // MemoryInfo.totalMem exists only from Jelly Bean; older devices fall back to
        // /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return (float) ((double) mi.availMem / mi.totalMem);
        }
        // getTotalMemory reports kilobytes while availMem is bytes, so it is turned into bytes.
        return (float) ((double) mi.availMem / (getTotalMemory() * 1024));
    }

    // Last number on the first line of /proc/meminfo
    public static double getTotalMemory() {
        double res = 0.0;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String firstLine = reader.readLine();
            Matcher m = Pattern.compile("(\\d+)").matcher(firstLine);
            String lastNumber = "";
            // Keeps the last digit run on the line, e.g. "MemTotal: 2048000 kB" gives 2048000.
            while (m.find()) {
                lastNumber = m.group(1);
            }
            reader.close();
            // An empty line leaves lastNumber empty and Double.parseDouble throws
            // NumberFormatException, which is not caught.
            res = Double.parseDouble(lastNumber);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
