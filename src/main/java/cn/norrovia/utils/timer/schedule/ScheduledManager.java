/*
 * Runs each Trigger's job once, on one background daemon thread, after waiting until the trigger's
 * start time. Pending runs are kept by trigger name, so cancel can stop one before it starts.
 */
package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务管理: 触发器到时在后台线程执行一次, 可按名称取消
 */
public class ScheduledManager {
    private static final ScheduledManager instance = new ScheduledManager();
    /**
     * A single daemon thread: jobs run one after another, and a pending job does not keep the
     * process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ULScheduledManager");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<String, ScheduledFuture<?>> futureMap = new ConcurrentHashMap<>();

    public static ScheduledManager getInstance() {
        return instance;
    }

    public void schedule(final Trigger trigger) {
        // A start time in the past makes the delay 0, so the job runs at once.
        long delay = Math.max(0, trigger.getStartTime().getTime() - System.currentTimeMillis());
        futureMap.put(trigger.getName(), executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before the job runs, so cancel during the job finds
                // nothing, and the job may schedule a new trigger under its own name.
                futureMap.remove(trigger.getName());
                trigger.getJob().execute(trigger);
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    public void cancel(String name) {
        ScheduledFuture<?> future = futureMap.remove(name);
        // cancel(false) lets a job that has already started finish.
        if (future != null) future.cancel(false);
    }
}
