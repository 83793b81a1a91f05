/*
 * Immutable description of one scheduled run. ScheduledManager computes the delay from its start
 * time, keys the pending run by its name, and passes the trigger to its job.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 定时触发器: 名称, 触发时间, 要执行的任务
 */
public abstract class Trigger {
    private final String name;
    private final Date startTime;
    private final Job job;

    protected Trigger(String name, Date startTime, Job job) {
        this.name = name;
        this.startTime = startTime;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Job getJob() {
        return job;
    }
}
