// Stand-in for the Socialize SDK's action bar listener (sharing service, not rebuilt): told when the
// bar is tapped, before the entity is handed to the entity loader.
package com.socialize.ui.actionbar;

import android.view.View;

import com.socialize.entity.Entity;

public interface OnActionBarEventListener {

    void onClick(View actionBar, Entity entity);
}
