package com.cyvotia.app808750.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Writes the app's Socialize settings and wraps the Socialize lifecycle calls.
 */
public class SocializeUtils {
    static boolean initialized = false;

    public static void init(Activity context) {
        if(!initialized) {
            AppConfig config = SystemManager.getInstance().getConfigSystem()
                .getAppConfig();
            // A null config counts as Socialize disabled.
            if(config!=null && config.isSocializeEnabled()) {
                File f = context.getFileStreamPath("socialize.properties");

                // Once socialize.properties exists, later calls skip writing it. The pre-init config
                // below is set on every call, since it lives only as long as the process.
                if(!f.exists()) {
                    Properties props = new Properties();
                    // Properties does not accept null values, so a missing consumer key or secret
                    // throws here, outside the try.
                    props.put("socialize.consumer.key", config.getSocializeConsumerKey());
                    props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());

                    // The Facebook app id is optional and is written only when present.
                    if(!StringUtils.isEmpty(config.getFacebookAppId())) {
                        props.put("facebook.app.id", config.getFacebookAppId());
                    }

                    FileOutputStream out = null;
                    try {
                        // Write errors are only printed, and the pre-init config below is still
                        // set. A partly written file is removed so that a later call writes it again.
                        out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
                        props.store(out, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        f.delete();
                    }
                    finally {
                        if(out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                String key = config.getSocializeConsumerKey();
                String secret = config.getSocializeConsumerSecret();
                String fbId = config.getFacebookAppId();
                // Each lifecycle wrapper calls init first, so this config is in place before
                // the matching Socialize call.
                SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();

                // Override the entity loader using the preinit so that its done statically.
                socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
                socializeConfig.setSocializeCredentials(key, secret);
                socializeConfig.setFacebookAppId(fbId);
            }
        }
    }

    public static void onCreate(Activity context, Bundle savedInstanceState) {
        init(context);
        Socialize.onCreate(context, savedInstanceState);
    }

    public static void onPause(Activity context) {
        init(context);
        Socialize.onPause(context);
    }

    public static void onResume(Activity context) {
        init(context);
        Socialize.onResume(context);
    }

    public static void onDestroy(Activity context) {
        init(context);
        Socialize.onDestroy(context);
    }

    /**
     * Returns the action bar wrapping the content; when Socialize is disabled or anything throws,
     * the container id is inflated as a layout instead.
     */
    public View insertActionBar(Activity parent, int contentViewContainerId, String feedUrl, String entryUrl, String caption) {
        try {
            AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
            if(config.isSocializeEnabled()) {
                // Entry URL as key and feed URL as metadata, which is what CyvoTiaEntityLoader
                // reads back.
                Entity entity = Entity.newInstance(entryUrl, caption);
                entity.setMetaData(feedUrl);

                ActionBarOptions options = new ActionBarOptions();
                options.setAddScrollView(false);

                return ActionBarUtils.showActionBar(parent, contentViewContainerId, entity, options, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // fall back to the plain layout without the action bar
        LayoutInflater vi = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(contentViewContainerId, null);
    }

}
