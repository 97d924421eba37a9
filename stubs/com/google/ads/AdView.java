// Plain stand-in for the ad SDK's banner view: each load shows a solid placeholder banner.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    private final AdSize adSize;

    /**
     * adUnitId is ignored here, while the ad SDK uses it to pick which ads to load.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        banner.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(banner, new LayoutParams(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density)));
    }

    public void destroy() {
        removeAllViews();
    }
}
