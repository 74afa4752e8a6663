// Stand-in for the Socialize SDK's SocializeEntityLoader (sharing service, not rebuilt): the host
// app's hook that opens an entity tapped in the action bar.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

    boolean canLoad(Context context, Entity entity);

    void loadEntity(Activity activity, Entity entity);
}
