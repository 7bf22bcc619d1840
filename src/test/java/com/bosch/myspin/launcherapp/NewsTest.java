/*
 * Drives the news feature end to end against a local gateway server attached on a free port for
 * each test. An update fetches the region's news and their files into storage, the drawer lists
 * them and opens a detail page, and the scheduled job posts a notification whose tap reopens the
 * list. A later update with changed server data updates or deletes the stored messages. setUp and
 * tearDown clear static singletons by reflection so every test starts as a new process would, and
 * the helpers turn the client's asynchronous callbacks into blocking waits with latches and
 * bounded polling.
 */
package com.bosch.myspin.launcherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bosch.myspin.common.MySpinApplication;
import com.bosch.myspin.common.PrefManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.CloudServiceManager;
import com.bosch.myspin.launcherapp.commonlib.cloud.NewsServiceClient;
import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.DisconnectedMySpinServiceControlActivity;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedMainFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news.NewsDetailFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.feature.news.NewsFeatureFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.notification.ScheduledCloudUpdateService;
import com.bosch.myspin.launcherapp.hosts.CloudHost;
import com.bosch.myspin.launcherapp_jaguar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.CloudGatewayStandIn;
import unnamed.ConnectionManager;
import unnamed.NewsItem;
import unnamed.NewsItemImpl;
import unnamed.NewsMessage2;
import unnamed.Priority;

/**
 * The news feature against the stand-in gateway with the news kept in stubs/standin/data/news:
 * fetch and store, list, detail and delete in the drawer, the scheduled update's notification and
 * its tap, the store's rules and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * app is fetched anew for each test. server is this test's gateway: tests replace its news
     * through it and read the list of request targets it has received.
     */
    private Application app;
    private CloudGatewayStandIn server;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared before the application is fetched, so nothing built for an
        // earlier test's application is reused.
        forgetSingletons();
        app = RuntimeEnvironment.getApplication();
        server = CloudHost.attachOnFreePort();
    }

    @After
    public void tearDown() throws Exception {
        // Detaches the gateway first and then clears the singletons again, so no client built in
        // this test outlives it.
        CloudHost.detach();
        forgetSingletons();
    }

    /**
     * Each listed class keeps its instance in a static field that outlives a single test. Setting
     * it to null, and the started-activities count to 0, gives the state a new process starts
     * with.
     */
    private static void forgetSingletons() throws Exception {
        set(NewsServiceClient.class, "instance", null);
        set(CloudServiceManager.class, "instance", null);
        set(WhitelistClient.class, "instance", null);
        set(PrefManager.class, "instance", null);
        set(ConnectionManager.class, "instance", null);
        set(MySpinApplication.class, "startedActivities", 0);
    }

    /**
     * Writes a private static field: the null target selects the static field, and a wrong name
     * fails with NoSuchFieldException.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the client's update and returns what it reports. */
    private boolean update() throws InterruptedException {
        // The listener is called on another thread, so the latch waits for it and the
        // AtomicBoolean carries its result back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean ok = new AtomicBoolean();
        NewsServiceClient.getInstance(app).loadUpdate(new NewsServiceClient.NewsUpdateListener() {
            @Override
            public void onUpdateResult(boolean newUpdateAvailable) {
                ok.set(newUpdateAvailable);
                done.countDown();
            }
        });
        // Fails after 40 seconds without a callback instead of hanging the run.
        assertTrue("no update result", done.await(40, TimeUnit.SECONDS));
        // The news service ends its update just after it has reported.
        Thread.sleep(200);
        return ok.get();
    }

    private List<String> headlines() {
        List<String> headlines = new ArrayList<>();
        for (NewsItem item : NewsServiceClient.getInstance(app).getNewsMessages()) {
            headlines.add(item.getHeadline());
        }
        return headlines;
    }

    /**
     * Looks a message up by headline in the client's current list. An unknown headline fails the
     * test immediately.
     */
    private NewsItem item(String headline) {
        for (NewsItem item : NewsServiceClient.getInstance(app).getNewsMessages()) {
            if (item.getHeadline().equals(headline)) {
                return item;
            }
        }
        throw new AssertionError("no news " + headline);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8"));
    }

    /**
     * Builds one news message. The id goes into field 1, looked up through fieldForId, and fields
     * 5 and 6 get the current time in seconds and that time plus 86400. The content is a small
     * HTML page containing the headline.
     */
    private static NewsMessage2 message(long id, String headline) {
        NewsMessage2 message = new NewsMessage2();
        message.setFieldValue(message.fieldForId(1), id);
        message.headline = headline;
        message.summary = "Summary of " + headline;
        message.setFieldValue(message.fieldForId(5), System.currentTimeMillis() / 1000);
        message.setFieldValue(message.fieldForId(6), System.currentTimeMillis() / 1000 + 86400);
        message.content = "<html><body>" + headline + "</body></html>";
        message.priority = Priority.NORMAL;
        message.setIcon(ByteBuffer.wrap(new byte[] {(byte) 0x89, 'P', 'N', 'G'}));
        return message;
    }

    /**
     * Moves the main looper's clock one second ahead and runs everything that falls due, including
     * delayed fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches the child fragments of the main fragment for a visible instance of the type. It
     * returns null when none is visible, which the tests use to check that a page has closed.
     */
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        for (Fragment main : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (main instanceof DisconnectedMainFragment) {
                for (Fragment page : main.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page) && page.isVisible()) {
                        return type.cast(page);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The news list carries a header view, so its adapter is a HeaderViewListAdapter. The wrapped
     * adapter yields only the news items, without the header.
     */
    private static List<String> listed(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.news_list)).getAdapter();
        ListAdapter news = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> headlines = new ArrayList<>();
        for (int i = 0; i < news.getCount(); i++) {
            headlines.add(((NewsItem) news.getItem(i)).getHeadline());
        }
        return headlines;
    }

    /** Runs the update job the launcher has scheduled, as the system's job scheduler does. */
    private void runScheduledJob() throws InterruptedException {
        // Takes the first pending job and checks that it targets the scheduled update service
        // before running it.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(ScheduledCloudUpdateService.class.getName(), job.getService().getClassName());
        // The client's change listener is how the job's result becomes visible to the test; the
        // latch releases on the first change.
        final CountDownLatch loaded = new CountDownLatch(1);
        NewsServiceClient.getInstance(app).addListener(new NewsServiceClient.NewsListener() {
            @Override
            public void onNewsChanged(List<NewsItem> newsMessages) {
                loaded.countDown();
            }
        });
        // Builds the service and calls onStartJob directly with null parameters, standing in for
        // the system scheduler.
        Robolectric.buildService(ScheduledCloudUpdateService.class).create().get().onStartJob(null);
        assertTrue("the scheduled update brought no news", loaded.await(40, TimeUnit.SECONDS));
        // The task clears the new flags of the news it reports; then the update ends.
        for (int i = 0; i < 200 && hasNew(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    private boolean hasNew() {
        for (NewsItem item : NewsServiceClient.getInstance(app).getNewsMessages()) {
            if (item.isNew()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls the shadow notification manager for up to about 10 seconds (200 × 50 ms). It returns
     * null if nothing has been posted under the id by then.
     */
    private Notification awaitNotification(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200; i++) {
            Notification notification = shadowOf(manager).getNotification(id);
            if (notification != null) {
                return notification;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void updateStoresTheRegionsNewsWithTheirFilesAndNoChangesKeepsThem() throws Exception {
        // The first update reports new data. Two messages of the phone's region are stored, and
        // the message of another region is left out.
        assertTrue(update());

        assertEquals(2, headlines().size());
        assertTrue(headlines().contains("Welcome to your launcher"));
        assertFalse("news of another region", headlines().contains("Willkommen"));
        NewsItemImpl route = (NewsItemImpl) item("Plan your route before you drive");
        // The stored index.html refers to the image. The image and icon copies match the server's
        // files in length, and a fileservice request shows they were downloaded.
        assertTrue(read(new File(route.getContentPath(), "index.html")).contains("news-route.png"));
        assertEquals(new File("stubs/standin/data/files/news-route.png").length(),
                new File(route.getContentPath(), "news-route.png").length());
        assertEquals(new File("stubs/standin/data/files/news-icon").length(), new File(route.getIconPath()).length());
        assertTrue(server.getTargets().contains("fileservice"));

        // The request count taken before the second update marks where that update's requests
        // begin: its first request goes to news, and the list stays at two messages.
        int requests = server.getTargets().size();
        assertTrue(update());
        assertEquals("news", server.getTargets().get(requests));
        assertEquals(2, headlines().size());
    }

    @Test
    public void drawerListsTheNewsOpensTheDetailAndDeletes() throws Exception {
        assertTrue(update());
        // setup() runs the activity through create, start and resume. idle then lets the drawer
        // pages attach and become visible.
        Activity activity = Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class).setup().get();
        idle();
        assertNotNull(shown(activity, NewsFeatureFragment.class));
        assertEquals(2, listed(activity).size());

        ListView list = (ListView) activity.findViewById(R.id.news_list);
        int position = listed(activity).indexOf("Plan your route before you drive");
        // The row view is found by the same index as the position, which works while every row is
        // laid out as a child of the list.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        assertNotNull(shown(activity, NewsDetailFragment.class));
        WebView page = (WebView) activity.findViewById(R.id.news_detail_web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Plan your route before you drive"));
        assertTrue(item("Plan your route before you drive").isRead());
        // The page's web view client is expected to take over an external link and start a view
        // intent, which then appears as the next started activity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/launcher"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        // Going back from the detail page asks for confirmation. The positive button deletes the
        // open message, leaving only the welcome message listed and the route message flagged as
        // deleted.
        activity.findViewById(R.id.news_detail_header_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        idle();
        assertNull(shown(activity, NewsDetailFragment.class));
        assertEquals(1, listed(activity).size());
        assertEquals("Welcome to your launcher", listed(activity).get(0));
        assertTrue(item("Plan your route before you drive").isDeleted());
    }

    @Test
    public void scheduledUpdateWithANewMessageNotifiesAndTheTapOpensTheNews() throws Exception {
        // Marks setup and the guide as done, so the launcher opens its main screen instead of the
        // first-run pages.
        PrefManager.getInstance(app).setFinishedInitialSetup(true);
        PrefManager.getInstance(app).setFinishedQuickStartGuide(true);
        PrefManager.getInstance(app).setSetupVersionCode(1);
        ActivityController<DisconnectedMySpinServiceControlActivity> launcher =
                Robolectric.buildActivity(DisconnectedMySpinServiceControlActivity.class).setup();
        idle();
        // The first job runs while the launcher is resumed.
        runScheduledJob();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull("a notification while the launcher is in front", shadowOf(notifications).getNotification(1452319));

        // The server's news for region us now holds a single new message with id 1003.
        List<NewsMessage2> news = new ArrayList<>();
        news.add(message(1003, "Music in your car"));
        server.setNews("us", news, 2);
        // Pausing and stopping the launcher puts it in the background, the case in which the
        // second run is expected to post a notification.
        launcher.pause().stop();
        runScheduledJob();
        Notification notification = awaitNotification(1452319);
        assertNotNull(notification);
        // The notification's text lines hold one headline per new message, here just the one
        // added.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(1, lines.length);
        assertEquals("Music in your car", lines[0].toString());

        // The pending intent's saved intent is what a tap would send. Launching a copy of it must
        // open the main activity with the news page showing the new message.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity opened = Start.launch(new Intent(tap));
        idle();
        assertTrue(opened.toString(), opened instanceof DisconnectedMySpinServiceControlActivity);
        assertNotNull(shown(opened, NewsFeatureFragment.class));
        assertTrue(listed(opened).contains("Music in your car"));
    }

    @Test
    public void storeUpdatesAndDeletesMessagesAndKeepsTheirReadState() throws Exception {
        // Both messages are marked read, and the welcome item and its content directory are held
        // so they can be checked after the next update.
        assertTrue(update());
        item("Plan your route before you drive").setRead(true);
        item("Welcome to your launcher").setRead(true);
        NewsItem dropped = item("Welcome to your launcher");
        File welcome = new File(((NewsItemImpl) dropped).getContentPath());

        List<NewsMessage2> news = new ArrayList<>();
        // The server now holds only id 1002 under a new headline, the route message's id as the
        // read-state check shows. Clearing the singletons makes the next update start from stored
        // state, as after a restart.
        NewsMessage2 changed = message(1002, "Plan your route, updated");
        news.add(changed);
        server.setNews("us", news, 2);
        forgetSingletons();
        assertTrue(update());

        assertEquals(1, headlines().size());
        NewsItemImpl route = (NewsItemImpl) item("Plan your route, updated");
        assertTrue("read state lost", route.isRead());
        assertTrue(read(new File(route.getContentPath(), "index.html")).contains("updated"));
        assertFalse("deleted message's files kept", welcome.exists());
        // Every remaining stored state record begins with id 1002 and a semicolon, so the dropped
        // message's record is gone.
        for (String state : PrefManager.getInstance(app).getNewsItemStates()) {
            assertTrue(state, state.startsWith("1002;"));
        }
        // an item still held from the earlier list
        dropped.setRead(false);
        // Changing an item that was dropped from the list must not bring it back into the list.
        assertEquals(1, headlines().size());
    }

    @Test
    public void unreachableServerReportsFailureAndKeepsTheStoredNews() throws Exception {
        assertTrue(update());

        // Stops the server and restarts the cloud manager, so the next update has to reach a
        // stopped server. That update reports false, while the two stored messages remain.
        CloudHost.stopServer();
        CloudServiceManager.restart();
        assertFalse(update());
        assertEquals(2, headlines().size());
    }
}
