package com.cyvotia.app808750.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app808750.config.Section;
import com.cyvotia.app808750.section.SectionOnClickListener;

/**
 * Returns to the caller instead of opening the section itself.
 */
public class PhoneGapSectionOnClickListener extends SectionOnClickListener
{
    public PhoneGapSectionOnClickListener(final Activity source, final View ad) {
        super(source, ad);
    }

	@Override
	protected void goToSection(Section section, int position) {
		// The clicked position, counted from RESULT_FIRST_USER so the first section is not read as
		// RESULT_CANCELED, becomes the result code so the caller can pick the section.
		source.setResult(Activity.RESULT_FIRST_USER + position);
		
		source.finish();
		source.overridePendingTransition(0, 0);
    }
}
