/*
 * Hosts PhoneGapActivity inside this activity group. It forwards its own intent extras to the
 * child, starts it through the local activity manager with CLEAR_TOP, and shows the child window's
 * decor view as its own content.
 */
package com.cyvotia.app808750.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent phoneGapActivity = new Intent(this, PhoneGapActivity.class);

		// The child reads the "section" extra, so the extras must be passed on.
		phoneGapActivity.putExtras(this.getIntent().getExtras());

		final View content = this.getLocalActivityManager()
				.startActivity("PhoneGapActivity", phoneGapActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		this.setContentView(content);
	}
}
