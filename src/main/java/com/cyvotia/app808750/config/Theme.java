/*
 * Holds the app's colour and header settings, defaulting to white backgrounds and black text, and
 * applies the header part to an activity's title area. Other code reads the colours through the
 * getters; FeedAdapter, for example, uses the two description colours. apply picks one of three
 * title-area states from the screen orientation and hasHeader.
 */
package com.cyvotia.app808750.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808750.R;

public class Theme {
	private String headerImageUrl;
	private int headerBGColor = Color.WHITE;
	private int sectionHeaderBGColor = Color.WHITE;
	private int headerTitleColor = Color.BLACK;
	private int descriptionColor = Color.BLACK;
	private int descriptionTitleColor = Color.BLACK;
	/**
	 * This is stored separately from descriptionTitleColor; neither setter updates the other, so
	 * the int and HTML forms can differ.
	 */
	private String descriptionTitleColorHTMLRGB="#000000";
	private boolean hasHeader = false;
	
	public final int getHeaderBGColor() {
		return headerBGColor;
	}
	public final void setHeaderBGColor(int headerBGColor) {
		this.headerBGColor = headerBGColor;
	}
	public final int getSectionHeaderBGColor() {
		return sectionHeaderBGColor;
	}
	public final void setSectionHeaderBGColor(int sectionHeaderBGColor) {
		this.sectionHeaderBGColor = sectionHeaderBGColor;
	}
	public final int getHeaderTitleColor() {
		return headerTitleColor;
	}
	public final void setHeaderTitleColor(int headerTitleColor) {
		this.headerTitleColor = headerTitleColor;
	}
	public final int getDescriptionColor() {
		return descriptionColor;
	}
	public final void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
	}
	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}
	public final void setDescriptionTitleColor(int descriptionTitleColor) {
		this.descriptionTitleColor = descriptionTitleColor;
	}
	public final String getDescriptionTitleColorHTMLRGB() {
		return descriptionTitleColorHTMLRGB;
	}
	public final void setDescriptionTitleColorHTMLRGB(
			String descriptionTitleColorHTMLRGB) {
		this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
	}
	public final boolean isHasHeader() {
		return hasHeader;
	}
	public final void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
	}
	public final String getHeaderImageUrl() {
		return headerImageUrl;
	}
	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}
	
	
	/**
	 * The activity's layout must contain the titletext and titleimage views, because a missing
	 * view gives null here and fails at the first setVisibility call. appName is used only in the
	 * portrait branch without a header image.
	 */
	public final void apply(Activity activity, String appName) {
		TextView titletext = (TextView) activity.findViewById(R.id.titletext);
		ImageView titleimage = (ImageView)activity.findViewById(R.id.titleimage);

        // In landscape, both title views are hidden and the window goes fullscreen whatever
        // hasHeader says. Nothing in the portrait branch clears that window flag.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);

            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
        	// With a header, the bundled header drawable is shown in place of the text title.
        	if(hasHeader){
            titletext.setVisibility(View.GONE);
            titleimage.setImageResource(R.drawable.header);
        	titleimage.setVisibility(View.VISIBLE);
        }else{
            titleimage.setVisibility(View.GONE);

            titletext.setVisibility(View.VISIBLE);
		titletext.setText(appName);
            // Only this text path uses a colour field; sectionHeaderBGColor and headerTitleColor
            // are not applied by this method.
            titletext.setBackgroundColor(headerBGColor);
        }
		}

	}
	
}
