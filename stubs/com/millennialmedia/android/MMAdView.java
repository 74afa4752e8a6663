// Stand-in for Millennial Media's MMAdView (ad service, not rebuilt): a plain view that keeps its
// ad settings; callForAd requests nothing remote.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private final String apid;
    private final String adType;
    private final int refreshInterval;
    private final Hashtable<String, String> metaData;
    private int adCalls;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
        this.adType = adType;
        this.refreshInterval = refreshInterval;
        this.metaData = metaData;
        setBackgroundColor(Color.LTGRAY);
    }

    public void callForAd() {
        adCalls++;
        Log.i("MMAdView", "ad call " + adCalls + " for " + apid + " (" + adType + ", refresh " + refreshInterval + ", " + metaData + ")");
        invalidate();
    }
}
