package com.bosch.myspin.launcherapp.hosts;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.launcherapp.commonlib.cloud.NewsServiceClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.NewsItem;

/**
 * The start's "news" host: the "cloud" host's stand-in gateway, with the news kept in
 * stubs/standin/data/news, and the system's job scheduler, which runs the launcher's scheduled
 * cloud update once the launcher has scheduled it (needs -Dstart.wait), as a phone does after the
 * first start. It waits until the update's news have reached the launcher.
 */
public final class NewsHost {

    private NewsHost() {
    }

    public static void attach() throws Exception {
        CloudHost.attach();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!runScheduledUpdate(RuntimeEnvironment.getApplication())) {
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Runs the scheduled cloud update if the launcher has scheduled it and waits up to 20 s for
     * its news.
     *
     * @return false if no update is scheduled yet
     */
    public static boolean runScheduledUpdate(Application application) {
        JobScheduler scheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(ScheduledCloudUpdateService.class.getName())) {
                final CountDownLatch arrived = new CountDownLatch(1);
                NewsServiceClient.NewsListener listener = new NewsServiceClient.NewsListener() {
                    @Override
                    public void onNewsChanged(List<NewsItem> newsMessages) {
                        arrived.countDown();
                    }
                };
                NewsServiceClient.getInstance(application).addListener(listener);
                Robolectric.buildService(ScheduledCloudUpdateService.class).create().get().onStartJob(null);
                try {
                    arrived.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                NewsServiceClient.getInstance(application).removeListener(listener);
                return true;
            }
        }
        return false;
    }
}
