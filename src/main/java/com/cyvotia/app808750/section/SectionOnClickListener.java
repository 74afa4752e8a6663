/*
 * Handles taps in the section list. It closes the sliding drawer if the current screen has one,
 * asks the ad system to refresh the ad view when one was given, looks up the tapped section by
 * position and calls goToSection. The default goToSection opens the section through the history
 * system with a view type chosen from the section type, and subclasses may override it.
 */
package com.cyvotia.app808750.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;
import com.cyvotia.app808750.config.Section;

import java.util.ArrayList;
import java.util.List;

public class SectionOnClickListener implements AdapterView.OnItemClickListener
{
	protected Activity source;
	private List<Section> sections;
	private View adView;

    public SectionOnClickListener(Activity source, View ad)
    {
        this.source = source;
        // Built the same way as SectionAdapter's list, so a list position picks the same section
        // in both.
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
        this.adView = ad;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        final SlidingDrawer slider = (SlidingDrawer)this.source.findViewById(R.id.slider);

        if (slider != null)
        {
            slider.close();
        }

        // With a null ad view, as when ads are disabled, no refresh is asked for, and the refresh
        // itself is given no callback.
        if (adView != null)
        {
        	SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
        }


        Section section = sections.get(position);

        goToSection(section, position);
    }

	/**
	 * The source must be a BaseActivity, because it is cast to one for the history system.
	 */
	protected void goToSection(Section section, int position) {
		final int viewType = SystemManager.getInstance().getViewSystem()
				.getViewForType(section.getSectionType());

		SystemManager.getInstance().getHistorySystem()
				.go((BaseActivity)source, section.getUrl(), section.getSectionName(), viewType);
    }
}
