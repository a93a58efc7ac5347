/*
 * Keeps a rolling average of cost samples over the last 3000 ms and reports it once a second
 * through a callback. putCost appends a timestamped sample and adds it to a running sum; the timer
 * task calls calAverageCost with the current wall-clock time, which evicts samples older than the
 * window and divides the sum by the count. Timestamps passed to putCost must be epoch milliseconds
 * to compare with that clock.
 */
package cn.rongcloud.beauty;

import java.util.Date;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class TimeCostUtil {
    public interface CostTimeEvents {
        void costTime(int cost);
    }

    private static final int COST_INTERVAL = 3000;//3s内的时间数计算均值返回

    static class CostEntry {
        long timestamp;
        long costTime;

        public CostEntry(long timestamp, long costTime) {
            this.timestamp = timestamp;
            this.costTime = costTime;
        }
    }

    private Queue<CostEntry> queue = new LinkedBlockingDeque<>();
    private Timer timer;
    private long sumCost = 0;

    /**
     * Each recursive step drops one stale head entry. Example: costs 10 at 0 ms and 20 at 2500 ms,
     * checked at 3200 ms: the first is evicted, sumCost becomes 20, result 20/1 = 20. Empty queue
     * or zero sum gives 0.
     */
    private synchronized long calAverageCost(long currentTimeStamp) {
        if (queue.isEmpty() || sumCost == 0) return 0;
        long firstTimestamp = queue.peek().timestamp;
        if (currentTimeStamp - firstTimestamp < COST_INTERVAL) {
            return sumCost / queue.size();
        } else {
            sumCost -= queue.poll().costTime;
            return calAverageCost(currentTimeStamp);
        }

    }

    /**
     * Also empties the samples, so a later start begins with a fresh average.
     */
    public boolean cancel() {
        if (timer != null) {
            timer.cancel();
        }
        queue.clear();
        sumCost = 0;
        return true;
    }

    public synchronized void putCost(long timeStamp, long costTime) {
        queue.offer(new CostEntry(timeStamp, costTime));
        sumCost += costTime;
    }

    /**
     * Replaces any running timer; the first report fires immediately, then every 1000 ms.
     */
    public void start(final CostTimeEvents timeEvents) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (timeEvents != null) {
                    timeEvents.costTime((int) calAverageCost(new Date().getTime()));
                }

            }
        };
        timer.schedule(task, 0, 1000);
    }
}
