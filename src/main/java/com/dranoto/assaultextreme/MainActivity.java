/*
 * Extends the engine's loader activity with analytics session tracking, store-page links and a
 * banner ad overlay that the game can call into. onCreate stores the instance statically and opens
 * a tracking session. onResume and onPause then open and close that session, each followed by an
 * upload. reportEvent tags events only while a session exists. The banner methods share the adView
 * field: initBannerAds must run first, since show, hide and refresh do nothing while adView is
 * null, and each banner change is posted to the UI thread through LoaderActivity.m_Activity.
 */
package com.dranoto.assaultextreme;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ideaworks3d.marmalade.LoaderActivity;
import com.localytics.android.LocalyticsSession;

import java.util.Iterator;
import java.util.List;

/**
 * Default main activity class.
 */
public class MainActivity extends LoaderActivity {
    public static MainActivity m_Activity;
    private AdView adView;
    private static final int ADVIEW_NOT_INITIALIZED = 1;
    /**
     * Null until initTracking succeeds or after it fails; every tracking call checks for null
     * first.
     */
    private LocalyticsSession localyticsSession = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        initTracking("YOUR_LOCALYTICS_APP_KEY");
    }

    @Override
    protected void onDestroy() {
        // adView is only assigned once initBannerAds' runnable has run, so it may still be null
        // here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called when activity resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        if (localyticsSession != null) {
            localyticsSession.open();
            localyticsSession.upload();
        }
    }

    /**
     * Called when activity paused.
     */
    @Override
    public void onPause() {
        // The session is closed and flushed before the superclass pause handling runs.
        if (localyticsSession != null) {
            localyticsSession.close();
            localyticsSession.upload();
        }

        super.onPause();
    }

    /**
     * Scans each installed package for an exact name match; returns false for a null name or a
     * null package list.
     */
    public boolean isApplicationIstalledByPackageName(String pname) {
        List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(0);
        if(pkgs == null || pname == null) {
            return false;
        }
        for (PackageInfo inst : pkgs) {
            if (pname.equals(inst.packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the store app's own URI when its package is installed, otherwise the web URL; for
     * example, without that app, openSlideMeTheInvasion opens the http page in whatever handles
     * ACTION_VIEW.
     */
    public void openSlideMePage(String slideMeURL, String protocolLessURL) {
        if(isApplicationIstalledByPackageName("com.slideme.sam.manager")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(slideMeURL));
            MainActivity.this.startActivity(i);
        }
        else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(protocolLessURL));
            MainActivity.this.startActivity(i);
        }
    }

    public void openSlideMeTheInvasion() {
        openSlideMePage("sam://details?id=com.solvinix.theinvasionfree", "http://slideme.org/application/invasion-free");
    }

    public void openSlideMeTheVikingWay() {
        openSlideMePage("sam://details?id=com.solvinix.thevikingwayfree", "http://slideme.org/application/viking-way-free");
    }

    /**
     * Any exception while creating, opening or uploading leaves localyticsSession null, which
     * makes every later tracking call a no-op.
     */
    public void initTracking(String key) {
        try{
            //Initialize LocalyticsSession
            localyticsSession = new LocalyticsSession(getApplicationContext(), key);  // Context used to access device resources

            localyticsSession.open(); // open the session

            // Upload any data Localytics has stored to the Localytics servers.
            localyticsSession.upload();
        }
        catch (Exception ex){
            localyticsSession = null;
        }
    }

    /**
     * Uploads after each tagged event instead of waiting for the next pause.
     */
    public void reportEvent(String key) {
        if(localyticsSession != null) {
            localyticsSession.tagEvent(key);
            localyticsSession.upload();
        }
    }

    /**
     * Creates the banner on the UI thread, starts loading and overlays it on the content with
     * top-centre gravity; calling again adds another view and replaces the adView reference.
     */
    public void initBannerAds(final String pub_id) {
        LoaderActivity.m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Create your banner
                adView = new com.google.ads.AdView(LoaderActivity.m_Activity, AdSize.BANNER,pub_id);

                // Create an ad request.
                AdRequest adRequest = new AdRequest();
                // Start loading the ad.

                // Initiate a generic request to load it with an ad
                adView.loadAd(adRequest);
                adView.setGravity(Gravity.TOP | Gravity.CENTER);
                // Add the AdView to the view hierarchy.
                LoaderActivity.m_Activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            }
        });
    }

    public void showBannerAds(final String gravity) {
        // Checked on the calling thread, so a call made before the init runnable has run does
        // nothing.
        if(adView != null) {
            LoaderActivity.m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any value other than "bottom" or "center" falls back to top-centre; a null
                    // gravity throws inside the runnable.
                    if(gravity.equals("bottom")) {
                        adView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    }
                    else if(gravity.equals("center")) {
                        adView.setGravity(Gravity.CENTER);
                    }
                    else {
                        adView.setGravity(Gravity.TOP | Gravity.CENTER);
                    }
                    adView.setVisibility(View.VISIBLE);
                    adView.invalidate();
                }
            });
        }
    }

    public void hideBannerAds() {
        if(adView != null) {
            LoaderActivity.m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the banner's layout space, unlike GONE.
                    adView.setVisibility(View.INVISIBLE);
                    adView.invalidate();
                }
            });
        }
    }

    /**
     * Loads a fresh ad into the existing view without changing its visibility or gravity.
     */
    public void refreshBannerAds() {
        if(adView != null) {
            LoaderActivity.m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest();
                    adView.loadAd(adRequest);
                }
            });
        }
    }
}
