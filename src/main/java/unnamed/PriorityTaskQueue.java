/*
 * A blocking, unbounded priority queue of tasks in which the head is handed out only when
 * takeReady allows it. Every access to the underlying PriorityQueue goes through one
 * ReentrantLock. enqueue signals notEmpty, while take and the timed poll loop on takeReady and
 * wait up to pollWaitMillis while a head is held back, so the check repeats. The mode field picks
 * the release rule, and updateWaitState moves it from 2 to 3 once waiting passes a limit. Queue
 * build-up and the first positive task delay are each reported once through AppMonitor counters.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.amap.api.services.network.gp;
import com.amap.api.services.network.PoolJob;

import java.util.Collection;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

// 优先级任务队列，实现任务调度核心逻辑
public final class PriorityTaskQueue implements BlockingQueue<gp> {

    /**
     * Created with a null comparator, so elements follow their natural ordering and must be
     * Comparable.
     */
    public final PriorityQueue<gp> taskQueue; // 底层优先级队列
    public TaskListener listener; // 任务监听器

    // 队列堆积上报阈值
    public int threshold168 = 168;
    public int threshold336 = 336;
    public int threshold840 = 840;

    public int skipCount = 0; // 跳过计数
    public int skipLimit; // 跳过阈值

    public long lastWaitMillis = 0L; // 上次等待时间
    public long windowStartMillis; // 统计窗口起始
    /**
     * End time of the last wait counted by updateWaitState; lastWaitMillis holds that wait's
     * start.
     */
    public long lastWaitTime = 0L;
    /**
     * Once set, no further latency reports are made.
     */
    public boolean latencyReported = false;
    public boolean reordered = false;
    /**
     * True after takeReady has told the listener the queue is empty. enqueue clears it when it
     * adds a task whose e is false and reports that task, so the two callbacks alternate.
     */
    public boolean idleNotified = false;

    public final ReentrantLock lock;
    public final Condition notEmpty;
    public long accumulatedWaitMillis; // 累计等待时间
    public final long maxAccumulatedWait; // 最大累计等待
    public final long maxWindowMillis; // 窗口时长

    public final long pollWaitMillis = 100L; // poll等待时间
    /**
     * Starts at 1; takeReady applies one rule for 1, one for 2, and one for any other value.
     */
    public int mode; // 调度模式

    // 上报任务堆积
    public static void reportQueueStock(PriorityQueue<gp> queue, int count) {
        // Called under the lock by enqueue. It does nothing on an empty queue; otherwise it
        // commits one counter with the head's description, the queue size and the head's
        // getCreatedAt value. A JSONException while filling the object is printed, and the partly
        // filled object is still sent.
        PoolJob firstTask = queue.peek();
        if (firstTask == null) return;
        String taskName = String.valueOf(firstTask);
        long delay = firstTask.getCreatedAt();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_task", taskName);
            jsonObject.put("count", count);
            jsonObject.put("delay", delay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMonitor.Counter.commit("task_scheduler", "point_queue_stock", jsonObject.toString(), 1);
    }

    public PriorityTaskQueue(int skipLimit, long statWindowMillis, long windowTimeoutMillis) {
        this(skipLimit, statWindowMillis, windowTimeoutMillis, 0);
    }

    public PriorityTaskQueue(int skipLimit, long statWindowMillis, long windowTimeoutMillis, int flags) {
        this.taskQueue = new PriorityQueue<>(64, null);
        this.skipLimit = skipLimit;
        this.lock = new ReentrantLock();
        this.notEmpty = lock.newCondition();
        // statWindowMillis caps the total waiting counted in mode 2, and windowTimeoutMillis caps
        // the time elapsed since windowStartMillis; passing either makes updateWaitState set mode
        // 3.
        this.maxAccumulatedWait = statWindowMillis;
        this.maxWindowMillis = windowTimeoutMillis;
        this.windowStartMillis = 0L;
        this.accumulatedWaitMillis = 0L;
        this.mode = 1;
    }

    // 添加任务
    @Override
    public boolean add(gp gpVar) {
        // Always returns true because the queue is unbounded.
        enqueue(gpVar);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends gp> collection) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (taskQueue.addAll(collection)) {
                // signalAll rather than signal, because several tasks may have arrived and each
                // waiting taker should re-check.
                notEmpty.signalAll();
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            taskQueue.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(Object object) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.contains(object);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.containsAll(collection);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super gp> collection) {
        return drainTo(collection, Integer.MAX_VALUE);
    }

    @Override
    public gp element() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.element();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<gp> iterator() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Only obtaining the iterator is locked; walking it afterwards runs without the lock
            // and can race with other threads.
            return taskQueue.iterator();
        } finally {
            lock.unlock();
        }
    }

    // 上报任务延迟
    public synchronized void reportLatency(gp task) {
        // Reports at most once for the queue's lifetime. Tasks whose e() is zero or less are
        // skipped and leave the flag unset, so the first positive one is the one reported.
        if (!latencyReported) {
            long delay = task.e();
            if (delay > 0) {
                JSONObject jsonObject = new JSONObject();
                String taskName = String.valueOf(task);
                try {
                    jsonObject.put("task", taskName);
                    jsonObject.put("delay", delay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppMonitor.Counter.commit("task_scheduler", "point_queue_latency", jsonObject.toString(), 1);
                latencyReported = true;
            }
        }
    }

    // 查看队首任务并判断是否可以取出
    public gp takeReady(PriorityQueue<gp> queue, int mode) {
        // Must be called with the lock held. Returns the head with g set to true when it may be
        // removed now, the head with g false when it is held back, or null on an empty queue.
        gp result = queue.peek();
        if (result == null) {
            // Only the first empty check after a task arrival calls onQueueEmpty; idleNotified
            // suppresses repeats until enqueue clears it.
            if (!idleNotified) {
                idleNotified = true;
                if (listener != null) {
                    listener.onQueueEmpty();
                }
            }
            return null;
        }

        // A head whose c is 5 or less is released in every mode; in mode 2 this also resets the
        // wait bookkeeping to zero.
        boolean isValidTask = result.c <= 5;
        if (isValidTask) {
            if (mode == 2) {
                long now = 0L;
                this.lastWaitMillis = now;
                this.accumulatedWaitMillis = now;
                this.lastWaitTime = now;
            }
            result.g = true;
            return result;
        }

        if (mode == 1) {
            boolean isTargetTask = result.c <= 9;
            // skipCount increments only when c is 9 or less, because of short-circuit evaluation.
            // With skipLimit 2, the first two checks see 0 and 1 and hold the head; the third sees
            // 2, resets to 0 and releases it. A head with c above 9 is never released in mode 1.
            if (isTargetTask && skipCount++ >= skipLimit) {
                skipCount = 0;
                result.g = true;
                return result;
            }
        } else if (mode != 2) {
            // In modes other than 1 and 2, the head is released at once unless both settings
            // enable throttling. When they do, the same skip count as mode 1 applies, without the
            // limit on c.
            boolean enabled = Settings2.useConfigForPrefetch &&
                    Settings2.InstanceHolder.INSTANCE.throttleEnabled;
            if (!enabled) {
                result.g = true;
                return result;
            }
            if (skipCount++ >= skipLimit) {
                skipCount = 0;
                result.g = true;
                return result;
            }
        }

        // Reached in mode 2 for every head with c above 5, until updateWaitState switches to mode
        // 3.
        result.g = false;
        return result;
    }

    @Override
    public int remainingCapacity() {
        // Unbounded, so put and both offer forms never block.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean remove(Object object) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.remove(object);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.removeAll(collection);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.retainAll(collection);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.size();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Object[] toArray() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.toArray();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public <T> T[] toArray(T[] array) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.toArray(array);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super gp> collection, int maxElements) {
        // getClass on null throws NullPointerException, so this line is the null check that
        // drainTo requires.
        collection.getClass();
        if (collection == this) {
            throw new IllegalArgumentException();
        }

        int drained = 0;
        if (maxElements <= 0) {
            return 0;
        }
        ReentrantLock lock = this.lock;
        lock.lock();
        int maxItems;
        try {
            PriorityQueue<gp> priorityQueue = this.taskQueue;
            int queueSize = priorityQueue.size();
            // Example: with 10 queued and maxElements 4, the four highest-priority tasks are
            // moved. takeReady is not consulted, so held-back heads are drained too.
            maxItems = Math.min(queueSize, maxElements);
            for (; drained < maxItems; drained++) {
                collection.add(priorityQueue.poll());
            }
        } finally {
            lock.unlock();
        }
        return maxItems;
    }

    @Override
    public boolean offer(gp gpVar) {
        enqueue(gpVar);
        return true;
    }

    @Override
    public boolean offer(gp gpVar, long timeout, TimeUnit unit) throws InterruptedException {
        enqueue(gpVar);
        return true;
    }

    // 入队任务
    public void enqueue(gp gpVar) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            PriorityQueue<gp> queue = this.taskQueue;
            queue.offer(gpVar);
            if (!gpVar.e && idleNotified) {
                idleNotified = false;
                if (listener != null) {
                    listener.onTaskReady(gpVar);
                }
            }
            // Each threshold fires once and is then zeroed. The checks are nested, so after the
            // 840 report nothing more is reported, and after the 336 report the 168 check is never
            // reached. Example: a queue that jumps straight to 400 reports once, at the 336 level,
            // and never at 168.
            if (threshold840 > 0) {
                int size = queue.size();
                if (size >= threshold840) {
                    threshold840 = 0;
                    reportQueueStock(queue, size);
                } else if (threshold336 > 0) {
                    if (size >= threshold336) {
                        threshold336 = 0;
                        reportQueueStock(queue, size);
                    } else if (threshold168 > 0 && size >= threshold168) {
                        threshold168 = 0;
                        reportQueueStock(queue, size);
                    }
                }
            }
            // signal, not signalAll, so one added task wakes one waiter.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public gp peek() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.peek();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public gp poll() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.poll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void put(gp gpVar) throws InterruptedException {
        enqueue(gpVar);
    }

    @Override
    public gp poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        gp result;
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            PriorityQueue<gp> queue = this.taskQueue;
            result = null;
            long start = 0;
            // The loop stops when the time is used up or when takeReady releases a head. result is
            // cleared after every wait, so running out of time returns null even if a held head is
            // present.
            while (nanos > 0 && ((result = takeReady(queue, mode)) == null || !result.g)) {
                // In mode 2 the wait start is stamped so that updateWaitState can add this wait's
                // length.
                if (mode == 2) {
                    start = SystemClock.elapsedRealtime();
                }
                long pollMillis = this.pollWaitMillis;
                // An empty queue waits for the full remaining time, while a held head waits at
                // most pollWaitMillis so takeReady runs again. Example: with 350 ms left and a
                // held head, the wait is up to 100 ms; if signalled after 40 ms, 40 ms is taken
                // off, leaving 310.
                if (result == null || pollMillis <= 0) {
                    nanos = notEmpty.awaitNanos(nanos);
                } else {
                    long pollNanos = TimeUnit.MILLISECONDS.toNanos(pollMillis);
                    long waitNanos = Math.min(nanos, pollNanos);
                    nanos -= waitNanos - notEmpty.awaitNanos(waitNanos);
                }
                updateWaitState(start);
                result = null;
            }

            if (result != null) {
                // The lock has been held since takeReady peeked, so the polled task is expected to
                // be result. If it is not, result is taken out instead, the polled task is put
                // back, and a signal lets another waiter see it.
                gp polled = this.taskQueue.poll();
                if (result != polled) {
                    if (!reordered) {
                        reordered = true;
                    }
                    this.taskQueue.remove(result);
                    this.taskQueue.offer(polled);
                    notEmpty.signal();
                }
            }
        } finally {
            lock.unlock();
        }

        // Reported after unlocking, so the synchronized report does not run under the queue lock.
        if (result != null) {
            reportLatency(result);
        }
        return result;
    }

    @Override
    public gp remove() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return taskQueue.remove();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public gp take() throws InterruptedException {
        // Works like the timed poll but with no deadline: it waits indefinitely on an empty queue,
        // re-checks a held head every pollWaitMillis, and never returns null.
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        gp result;
        try {
            PriorityQueue<gp> queue = this.taskQueue;
            result = null;
            long start = 0;
            while (true) {
                // Mode is re-read on each pass because updateWaitState may switch it from 2 to 3
                // inside the loop.
                int mode = this.mode;
                result = takeReady(queue, mode);
                if (result == null || !result.g) {
                    if (mode == 2) {
                        start = SystemClock.elapsedRealtime();
                    }
                    long pollMillis = this.pollWaitMillis;
                    if (result == null || pollMillis <= 0) {
                        notEmpty.await();
                    } else {
                        // Each timed re-check in mode 1 (for c up to 9) or mode 3 advances
                        // skipCount, so a held head is released after skipLimit plus one checks
                        // even if no task arrives.
                        notEmpty.await(pollMillis, TimeUnit.MILLISECONDS);
                    }
                    updateWaitState(start);
                } else {
                    gp polled = this.taskQueue.poll();
                    if (result != polled) {
                        if (!reordered) {
                            reordered = true;
                        }
                        this.taskQueue.remove(result);
                        this.taskQueue.offer(polled);
                        notEmpty.signal();
                    }
                    break;
                }
            }
        } finally {
            lock.unlock();
        }

        reportLatency(result);
        return result;
    }

    // 唤醒等待线程
    public void wakeWaiters() {
        // Wakes every taker so each re-runs takeReady, for example after the throttling settings
        // change.
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }

    // 设置队列监听器
    public PriorityTaskQueue setListener(Settings2.QueueListener listener) {
        this.listener = listener;
        return this;
    }

    // 模式2下累计等待时间，超出窗口时长或累计上限后切换到模式3
    public void updateWaitState(long startTime) {
        // Does nothing unless in mode 2 with a stamped start. Overlapping waits are not counted
        // twice: if a previous wait exists and this one started before it ended, only the time
        // after its end, plus any part before its start, is added. Example: a previous wait from
        // 1000 to 1500 and this one from 800 to 1700 give 200 plus 200, which is 400 ms; a wait
        // from 1600 to 1700 gives 100.
        if (mode == 2 && startTime > 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long previousWaitTime = lastWaitMillis;
            long lastTimestamp = lastWaitTime;
            long calculatedTime = startTime;

            if (previousWaitTime != 0 && startTime < lastTimestamp) {
                calculatedTime = currentTime - lastTimestamp;
                if (startTime < previousWaitTime) {
                    calculatedTime += previousWaitTime - startTime;
                }
            } else {
                calculatedTime = currentTime - startTime;
            }

            this.lastWaitMillis = startTime;
            this.lastWaitTime = currentTime;
            // The elapsed-window check comes first; if the window has passed, this wait is not
            // added to the total.
            if (SystemClock.elapsedRealtime() - windowStartMillis >= maxWindowMillis) {
                mode = 3;
                long ignored = SystemClock.elapsedRealtime();
            } else {
                accumulatedWaitMillis += calculatedTime;
                if (accumulatedWaitMillis >= maxAccumulatedWait) {
                    mode = 3;
                    long ignored = SystemClock.elapsedRealtime();
                }
            }
        }
    }

    // 任务监听接口
    public interface TaskListener {
        /**
         * Both callbacks run on the thread calling take, poll or enqueue, with the queue lock
         * held.
         */
        void onTaskReady(gp task);
        void onQueueEmpty();
    }
}
