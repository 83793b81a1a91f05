/*
 * The plain Trigger kind: a name, a start time and a job, with nothing added.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * 到时执行一次的触发器
 */
public class SimpleTrigger extends Trigger {
    public SimpleTrigger(String name, Date startTime, Job job) {
        super(name, startTime, job);
    }
}
