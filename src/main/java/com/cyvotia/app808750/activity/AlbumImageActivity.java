/*
 * Shows one album image full screen under a social action bar built from the intent's url,
 * feed_url and caption extras. onCreate builds an AlbumLoadMessageHandler over the flipper, image
 * and caption views. It then asks the shared image cache for the url, passing an ImageLoadCallback
 * bound to this activity. Messages that reach handleThreadMessage through BaseActivity's handler
 * with what 10002 go to that AlbumLoadMessageHandler, which is disposed in onDestroy.
 */
package com.cyvotia.app808750.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.album.callback.ImageLoadCallback;
import com.cyvotia.app808750.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app808750.socialize.SocializeUtils;
import com.cyvotia.app808750.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity {

	private AlbumLoadMessageHandler handler;
	private ImageLoadCallback callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because BaseActivity.onCreate requests the no-title feature, and that
		// has to happen before setContentView below.
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Precondition: the launching intent carries extras. getExtras() returns null otherwise,
		// and this line throws.
		String url = getIntent().getExtras().getString("url");
		String feedUrl = getIntent().getExtras().getString("feed_url");
		String caption=getIntent().getExtras().getString("caption");
		
		SocializeUtils socialize = new SocializeUtils();
		View vw = socialize.insertActionBar(this, R.layout.album_image_view, feedUrl, url,caption); 
		
		setContentView(vw);

		ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
		ImageView img = (ImageView)findViewById(R.id.album_image);

		TextView description = (TextView) findViewById(R.id.album_caption);


		// Starts on the flipper's first child before the image request is made.
		flipper.setDisplayedChild(0);
		

		if(handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		handler = new AlbumLoadMessageHandler(flipper, img, description,url,caption);
		
		callback = new ImageLoadCallback(this);
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);

	}
	
	@Override
	protected void handleThreadMessage(Message msg) {

		// image loaded message
		if(msg.what == 10002)
		{
			handler.handleMessage(this, msg);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		if(handler != null)
		{
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when this activity is the task root does Back open MainActivity and finish this
		// one, returning true so the default Back handling is skipped. In every other case the
		// event goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
		{
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);	
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
