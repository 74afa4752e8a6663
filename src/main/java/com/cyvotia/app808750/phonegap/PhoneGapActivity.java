/*
 * Loads a bundled web page into the PhoneGap view, choosing the asset folder by the MD5 hash of
 * the launching intent's "section" extra.
 */
package com.cyvotia.app808750.phonegap;

import android.os.Bundle;

import com.cyvotia.app808750.util.HashUtils;
import com.phonegap.DroidGap;

public class PhoneGapActivity extends DroidGap
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String section = this.getIntent().getExtras().getString("section");

		// The folder name is the hash of the section name, not the name itself.
		section = HashUtils.getMd5Hash(section);

		String path = "file:///android_asset/www/"+section+"/index.html";

		super.loadUrl(path);
	}
}
