/*
 * Runs tasks on a fixed-size thread pool whose waiting queue is ordered by task priority instead
 * of arrival order. submit wraps each Runnable in a PriorityFuture so the PriorityBlockingQueue
 * can compare entries. adjustPoolSize resizes the pool from a NetworkInfo reading, giving more
 * threads to faster connections.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    /**
     * Three core and maximum threads with zero keep-alive; because the priority queue is
     * unbounded, work beyond three running tasks waits in the queue instead of growing the pool.
     */
    public PriorityExecutor() {
        super(3, 3, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new ExecutorConfig.RejectedTaskHandler());
    }

    /**
     * Core and maximum are kept equal so the pool stays fixed-size; with an unbounded queue only
     * the core size decides how many threads run.
     */
    public final void setPoolSize(int poolSize) {
        setCorePoolSize(poolSize);
        setMaximumPoolSize(poolSize);
    }

    /**
     * Wi-Fi, WiMAX and Ethernet get 4 threads; LTE, HSPAP and eHRPD 3; UMTS, CDMA and EVDO 2; GPRS
     * and EDGE 1; no connection, other mobile subtypes and other types 3.
     */
    public void adjustPoolSize(NetworkInfo info) {
        if (info == null || !info.isConnectedOrConnecting()) {
            setPoolSize(3);
        } else {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    setPoolSize(4);
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            setPoolSize(3);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            setPoolSize(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            setPoolSize(1);
                            break;
                        default:
                            setPoolSize(3);
                    }
                    break;
                default: {
                    setPoolSize(3);
                }
            }
        }
    }

    @NonNull
    @Override
    public Future<?> submit(@NonNull Runnable task) {
        // Wrapping lets the priority queue order the task; the returned future's get() yields null
        // on completion because the result passed in is null.
        Objects.requireNonNull(task);
        PriorityFuture future = new PriorityFuture(task);
        execute(future);
        return future;
    }

    public static final class PriorityFuture extends FutureTask<Runnable>
            implements Comparable<PriorityFuture> {

        public final Object task;

        public PriorityFuture(@NonNull Runnable runnable) {
            super(runnable, null);
            task = runnable;
        }

        @Override
        public int compareTo(PriorityFuture another) {
            Priority me = Priority.NORMAL;
            if (task instanceof PrioritizedTask) {
                me = ((PrioritizedTask) task).getPriority();
            }

            Priority him = Priority.NORMAL;
            if (another.task instanceof PrioritizedTask) {
                him = ((PrioritizedTask) another.task).getPriority();
            }

            return him.ordinal() - me.ordinal();
        }
    }

}
