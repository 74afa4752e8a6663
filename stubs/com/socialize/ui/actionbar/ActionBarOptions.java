// Stand-in for the Socialize SDK's ActionBarOptions (sharing service, not rebuilt): how
// ActionBarUtils wraps the content.
package com.socialize.ui.actionbar;

public class ActionBarOptions {

    private boolean addScrollView = true;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }

    public boolean isAddScrollView() {
        return addScrollView;
    }
}
