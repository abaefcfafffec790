/*
 * Checks that SystemStats.getCpuUsage reports more than half of the CPU busy while one spinning
 * thread per available core runs.
 */
package tmq.cooler.master.util;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SystemStatsTest {
    /**
     * Volatile, so each spinning thread sees the stop set by the test thread and exits, which lets
     * join return.
     */
    private volatile boolean spinning = true;

    @Test
    public void cpuUsageCountsUserTime() throws Exception {
        // Busy loops on every core are user time; left out, the share would stay near zero.
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            Thread thread = new Thread(() -> {
                while (spinning) {
                    Math.sqrt(Math.random());
                }
            });
            thread.start();
            threads.add(thread);
        }
        // The loops run for 100 ms before the reading is taken.
        Thread.sleep(100);
        float usage = SystemStats.getCpuUsage();
        spinning = false;
        for (Thread thread : threads) {
            thread.join();
        }
        // The message carries the measured share if the check fails.
        assertTrue("usage " + usage, usage > 0.5f);
    }
}
