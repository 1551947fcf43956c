/*
 * Lists the extra blocks attached to one InformationForAll article, one row per Extra, and picks
 * both the layout and the fill method from the Extra's type. getView inflates a layout only when
 * no recycled view is supplied and then branches on type. It fills text (as HTML), GPS and tag
 * text, URL buttons, scaled images, and references to other content. One shared listener per kind
 * serves every row and finds its Extra through the position stored in the clicked view's tag, so
 * each populate method sets that tag together with the listener. Reference values are a letter
 * plus a numeric id, and they route to another information item, a web address, the visiting card
 * or a menu module.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.activities.SingleTouchImageViewActivity;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.ActiveView;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.ImageUtil;
import pl.calnevia.somfycennik.utils.Util;

import pl.calnevia.somfycennik.utils.DisplayUtils;

public class PageExtraAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Extra> items;
	private Context context;
	private Others other;

	public PageExtraAdapter(Context context,InformationForAll article) {
		this.context = context;
		// getCount and every populate method index this list directly, so the article must supply
		// a non-null list.
		items = article.getExtras();
		mInflater = LayoutInflater.from(context);
		other = AppsCube.getInstance().getAppInfo().getOthers();
	}	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Extra getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires getItemViewType to return values from 0 to getViewTypeCount()-1, so
		// the Extra type constants must fit within the number of enabled types.
		return  Extra.getEnabledTypes().size();
	}
	
	@Override
	public int getItemViewType(int position) {
		Extra item = items.get(position);
		// The type is also the recycling key, so a convertView handed back always comes from the
		// layout inflated for this same type.
		return item.getType();
	}

	/**
	 * get the layout for the item view type
	 */
	private int getItemLayout(int viewType) {
		return Extra.getLayoutForType(viewType);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// The parent is passed so its layout params apply, and attachToRoot is false because
			// ListView adds the row itself.
			convertView = this.mInflater.inflate(getItemLayout(getItemViewType(position)),parent,false);
		}
		
		// A type with no branch below keeps its inflated layout unfilled.
		if(getItemViewType(position)==Extra.TYPE_TEXT){
			convertView = populateText(convertView, position);		
		}
		else if(getItemViewType(position)==Extra.TYPE_URL){
			convertView = populateUrl(convertView, position);	
		}else if(getItemViewType(position)==Extra.TYPE_REF){
			convertView = populateRef(convertView, position);
		}else if(getItemViewType(position)==Extra.TYPE_IMAGE){
			convertView = populateImage(convertView, position);
		}else if(getItemViewType(position)==Extra.TYPE_TAGS){
			convertView = populateTags(convertView, position);
		}else if(getItemViewType(position)==Extra.TYPE_GPS){
			convertView = populateGPS(convertView, position);
		}


		return convertView;
	}

	private View populateGPS(View convertView, int position) {
		Extra item = items.get(position);
		TextView desc = (TextView) convertView.findViewById(R.id.descriptionTextView);
		// The Extra must carry a value, since trim on null would throw.
		String description = item.getValue().trim();
		desc.setText(description);
		// LinkMovementMethod lets any link spans in the text respond to taps.
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		desc.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		return convertView;
	}

	/**
	 * Populate Tag View with dynamic data
	 */
	private View populateTags(View convertView, int position) {
		Extra item = items.get(position);
		TextView desc = (TextView) convertView.findViewById(R.id.descriptionTextView);
		// Tags are shown the same way as GPS text: the trimmed raw value in the configured text
		// colour.
		String description = item.getValue().trim();
		desc.setText(description);
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		desc.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		return convertView;
	}
	
	private class UrlClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag holds the adapter position set in populateUrl, and the Integer cast fails on
			// a view that was never tagged.
			int position = (Integer) v.getTag();
			Extra item = items.get(position);
			
			String url = item.getValue();
			
			// Uri.parse does not validate the value. If no installed app handles the resulting
			// URI, startActivity throws ActivityNotFoundException.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(browserIntent);
		}
	}
	/**
	 * Populate URL with dynamic data
	 */
	private View.OnClickListener urlClickListener = new UrlClickListener();
	/**
	 * The tag is reset on every bind so that a recycled button points at its current row, not the
	 * row it was first built for.
	 */
	private View populateUrl(View convertView, int position) {
		Extra item = items.get(position);
		Button button = (Button) convertView.findViewById(R.id.urlButton);
		button.setText(item.getText());
		button.setOnClickListener(urlClickListener);
		button.setTag(position);
		return convertView;
	}

	private class ImageClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Extra item = items.get(position);
			
			String path= AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForDynamic(context, item);
			Intent intent = new Intent(context,SingleTouchImageViewActivity.class);
			// The stored file path reaches SingleTouchImageViewActivity under the "path" extra
			// key.
			intent.putExtra("path", path);
			context.startActivity(intent);
			
		}
	}
	private View.OnClickListener imageClickListener = new ImageClickListener();
	
	private View populateImage(View convertView, int position) {
		Extra item = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.pageImage);
		
		// The image must fit a box of 60% of the screen width by 40% of the screen height.
		int maxWidth = (int) (0.6*DisplayUtils.getScreenWidth(context));
		int maxHeight = (int) (0.4*DisplayUtils.getScreenHeight(context));
		
		String path = AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForDynamic(context, item);
		ImageUtil imgUtil = new ImageUtil(path);
		Util.log("max: "+maxWidth+"x"+maxHeight);
		// Width is tried first, keeping the ratio that ImageUtil reports. If that height overflows
		// the box, height is capped and width is derived from it. Example: a 1000x1600 screen
		// gives a 600x640 box. A 400x800 image has ratio 2.0, which gives 600x1200, and since 1200
		// overflows the height becomes 640 and the width 320.
		double ratio = (double)imgUtil.getHeight()/(double)imgUtil.getWidth();
		int newWidth = maxWidth;
		int newHeight = (int)(newWidth * ratio);
		if(newHeight>maxHeight){
			newHeight = maxHeight;
			newWidth = (int) (newHeight/ratio);
		}
		
		Util.log(path+" "+newWidth+"x"+newHeight);
		// Both sides follow the image's ratio, so centerCrop trims at most the pixel lost to int
		// truncation.
		Picasso.with(context).load(new File(path)).resize(newWidth, newHeight).centerCrop().into(image);
		// The Extra's text doubles as the accessibility description of the image.
		image.setContentDescription(item.getText());
		image.setOnClickListener(imageClickListener);
		image.setTag(position);
		return convertView;
	}

	private class RefClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			Extra item = items.get(position);
			String value = item.getValue();
			
			ActiveView view = AppsCube.getInstance().getAppsCubeManager().getActiveView();
			// The value is a one-letter kind followed by a decimal id, for example "p42" gives
			// kind p and id 42. An empty value or a non-numeric tail throws here, before any
			// branch runs, and this includes "c", whose id is never used.
			String type = value.substring(0,1);
			int id = Integer.parseInt(value.substring(1));
			// Both p and d look up an information item by global id and re-dispatch it with its
			// own type, so the receiver opens whatever kind of item it turns out to be.
			if(type.equals("p") || type.equals("d")){
				InformationForAll newItem = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(id);
				if(newItem!=null){
					IdWithType message = new IdWithType(newItem.getId(),newItem.getType(),newItem.getModuleId());
					// saveBack runs only when a target was found, so a missing item leaves the
					// back state untouched.
					view.saveBack();
					AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem.dispatch(message);
				}else{
					Util.log("Item not found");
				}
			}else if(type.equals("f")){
				InformationForAll newItem = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getInformationByGid(id);
				if(newItem!=null){
					// For kind f, the found item's web address opens outside the app.
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
					// Activity.
					String urlCorrect = newItem.getWeb();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(urlCorrect));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}else{
					Util.log("Item not found");
				}
			}else if(type.equals("c")){
				// For kind c, a synthetic module of the visiting-card type with id 99 is built and
				// sent through the same menu signal that a real menu entry uses.
				pl.calnevia.somfycennik.json_model.Module m = new pl.calnevia.somfycennik.json_model.Module();
				m.setType(Constants.VISITING_CARD_TYPE_ID);
				m.setId(99);
				view.saveBack();
				AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(m);
			}else if(type.equals("m")){
				// For kind m, the module is looked up in the app info. An unknown id does nothing
				// apart from the log line below.
				pl.calnevia.somfycennik.json_model.Module module = AppsCube.getInstance().getAppInfo().getModuleById(id);
				if(module!=null){
					view.saveBack();
					AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(module);
				}
			}
			// This line is logged for every kind, including letters that match no branch and are
			// otherwise ignored.
			Util.log("Type: "+type+" ID: "+id);
		}
	}
	/** references */
	private View.OnClickListener refClickListener = new RefClickListener();
	@SuppressLint("NewApi")
	private View populateRef(View convertView, int position) {
		Extra item = items.get(position);
		View ref = convertView.findViewById(R.id.submoduleLayout);
		TextView title = (TextView) ref.findViewById(R.id.submoduleTv);
		TextView arrow = (TextView) ref.findViewById(R.id.submoduleArrowTv);
		
		RelativeLayout wrapper  = (RelativeLayout) ref.findViewById(R.id.submoduleRl);
		Drawable border = context.getResources().getDrawable(R.drawable.border);
		// MULTIPLY tints the border drawable with the distinction background colour, keeping its
		// shape and alpha.
		border.setColorFilter(DrawableUtils.getColor(other.getDistinctionBackground()), PorterDuff.Mode.MULTIPLY);
		// The same API 16 split as elsewhere: setBackground exists only from Jelly Bean onward.
		if(AppsCube.getInstance().getAppsCubeManager().getSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN){
			wrapper.setBackground(border);
		}else{
			wrapper.setBackgroundDrawable(border);
		}
		
		arrow.setTextColor(DrawableUtils.getColor(other.getDistinctionColor()));
		
		title.setTextColor(DrawableUtils.getColor(other.getDistinctionColor()));
		title.setText(item.getText());
		// The listener and the tag go on the title, the wrapper and the outer layout alike, so a
		// tap on any of them resolves to the same row position.
		title.setOnClickListener(refClickListener);
		wrapper.setOnClickListener(refClickListener);
		ref.setOnClickListener(refClickListener);
		
		title.setTag(position);
		wrapper.setTag(position);
		ref.setTag(position);
		return convertView;
	}

	private View populateText(View convertView, int position) {
		Extra item = items.get(position);
		TextView desc = (TextView) convertView.findViewById(R.id.descriptionTextView);
		Spanned spanned;
		String description = item.getValue().trim();
		 
		if(description!=null){
			// Html.fromHtml turns the value's markup into spans, so links inside it become
			// tappable through the movement method set below.
			spanned = Html.fromHtml(description);
		}else{
			spanned = Html.fromHtml("");
		}
		// Trailing whitespace, such as the line breaks fromHtml adds after block tags, is trimmed
		// so it does not pad the bottom of the row.
		desc.setText(Util.trimTrailingWhitespace(spanned));
		desc.setMovementMethod(LinkMovementMethod.getInstance());
		desc.setTextColor(DrawableUtils.getColor(other.getTextColor()));
		return convertView;
	}
	
	
}
