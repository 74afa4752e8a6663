/*
 * Finds a free view id by probing 1, 2, 3 and so on with findViewById under the given view until
 * one returns null.
 */
package com.cyvotia.app808750.util;

import android.view.View;

public final class UIUtils {

    /**
     * Returns the lowest positive id no view under the given view has yet.
     */
    public static int getNextViewId(View view) {
        int id = 1;
        while (view.findViewById(id) != null) {
            id++;
        }
        return id;
    }
}
