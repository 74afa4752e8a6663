/*
 * Handles the error page's button. It first asks the history system to step back; when that
 * returns false, it shows the view named in the error view's tag, or the feed view if there is no
 * tag, and may set the slider title.
 */
package com.cyvotia.app808750.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {
	private BaseActivity context;

	
	
	public ErrorPageButtonClickListener(BaseActivity context) {
		this.context = context;

	}



	@Override
	public void onClick(View v) {
		if(
				!SystemManager.getInstance().getHistorySystem().sneakPrevious(context)){
			int targetView = R.id.feedview;
			View errorPage=SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
			if(errorPage != null && errorPage.getTag()!=null){
				// The tag must be an Object[] whose first item is an Integer view id and whose
				// optional second item is a String; for example {someViewId, "News"} shows
				// someViewId and puts "News" in slider_text.
				Object[] data = (Object[]) errorPage.getTag(); 
				
				// The first piece of metadata is the viewid
				targetView = (Integer) data[0];
				// The second piece of metadata is the new header value
				if (data.length>1) {
					String text=(String) data[1];
					TextView txt=(TextView) context.findViewById(R.id.slider_text);
					txt.setText(text);
				}
			}
			SystemManager.getInstance().getViewSystem().showView(targetView);
		}
	}

}
