/*
 * Static helper that attaches a new SectionAdapter and the given click listener to a section
 * ListView, keeping the last adapter so find can map a position to its section.
 */
package com.cyvotia.app808750.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.config.Section;

public final class Sections {
	private static SectionAdapter adapter;

	/**
	 * Looks up the list by R.id.section_list in the activity's current content view.
	 */
	public final static void initSections(Activity source, SectionOnClickListener listener) {
		final ListView sectionList = (ListView) source.findViewById(R.id.section_list);
		initSections(source, sectionList, listener);
	}
	
	public final static void initSections(Activity source, ListView sectionList, SectionOnClickListener listener) {
		adapter = new SectionAdapter(source);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
	}

	/**
	 * Uses the adapter from the most recent initSections call, whichever activity made it.
	 */
	public final static Section find(Activity source, int position) {
		return (Section)adapter.getItem(position);
	}
}
