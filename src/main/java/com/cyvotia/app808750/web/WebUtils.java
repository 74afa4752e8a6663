/*
 * Opens a link string in an installed app that can view it, either as a plain launch or for a
 * result. Both launch methods get their intent from getIntentForLink and start an activity only
 * when one was returned, reporting that as a boolean.
 */
package com.cyvotia.app808750.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {

    public boolean goToLink(Context ctx, String link){
        Intent intent = getIntentForLink(ctx, link);
        if (intent != null){
            ctx.startActivity(intent);
            return true;
        }
        return false;
    }

    public boolean goToLinkForResult(Activity activity, String link, int requestCode){
        Intent intent = getIntentForLink(activity, link);
        if (intent != null){
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

    public Intent getIntentForLink(Context ctx, String link){
        Uri uri = Uri.parse(link);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // A null from resolveActivity means no installed app handles this URI, and returning null
        // lets callers skip startActivity, which would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(ctx.getPackageManager()) != null){
            return intent;
        }
        return null;
    }
}
