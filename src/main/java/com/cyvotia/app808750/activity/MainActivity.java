/*
 * Hosts the home screen. After the global systems and theme are set up, it wires a sliding drawer
 * with a refresh icon, an optional ad banner, click listeners for the album grid, feed list and
 * error page, and the section list. It then reopens the last history entry or the configured home
 * section. A refresh reloads the current section's feed through FeedManager, with a callback
 * chosen by section type, and requests a new ad. Each lifecycle callback is forwarded to
 * SystemManager and its ORM system, with exceptions passed to ErrorHandler.
 */
package com.cyvotia.app808750.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.ads.IAdUpdateCallback;
import com.cyvotia.app808750.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app808750.config.AppConfig;
import com.cyvotia.app808750.config.Section;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.error.ErrorPageButtonClickListener;
import com.cyvotia.app808750.feed.FeedManager;
import com.cyvotia.app808750.feed.callback.FeedLoadCallBack;
import com.cyvotia.app808750.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app808750.section.SectionOnClickListener;
import com.cyvotia.app808750.section.Sections;
import com.cyvotia.app808750.systems.LogSystem;
import com.cyvotia.app808750.ui.CustomImageView;
import com.cyvotia.app808750.util.ConnectionUtils;
import com.cyvotia.app808750.util.DialogUtils;
import com.cyvotia.app808750.util.DisplayUtils;
import com.cyvotia.app808750.util.StringUtils;

/**
 * @class MainActivity
 * 
 * The home screen with the section slider, the feed and album views and the ad banner.
 *
 */
public class MainActivity extends BaseActivity {

	/**
	 * Ad banner view. It stays null when the ad system is disabled and is set back to null once
	 * torn down in onDestroy.
	 */
	private View adView;
	/**
	 * The drawer's status text view, rewritten by handleThreadMessage for message 10099.
	 */
	private TextView statusBar;
	/**
	 * Starts at 50 and is replaced in onCreate by DisplayUtils.getDIP(50). That result is what
	 * gets added to the content flipper's bottom margin when an ad loads.
	 */
	private int adMargin = 50;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	try
    	{
	        setContentView(R.layout.main);
	
	        // SystemManager and its ORM system receive this activity before any of their
	        // subsystems (config, ads, history, view) are used below.
	        SystemManager.getInstance().onCreate(this);
	        SystemManager.getInstance().getORMSystem().onCreate(this);
	        
	        // get ad margin in device pixels
	        adMargin = DisplayUtils.getDIP(adMargin);
	
	        // initialize theme (global, buttons, etc)
	        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	        appConfig.getTheme().apply(this, appConfig.getAppName());

	        final LinearLayout marker = (LinearLayout)findViewById(R.id.ad_marker); //ad banner goes here
	        
	        //The status text of the slider
	        View sliderText = findViewById(R.id.slider_text);
	        
	        final CustomImageView sliderRefresh = (CustomImageView)findViewById(R.id.slider_refresh);
	        SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
	        // Screen rectangle of the refresh icon, shared by the layout, drawer open/close and
	        // touch listeners. It is recomputed whenever the icon is laid out or the drawer
	        // finishes moving, so the touch test uses the icon's current position.
	        final Rect imageRect = new Rect();
	       
	        sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener() {
				
				@Override
				public void onLayout(Rect bounds) {
					getRefreshRect(sliderRefresh, imageRect);
				}
			});
	        
	        slider.setOnTouchListener(new View.OnTouchListener(){
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Only ACTION_DOWN is tested. A hit runs doRefresh and returns true to consume
					// the touch; any other touch returns false so the drawer still handles it.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if(LogSystem.getLogger().isDebugEnabled()) LogSystem.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
						
						// Raw coordinates are screen coordinates, as is the rectangle from
						// getRefreshRect.
						if(imageRect.contains((int)event.getRawX(), (int)event.getRawY()))
						{
							if(LogSystem.getLogger().isDebugEnabled()) LogSystem.getLogger().debug("Refresh touched");
							doRefresh();
						
							return true;
						}
					}
					
					return false;
				}});
	        
	        slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){

				@Override
				public void onDrawerOpened() {
					getRefreshRect(sliderRefresh, imageRect);
				}
	        });
	        
	        slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				
				@Override
				public void onDrawerClosed() {
					getRefreshRect(sliderRefresh, imageRect);
				}
			});
	        
	        statusBar = (TextView)sliderText;
	
	        // create ad view, if ads are enabled
	        if(SystemManager.getInstance().getAdSystem().isEnabled() )
	    	{
	    		LogSystem.getLogger().info("Creating ad view...");
	    		// The ad view is created against the marker but only added to it once an update
	    		// succeeds.
	    		adView = SystemManager.getInstance().getAdSystem().createAdView( this, marker );
	    		
	        	IAdUpdateCallback cb = new IAdUpdateCallback() {
					
					@Override
					public void onAdUpdateSucceeded() {
						marker.addView( adView );
						marker.setVisibility( View.VISIBLE );
						
						// adjust view flipper to not flow down below the ad view
			        	ViewGroup mainContentFlipper = (ViewGroup)findViewById(R.id.main_content_flipper);
			        	// The cast assumes the flipper's parent is a FrameLayout. Its bottom
			        	// margin grows by adMargin so content ends above the banner; for example,
			        	// a margin of 0 becomes adMargin.
			        	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContentFlipper.getLayoutParams();
			        	params.bottomMargin += adMargin;
			        	mainContentFlipper.setLayoutParams(params);
					}
					
					@Override
					public void onAdUpdateFailed(int errorCode, String errorMsg) {
						marker.setVisibility( View.GONE ); // take up no space
						LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + errorMsg + "]");
					}
				};
	        	
	    		SystemManager.getInstance().getAdSystem().triggerAdUpdate( adView, cb );
	    	}
	    	else
	    	{
	    		if( LogSystem.getLogger().isDebugEnabled() )
	    			LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
	    	}
	
	        GridView gridView = (GridView)findViewById(R.id.albumview);
	        gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
	
	        ListView listView = (ListView)findViewById(R.id.feedview);
	        listView.setOnItemClickListener(new FeedEntryOnClickListener(this));

	        findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));
	
	        SectionOnClickListener theListener =new SectionOnClickListener(this,adView) ;
	        Sections.initSections(this, theListener);
	        
	
	        // Shows the drawer's progress spinner in place of the refresh icon while the first
	        // section loads.
	        showSliderProgress();
	        
	        // perform previous action
	        if( SystemManager.getInstance().getHistorySystem().getLast() != null )
	        	SystemManager.getInstance().getHistorySystem().go( this, SystemManager.getInstance().getHistorySystem().getLast() );
	        else
	        {
	        	// With no history entry the home section is opened. The view system maps its
	        	// section type to the view id that is passed to the history system.
	        	Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
	        	int view = SystemManager.getInstance().getViewSystem().getViewForType( homeSection.getSectionType() );
	        	SystemManager.getInstance().getHistorySystem().go( this, homeSection.getUrl(), homeSection.getSectionName(), view );
	        }
    	}
    	catch(Exception ex)
    	{
    		// Any failure during setup is reported, and the activity stays with whatever was built
    		// before it.
    		ErrorHandler.handleException(ex);
    	}
    }
	

	
	/*
	 * (non-Javadoc)
	 * @see com.cyvotia.app808750.activity.BaseActivity#handleThreadMessage(android.os.Message)
	 */
	@Override
	protected void handleThreadMessage(Message msg)
	{
		// status text update
		if(msg.what == 10099)
		{
			// The text comes from the message's data bundle under "text". A value
			// StringUtils.isEmpty rejects leaves the previous status text in place.
			String text = msg.getData().getString("text");
			
			if(!StringUtils.isEmpty(text))
				statusBar.setText(text);
		}
		else
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
	}
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		try{
			// The ORM system is shut down before SystemManager, the reverse of their order in
			// onCreate.
			SystemManager.getInstance().getORMSystem().onDestroy(this);
			SystemManager.getInstance().onDestroy(this);
		  if ( adView != null )
		   {
		    // The ad view is detached only when it still has a parent, and only a WebView ad is
		    // also destroyed after detaching; the field is cleared either way.
		    ViewGroup vG = (ViewGroup)adView.getParent();
		    if(vG != null){
		     vG.removeView(adView);
		     if(adView instanceof WebView){
		      ((WebView)adView).destroy();
		     }
		    }
		    adView = null;
		   }
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		try{
			// Pause, resume, start and stop all follow the same pattern: SystemManager first, then
			// the ORM system, with errors reported so the super call is still reached.
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getORMSystem().onPause(this);
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		try{
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getORMSystem().onResume(this);
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
		
		super.onResume();

	}
	
	@Override
	protected void onStart()
	{
		try{
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getORMSystem().onStart(this);
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
		
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		try{
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getORMSystem().onStop(this);
		}catch (Exception ex)
		{
			ErrorHandler.handleException(ex);
		}
		
		super.onStop();
	}
	


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	
		// if sliding drawer is open, close it...
		SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
		// Closing an open drawer does not consume Back; the history step below still runs.
		if(slider != null && slider.isOpened())
			slider.animateClose();
		
		// The default Back behaviour runs only when the history system reports it could not go
		// back.
		if(!SystemManager.getInstance().getHistorySystem().goToPrevious(this))
			super.onBackPressed();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
        // create the menu from our xml definition
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        
        return true;
    }

	/**
	 * Every caller's animation ids are ignored, so transitions started from this activity run with
	 * no animation.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// always disable transition animations
		super.overridePendingTransition(0,0);
	}
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// True means the item was handled here; any other id returns false so the framework can
    	// process it.
    	boolean retVal = true;
    	
    	switch(item.getItemId()) {
        case R.id.mnu_sections:
        	
        	SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
        	if(slider != null)
        		slider.animateOpen();
        	
            break;
        case R.id.mnu_refresh:
        	doRefresh();
        	break;
        default:
            retVal = false;
    	}
    	
    	return retVal;
    }
	
	/**
	 * Needs a network connection. It reloads the current section, using the last history entry's
	 * url and section name, or the home section's when there is no history.
	 */
	private void doRefresh(){
		if(ConnectionUtils.isNetworkAvailable(this))
		{
			showSliderProgress();
			
			String url = "";
			String section = "";
			
			if( SystemManager.getInstance().getHistorySystem().getLast() != null ) {
				url = SystemManager.getInstance().getHistorySystem().getLast().url;
				section = SystemManager.getInstance().getHistorySystem().getLast().section;
			}
			else {
				Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
				url = homeSection.getUrl();
				section = homeSection.getSectionName();
			}
			
			// The section type is read from the config entry for this url, so the lookup must
			// return a section or getSectionType throws. "album" selects the album grid; any other
			// type selects the feed list.
			Section sec = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);
			
			FeedLoadCallBack callback = null;
			
			// 10003: album update, 10001: list update, 10007: toast message
			if(sec.getSectionType().equals("album"))
				callback = new FeedLoadCallBack(MainActivity.this, url, section, R.id.albumview, R.id.slider, 10003, 10007, false);
			else
				callback = new FeedLoadCallBack(MainActivity.this, url, section, R.id.feedview, R.id.slider, 10001, 10007, false);
			
			FeedManager.getInstance().updateFeedAsync(MainActivity.this, url, callback);
		
			// The ad is refreshed without cb, so this request does not re-add the banner or grow
			// the margin through that callback.
			if(adView != null)
				SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, null);
	        
		}
		else
		{
			// Without a network only an error dialog is shown; the progress spinner is not turned
			// on.
			DialogUtils.errorDialog(MainActivity.this, "No Internet Connection");
		}
	}
	
	private final void showSliderProgress()
	{
		View img = findViewById(R.id.slider_refresh);
		View prog = findViewById(R.id.slider_progress);
		
		prog.setVisibility(View.VISIBLE);
    	img.setVisibility(View.GONE);
	}

	
	/**
	 * Grows the icon's visible rectangle by 4 px on each side to make it easier to hit. For
	 * example, (10,10,42,42) becomes (6,6,46,46). The visible rectangle is relative to the window,
	 * so it is moved by the window's position on screen.
	 */
	private final void getRefreshRect(CustomImageView sliderRefresh, Rect imageRect)
	{
		// The window-relative visible rect comes first, then the window's own screen position is
		// added, matching the raw touch coordinates tested in the slider's touch listener.
		sliderRefresh.getGlobalVisibleRect(imageRect);
		int[] windowOnScreen = new int[2];
		sliderRefresh.getRootView().getLocationOnScreen(windowOnScreen);
		imageRect.offset(windowOnScreen[0], windowOnScreen[1]);
		imageRect.inset(-4, -4);
	}
}
