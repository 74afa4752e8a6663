package com.cyvotia.app808750.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app808750.R;
import com.cyvotia.app808750.SystemManager;
import com.cyvotia.app808750.config.Section;
import com.cyvotia.app808750.error.ErrorHandler;
import com.cyvotia.app808750.ui.ViewHolder;
import com.cyvotia.app808750.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the configured sections, with icons read from assets.
 */
public class SectionAdapter extends BaseAdapter
{
    private List<Section> sections;
    private Activity context;
	private LayoutInflater inflater;

    public SectionAdapter(Activity context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A snapshot of the section map's values is taken here, so later config changes are not
        // shown. The order follows the map's iteration order.
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
    }

	@Override
	public int getCount() {
		return this.sections.size();  
	}
     
	@Override
	public Object getItem(int itemID) {
		return sections.get(itemID);
	}
     
	@Override
	public long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}
     
	@Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
		View gridView = view;

		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeated findViewById
		// calls.
		if (gridView == null) {
			gridView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) gridView.findViewById(R.id.sectionIcon);
			holder.title = (TextView) gridView.findViewById(R.id.sectionName);
			gridView.setTag(holder);
		} else {
			holder = (ViewHolder) gridView.getTag();
		}

        Section i_section = this.sections.get(i);

		holder.title.setText(i_section.getSectionName());
		// A recycled row may still show the previous section's icon.
		holder.imageView.setImageBitmap(null);

        if(i_section.getIconPath() != null) {
			// The icon is read from assets on every getView call; nothing is cached.
			String filename = "tabbar_images/" + i_section.getIconPath();
			InputStream inputStream = null;
			try {
				inputStream = context.getAssets().open(filename);
				Bitmap bitmap = ImageUtils.load(inputStream);
				holder.imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
        }

		gridView.setTag(holder);
 
        return gridView;
	}
}
