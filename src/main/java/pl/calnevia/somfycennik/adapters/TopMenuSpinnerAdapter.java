/*
 * Renders Module entries as drawer_item rows, each with a title, a new-item count and an optional
 * icon, styled from the app's menu settings. The constructor reads one count per module from the
 * database, so the counts parallel the modules by position and are not refreshed afterwards. When
 * the first module has id -101, that row shows the button_left.png asset and later rows are
 * indented by 25 dp. Rows are reused, so count text and icon visibility are set on every pass.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Menu;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;
import pl.calnevia.somfycennik.utils.VersionUtils;

public class TopMenuSpinnerAdapter extends ArrayAdapter<pl.calnevia.somfycennik.json_model.Module> {
	private LayoutInflater inflater;
	/**
	 * Keeps the row's child views in the row tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvTitle;
		ImageView ivIcon;
		TextView tvCount;
	}
	private Menu menu;
	private boolean iconsVisible;
	private DatabaseAdapter db;
	private int margin = 0;
	private ArrayList<Integer> counts = new ArrayList<Integer>();

	public TopMenuSpinnerAdapter(Context context, int resource, List<pl.calnevia.somfycennik.json_model.Module> objects, boolean iconsVisible) {
		super(context, resource, objects);

		inflater = LayoutInflater.from(context);
		menu = AppsCube.getInstance().getAppInfo().getContent().getMenu();
		this.iconsVisible = iconsVisible;
		db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
		
		int count = 0;
		for (int i = 0; i < objects.size(); i++) {
			
			// Negative ids such as -101 have no database count and show none.
			if (objects.get(i).getId() < 0) {
				count = 0;
			}
			else {
				count = db.getNewInfoCount(objects.get(i).getId());
			}
			
			// Counts above 99 are capped, e.g. 150 becomes 99, keeping the label to two digits.
			count = Math.min(count, 99);
			counts.add(count);
		}
		
		if ((objects.size() > 0) && (objects.get(0).getId() == -101)) {
			margin = (int) DrawableUtils.convertDpToPixel(25, context);
		}
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
            vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.drawer_item, null);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			vh.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			vh.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

		pl.calnevia.somfycennik.json_model.Module mod = getItem(position);
		if (mod.getName()!=null)
			vh.tvTitle.setText(mod.getName());
		else
			vh.tvTitle.setText("");
		
		// A zero count clears the label, which a recycled row may still show.
		if (counts.get(position) > 0) {
			vh.tvCount.setText(String.valueOf(counts.get(position)));
		}
		else {
			vh.tvCount.setText("");
		}
		
		if (menu != null) {
			if (menu.getFont() != null) {
				// text color
				if (menu.getFont().getColor() != null) {
					vh.tvTitle.setTextColor(Color.parseColor(menu.getFont().getColor()));
					
					// The count uses the title colour at alpha 130 of 255, about half opaque;
					// "#FFFFFF" gives argb(130, 255, 255, 255).
					int color = Color.parseColor(menu.getFont().getColor());
					vh.tvCount.setTextColor(Color.argb(130, Color.red(color), Color.green(color), Color.blue(color)));
				} else {
					vh.tvTitle.setTextColor(Color.WHITE);
					vh.tvCount.setTextColor(Color.WHITE);
				}
				// text size
				vh.tvTitle.setTextSize(menu.getFont().getSize());
				// Count text is 80% of the title size, truncated: a size of 15 gives 12.
				vh.tvCount.setTextSize((int)(menu.getFont().getSize()*0.8));
				vh.tvCount.setEms(2);
				// check if text is bold and italic
				int typefaceSettings = Typeface.NORMAL;
				if (menu.getFont().getBold()) {
					typefaceSettings = typefaceSettings | Typeface.BOLD;
				}
				if (menu.getFont().getItalic()) {
					typefaceSettings = typefaceSettings | Typeface.ITALIC;
				}
				// set typeface
				vh.tvTitle.setTypeface(Typeface.DEFAULT, typefaceSettings);
				vh.tvCount.setTypeface(Typeface.DEFAULT, typefaceSettings);
				
				// Recycled rows may hold another position's padding, so it is reset to 0 here;
				// padding is only touched when the menu defines a font.
				if ( (margin > 0) && (position > 0) ) {
					convertView.setPadding(margin, 0, 0, 0);
				}
				else {
					convertView.setPadding(0, 0, 0, 0);
				}
			}

			// background color
			if (menu.getBackgroundTop() != null && menu.getBackgroundBottom() != null) {

				Drawable background = DrawableUtils.getGradientLeftRight(menu.getBackgroundTop(), menu.getBackgroundBottom());

				// setBackground exists only from API 16 (Jelly Bean), so older devices use
				// setBackgroundDrawable.
				if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN)
					convertView.setBackgroundDrawable(background);
				else
					convertView.setBackground(background);
			}

		}
		
		// In the -101 layout the first row always shows the asset icon, even when iconsVisible is
		// false.
		if ( (margin > 0) && (position == 0) ) {
			vh.ivIcon.setVisibility(View.VISIBLE);
			//set button image as background
			Drawable image = new BitmapDrawable(
									getContext().getResources(), 
									PathUtils.getBitmapFromAsset("","button_left.png", getContext())
			);
			if (VersionUtils.getSDK()<Build.VERSION_CODES.JELLY_BEAN)
				vh.ivIcon.setBackgroundDrawable(image);
			else
				vh.ivIcon.setBackground(image);
			
		}
		else if (iconsVisible) {


			vh.ivIcon.setVisibility(View.VISIBLE);
			//set button image as background
			Drawable image = new BitmapDrawable(
									getContext().getResources(), 
									PathUtils.getBitmapFromAsset(mod.getImage(), "none.jpg", getContext())
			);
			if (VersionUtils.getSDK()<Build.VERSION_CODES.JELLY_BEAN)
				vh.ivIcon.setBackgroundDrawable(image);
			else
				vh.ivIcon.setBackground(image);
		} else {
			// GONE also removes the icon's space from the row.
			vh.ivIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
