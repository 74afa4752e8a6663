// Stand-in for the Socialize SDK's ActionBarUtils (sharing service, not rebuilt): the content laid
// out above a plain bar showing the entity's name; a tap on the bar hands the entity to the loader
// class named by the pre-init property "socialize.entity.loader".
package com.socialize;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.OnActionBarEventListener;

public final class ActionBarUtils {

    private ActionBarUtils() {}

    public static View showActionBar(final Activity activity, int layoutId, final Entity entity,
            ActionBarOptions options, final OnActionBarEventListener listener) {
        View content = LayoutInflater.from(activity).inflate(layoutId, null);
        if (options != null && options.isAddScrollView()) {
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(content);
            content = scroll;
        }

        // One text strip with the entity name stands in for the real bar's like, comment and share
        // buttons.
        final TextView bar = new TextView(activity);
        bar.setText(entity.getDisplayName());
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setTextColor(Color.WHITE);
        bar.setPadding(8, 8, 8, 8);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(bar, entity);
                }
                loadEntity(activity, entity);
            }
        });

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void loadEntity(Activity activity, Entity entity) {
        String loaderClass = ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader");
        if (loaderClass == null) {
            Log.w("Socialize", "no entity loader set");
            return;
        }
        try {
            SocializeEntityLoader loader = (SocializeEntityLoader) Class.forName(loaderClass).getDeclaredConstructor().newInstance();
            if (loader.canLoad(activity, entity)) {
                loader.loadEntity(activity, entity);
            }
        } catch (Exception e) {
            Log.e("Socialize", "entity loader " + loaderClass + " failed", e);
        }
    }
}
