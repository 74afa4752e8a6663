/*
 * Feeds a ListView with the app's configured sections, one row per section showing its name and,
 * when it has an icon path, an icon loaded from the tabbar_images asset folder. Rows are recycled
 * through a ViewHolder stored in each row's tag, so the findViewById lookups happen only when a
 * row is first inflated. The section list is copied once at construction, so positions stay fixed
 * for this adapter's life.
 */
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

public class SectionAdapter extends BaseAdapter
{
    private List<Section> sections;
    private Activity context;
	private LayoutInflater inflater;

    public SectionAdapter(Activity context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The order is that of the config map's values() at this moment. SectionOnClickListener
        // builds its own list the same way, and a click maps to the right section only while both
        // orders agree.
        this.sections = new ArrayList<Section>(SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().values());
    }

	@Override
	public int getCount() {
		return this.sections.size();  
	}
     
	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}
     
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the list never changes after construction.
		return position;
	}
     
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolder holder;
		if (rowView == null) {
			// Inflated with no parent, so the layout params on the XML root are not applied.
			rowView = inflater.inflate(R.layout.section_entry, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) rowView.findViewById(R.id.sectionIcon);
			holder.title = (TextView) rowView.findViewById(R.id.sectionName);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

        Section section = this.sections.get(position);

		holder.title.setText(section.getSectionName());
		// A recycled row may still show the previous section's icon.
		holder.imageView.setImageBitmap(null);

        if(section.getIconPath() != null) {
			// For an icon path such as "news.png", the asset opened is tabbar_images/news.png.
			String filename = "tabbar_images/" + section.getIconPath();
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

		rowView.setTag(holder);
 
        return rowView;
	}
}
