package com.bosch.myspin.launcherapp.commonlib.launcher.notification;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.bosch.myspin.common.PrefManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Periodic job that runs the registered cloud update tasks, e.g. the news update that notifies
 * about new news.
 */
public class ScheduledCloudUpdateService extends JobService {

    private static final int JOB_ID = 1567001;

    /** The tasks by id; registering a task again under the same id replaces it. */
    private static final Map<Integer, ScheduledUpdateTask> tasks = new LinkedHashMap<>();

    /**
     * A task run on each scheduled update. Its context and notifier are set before it runs.
     */
    public abstract static class ScheduledUpdateTask implements Runnable {
        protected Context context;
        protected NotificationHelper notifier;
    }

    /**
     * Schedules the periodic update; the debug setting for fast cloud updates shortens the period.
     */
    public static void schedule(Context context) {
        long period = PrefManager.getInstance(context).isFastCloudUpdatesEnabled()
                ? TimeUnit.MINUTES.toMillis(15) : TimeUnit.HOURS.toMillis(12);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, ScheduledCloudUpdateService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(period)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    public static void schedule(int id, ScheduledUpdateTask task) {
        synchronized (tasks) {
            tasks.put(id, task);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        List<ScheduledUpdateTask> dueTasks;
        synchronized (tasks) {
            dueTasks = new ArrayList<>(tasks.values());
        }
        // The tasks work asynchronously through the cloud clients, so they get the application
        // context, which outlives this job.
        Context context = getApplicationContext();
        for (ScheduledUpdateTask task : dueTasks) {
            task.context = context;
            task.notifier = new NotificationHelper(context);
            task.run();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
