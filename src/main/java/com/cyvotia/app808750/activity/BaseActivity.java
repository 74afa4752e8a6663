package com.cyvotia.app808750.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app808750.socialize.SocializeUtils;

/**
 * Common base for the app's screens. It hides the title bar, forwards lifecycle calls to
 * Socialize, and routes messages posted to m_Handler into handleThreadMessage.
 */
public class BaseActivity extends Activity {

	/** Message handler for thread messages */
	protected final Handler m_Handler = new Handler() {
		
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleThreadMessage(msg);
		}
	};

	/**
	 * The title feature must be requested before any content is set, so subclasses call
	 * super.onCreate before their own setContentView.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       
        SocializeUtils.onCreate(this, savedInstanceState);
    }
	
	 @Override
	    protected void onPause(){
	    	super.onPause();
	    	
	    	SocializeUtils.onPause(this);
	    }
	    
	    @Override
	    protected void onResume(){
	    	super.onResume();
	    	
	    	SocializeUtils.onResume(this);
	    }

    @Override
    protected void onDestroy()
    {
    	// Socialize is torn down before the platform onDestroy, mirroring the order used in
    	// onCreate.
    	SocializeUtils.onDestroy(this);
    	
    	super.onDestroy();
    }
	
	/** 
	 * Handle thread message.  Do whatever's necessary here to handle the message.
	 */
	protected void handleThreadMessage(Message msg) {}

	/**
	 * Get the message handler.
	 * @return the message handler
	 */
	public final Handler getMessageHandler()
	{
		return m_Handler;
	}
}
