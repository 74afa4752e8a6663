/*
 * Minimal activity that keeps the base setup and shows only the fortestsonly layout.
 */
package com.cyvotia.app808750.activity;

import android.os.Bundle;

import com.cyvotia.app808750.R;

public class EmptyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		setContentView(R.layout.fortestsonly);
	}	
}
