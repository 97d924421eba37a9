/*
 * Launches the app's launcher activity under Robolectric and tests it against the stubbed engine,
 * analytics and ad classes. start keeps the activity's controller, so a test can later pause,
 * resume or destroy that same instance. Analytics output is read back from the file that the
 * LocalyticsSession stub appends to on each upload, and banner output from the views under the
 * content frame.
 */
package com.solvinix.assaultextremelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dranoto.assaultextreme.MainActivity;
import com.google.ads.AdView;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.localytics.android.LocalyticsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Ends with the space that upload writes between the app key and each record, so KEY + "open"
     * equals one whole uploaded line.
     */
    private static final String KEY = "YOUR_LOCALYTICS_APP_KEY ";
    private ActivityController<? extends Activity> controller;

    private MainActivity start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // This needs a launcher activity in the manifest; without one the intent is null and the
        // next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, launch).create().start().resume();
        return (MainActivity) controller.get();
    }

    /**
     * Files.readAllLines throws if nothing has been uploaded yet, because the file is first
     * created by an upload.
     */
    private List<String> uploaded(Activity activity) throws Exception {
        return Files.readAllLines(new File(activity.getFilesDir(), LocalyticsSession.UPLOAD_FILE).toPath());
    }

    private ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void startOpensMainOnTheLoader() throws Exception {
        MainActivity activity = start();
        // The launched class must be Main, and both static m_Activity fields must point at it; the
        // LoaderActivity stub sets its field in onCreate.
        assertTrue(activity instanceof Main);
        assertSame(activity, MainActivity.m_Activity);
        assertSame(activity, LoaderActivity.m_Activity);
    }

    @Test
    public void storeLinksOpenTheWebPageOrTheStoreApp() throws Exception {
        MainActivity activity = start();
        assertFalse(activity.isApplicationIstalledByPackageName(null));
        activity.openSlideMeTheInvasion();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // store intent.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://slideme.org/application/invasion-free", web.getDataString());

        // Registering this package in the shadow package manager is what moves the link from the
        // web page to the sam: scheme.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.slideme.sam.manager";
        shadowOf(activity.getPackageManager()).installPackage(store);
        activity.openSlideMeTheVikingWay();
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("sam://details?id=com.solvinix.thevikingwayfree", app.getDataString());
    }

    @Test
    public void sessionClosesOnPauseAndReopensOnResume() throws Exception {
        MainActivity activity = start();
        // The stub skips open while already open and close while already closed, and each upload
        // appends, so the file grows open, close, open across pause and resume.
        assertEquals(Arrays.asList(KEY + "open"), uploaded(activity));
        controller.pause();
        assertEquals(Arrays.asList(KEY + "open", KEY + "close"), uploaded(activity));
        controller.resume();
        assertEquals(Arrays.asList(KEY + "open", KEY + "close", KEY + "open"), uploaded(activity));
    }

    @Test
    public void reportedEventsAreUploadedInOrder() throws Exception {
        MainActivity activity = start();
        activity.reportEvent("level_won");
        activity.reportEvent("level_lost");
        assertEquals(Arrays.asList(KEY + "open", KEY + "event level_won", KEY + "event level_lost"), uploaded(activity));
    }

    @Test
    public void bannerIsShownPlacedAndHidden() throws Exception {
        MainActivity activity = start();
        activity.initBannerAds("pub");
        assertEquals(1, content(activity).getChildCount());
        AdView banner = (AdView) content(activity).getChildAt(0);
        assertEquals(1, banner.getChildCount());
        activity.showBannerAds("bottom");
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, banner.getGravity());
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.showBannerAds("center");
        assertEquals(Gravity.CENTER, banner.getGravity());
        activity.showBannerAds("Bottom");
        // Matching is case-sensitive, so "Bottom" is not "bottom" and ends up as TOP | CENTER.
        assertEquals(Gravity.TOP | Gravity.CENTER, banner.getGravity());
        activity.hideBannerAds();
        // Hiding must give INVISIBLE rather than GONE, so the banner keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerRefreshesAndIsDestroyedOnlyAfterInit() throws Exception {
        MainActivity activity = start();
        // Before initBannerAds these calls must neither throw nor add a view.
        activity.showBannerAds("bottom");
        activity.refreshBannerAds();
        activity.hideBannerAds();
        assertEquals(0, content(activity).getChildCount());
        activity.initBannerAds("pub");
        AdView banner = (AdView) content(activity).getChildAt(0);
        View first = banner.getChildAt(0);
        activity.refreshBannerAds();
        assertEquals(1, banner.getChildCount());
        // The stub's loadAd removes its child and adds a new TextView, so a different child object
        // shows that a second load ran.
        assertNotSame(first, banner.getChildAt(0));
        // Destroying the activity must reach AdView.destroy, which in the stub removes the
        // placeholder.
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }
}
