/*
 * Holds shared state for the detection flow in one process-wide object: thread pools, a
 * main-thread Handler, the application Context, the current DetectConfig and a session id. init
 * must be called before use; until then, and after release, postToMain and postDelayed quietly
 * drop their work, and the executor fields stay null. release shuts the pools down and sets them
 * to null, so a later init builds fresh pools. DetectConfig values that the pools depend on, such
 * as queueCapacity, are read only when init creates them.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 线程池统一管理类
 */
object ThreadManager {
    // 线程池(通用任务)
    var workExecutor: Executor? = null

    // 线程池(自定义任务)，单个线程处理
    var singleExecutor: Executor? = null

    // 线程池，单个线程处理，队列满时丢弃新任务
    var discardExecutor: Executor? = null

    // 主线程池
    var mainExecutor: Executor? = null

    // 主线程Handler
    private var mainHandler: Handler? = null
    var appContext: Context? = null

    /**
     * 检测配置信息
     */
    @JvmField
    var config: DetectConfig = DetectConfig()
    var initialList: MutableList<Int> = mutableListOf(1)

    /**
     * 当前Session Id
     */
    var sessionId: String = System.currentTimeMillis().toString()

    val instance: ThreadManager
        get() = this

    /** Farthest relative face distance (frame width over face width) that counts as close. */
    val threshold: Float
        get() = 1f / config.minFaceRatio

    fun setDebug(isDebug: Boolean) {
        config.isDebug = isDebug
    }

    fun postToMain(run: Runnable) {
        if (mainHandler != null) {
            mainHandler!!.post(run)
        }
    }

    fun postDelayed(delay: Long, run: Runnable) {
        // A zero or negative delay is posted at once instead of being passed to postDelayed.
        if (delay <= 0) {
            if (mainHandler != null) {
                mainHandler!!.post(run)
            }
        } else {
            if (mainHandler != null) {
                mainHandler!!.postDelayed(run, delay)
            }
        }
    }

    private fun shutdownExecutor(executor: Executor?, onFinish: (() -> Unit)?) {
        try {
            if (executor == null) {
                return
            }
            if (executor is ExecutorService) {
                if (!executor.isShutdown) {
                    // shutdown stops new tasks but lets tasks already queued run to the end;
                    // nothing here waits for them.
                    executor.shutdown()
                }
            }
        } catch (e: Exception) {
            FaceLogger.logException(e)
        } finally {
            // Sits in finally so the caller's field is set to null even when shutdown throws,
            // which lets init create a new pool later.
            onFinish?.invoke()
        }
    }

    private fun clearResCache(context: Context) {
        runCatching {
            // Deletes the yyf_res folder under the app cache; a failure is only logged, so init
            // still returns normally.
            FileUtil.deleteFile(File(context.cacheDir.toString() + File.separator + "yyf_res"))
        }.onFailure { e ->
            FaceLogger.logException(e)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        shutdownExecutor(workExecutor) { workExecutor = null }
        shutdownExecutor(mainExecutor) { mainExecutor = null }
        shutdownExecutor(singleExecutor) { singleExecutor = null }
        shutdownExecutor(discardExecutor) { discardExecutor = null }
        mainHandler = null
        DetectLogger.release()
        appContext = null
    }

    fun init(context: Context) {
        //保证拿到的是application的context
        appContext = context.applicationContext
        mainHandler = Handler(Looper.getMainLooper())
        //创建尚未设置的线程池
        if (workExecutor == null) {
            // Because the queue is unbounded, work waits in the queue instead of growing the pool
            // beyond its 2 core threads.
            workExecutor = ThreadPoolExecutor(
                2,  // 核心线程数
                4,  // 最大线程数
                0L,  // 空闲线程存活时间（毫秒）
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }
        if (mainExecutor == null) {
            mainExecutor = ContextCompat.getMainExecutor(context)
        }
        if (singleExecutor == null) {
            singleExecutor = ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }
        if (discardExecutor == null) {
            // Runs one task at a time; when that thread is busy and queueCapacity tasks are
            // already waiting, new tasks are dropped without an error. A capacity below 1 makes
            // LinkedBlockingQueue throw at construction.
            discardExecutor = ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(config.queueCapacity),
                ThreadPoolExecutor.DiscardPolicy()
            )
        }
        //清理缓存
        clearResCache(context)
    }
}
