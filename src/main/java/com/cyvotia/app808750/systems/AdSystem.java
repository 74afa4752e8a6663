package com.cyvotia.app808750.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.ads.IAdViewFactory;
import com.cyvotia.app808750.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app808750.ads.custom.CustomAdViewFactory;
import com.cyvotia.app808750.ads.debug.DebugAdViewFactory;
import com.cyvotia.app808750.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app808750.util.ConnectionUtils;
import com.cyvotia.app808750.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * System for encapsulating all publisher ad implementation
 *
 */
public class AdSystem extends BaseSystem {

    //==========================================================================
    // Fields
    //==========================================================================

    /** Collection of ad factories for each ad type */
    private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?, ?>>();

    /** Flag to lock ad calls if we need to temporary disable ads or if we have no network connection **/
    private boolean enabled = true;

    //==========================================================================
    // BaseSystem
    //==========================================================================

    @Override protected synchronized boolean doOnCreate(Context context) throws Exception {
        // Add ad factories
        factories.put("debug", new DebugAdViewFactory());
        // Keys must match the ad type strings returned by getAdType(). The TreeMap keeps them in
        // sorted order.
        factories.put("millennial", new MillennialAdViewFactory());
        factories.put("adupon", new AdUponAdViewFactory());
        factories.put("custom", new CustomAdViewFactory());

        // Ads are on only if all three conditions hold at creation time. Later config or network
        // changes do not update `enabled`.
        boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
        // An empty or null ad type means no ad network is configured.
        boolean configEnabled = (!StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType()));

        boolean networkAvailable = ConnectionUtils.isNetworkAvailable(context);

        this.enabled = (sysEnabled && configEnabled && networkAvailable);

        // The debug log lists every reason that applies, so more than one line can appear.
        if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
            if (!sysEnabled) {
                LogSystem.getLogger().debug("Ads disabled in system level config");
            }

            if (!configEnabled) {
                LogSystem.getLogger().debug("Ads disabled due to empty ad type");
            }

            if (!networkAvailable) {
                LogSystem.getLogger().debug("Ads disabled due to network connection loss");
            }
        }

        // Returns true even with ads disabled, so the system still counts as created.
        return true;
    }

    /**
     * @param adType
     * @return the IAdViewFactory to use for creating published ads for the specified
     * type of ad, or null if none is registered or adType is null.
     */
    private final <T,V extends View> IAdViewFactory<T,V> getFactory(String adType) {
        // This cast is not checked. A factory with other type arguments fails only where its
        // results are used.
        return adType == null ? null : (IAdViewFactory<T,V>)factories.get(adType);
    }


    /**
     * Triggers an ad update through the factory of the configured ad type
     * @param view
     * @param listener
     */
    public void triggerAdUpdate(View view, IAdUpdateCallback listener) {
        // Does not check isEnabled() and asks the factory whenever one is registered.
        String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();

        IAdViewFactory<Object, View> factory = getFactory(adType);

        if(factory != null) {
            // An unsupported factory is only logged, and no update takes place.
            if(factory.isSupported())
                factory.triggerAdUpdate(view, listener);
            else
                LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] not supported on this platform");
        } else
            LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
    }

    /**
     * Creates a view which represents a publisher ad.
     *
     * @return the fully configured view.
     */
    @SuppressWarnings("unchecked")
    public View createAdView(Activity parentActivity, View parentView) {
        // The result is never null, so callers can add it to a layout without checking.
        View view;

        String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
        IAdViewFactory<Object, View> factory = getFactory(adType);

        // Create real ad
        if (factory != null && factory.isSupported()) {
            LogSystem.getLogger().info("Creating ad view for " + adType);
            // Also does not consult isEnabled(). Only the factory lookup and isSupported() decide.
            view = factory.createAdView(parentActivity, parentView);
        } else {
            // No ads
            view = new View(parentActivity);
        }

        return view;
    }

    /**
     * @return true if this ad system is enabled based in the system config,
     * the ad type and the network connection status
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}
