/*
 * Turns information items into promotion-style page rows. BaseCustomAdapter asks getItemLayout for
 * a layout for each item type and then calls populateLayout to fill the row. populateLayout hides
 * the footer, badge, date and app name. It fills the title and description in the configured text
 * colour and shows a red marker for unread items and a blue one for read items. It loads an 80x60
 * dp thumbnail and falls back to a bundled asset when no stored image file exists. A click is sent
 * on the information manager's onClickedItem signal as an IdWithType message.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class PageAdapter extends BaseCustomAdapter{

	private Context context;
	public PageAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Return various layouts for various types of information (news, promotions, etc)
	 */
	@Override
	public int getItemLayout(int type) {
		// Only information items get promotion_item. Every other scroll item type keeps the layout
		// the base adapter would choose.
		if(type == ScrollItem.TYPE_INFORMATION){
			return R.layout.promotion_item;
		}else{
			return super.getItemLayout(type);
		}
	}
	/**
	 * Change this method to correctly populate your layout with information.
	 */
	@SuppressLint("NewApi")
	@Override
	public View populateLayout(View view, ScrollItem item,int type) {
		// The cast throws ClassCastException if an item that is not an InformationForAll reaches
		// this method.
		InformationForAll info = (InformationForAll)item;
		RelativeLayout footerRow = (RelativeLayout) view.findViewById(R.id.wrapperFooter);
		
		LinearLayout redRectangle = (LinearLayout) view.findViewById(R.id.promotionRedLl);
		
		LinearLayout sale = (LinearLayout) view.findViewById(R.id.promotionDistinctionLl);
		// The badge is hidden here, yet its size and background are still set further down, so
		// only this visibility keeps it off the row.
		sale.setVisibility(View.GONE);
		
		// hide the footer
		footerRow.setVisibility(View.GONE);
		
		//promo layout
		ImageView imgView = (ImageView) view.findViewById(R.id.promoIv);
		TextView titleTv = (TextView) view.findViewById(R.id.promoTitleTv);
		TextView descTv = (TextView) view.findViewById(R.id.promoDescTv);
		TextView promoValueTv = (TextView) view.findViewById(R.id.promoSaleTv);
		
		TextView date = (TextView) view.findViewById(R.id.promoDateTv);
		TextView app = (TextView) view.findViewById(R.id.appNameTv);
		
		date.setVisibility(View.GONE);
		app.setVisibility(View.GONE);
		
		int color = DrawableUtils.getTextColor();
		titleTv.setTextColor(color);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		
		date.setTextColor(color);
		date.setText("Do: "+DateConverter.convertDate(info.getDateend()));
		
		app.setTextColor(color);
		String name = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;
		app.setText(name);
		
		titleTv.setText(info.getTitle());
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		
		descTv.setTextColor(color);
		descTv.setText(info.getDescription());
		
		final int width = (int) DrawableUtils.convertDpToPixel(80,context);
		final int height = (int) DrawableUtils.convertDpToPixel(60,context);
		// A was_read value of 0 means unread and gives the red marker; any other value gives blue.
		if(info.getWas_read()==0){
			
			redRectangle.setBackgroundColor(DrawableUtils.RED_COLOR);
		}else{
			redRectangle.setBackgroundColor(DrawableUtils.BLUE_COLOR);
		}
		String path= AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, info);
		// An empty name replaces a null path because new File(null) throws NullPointerException.
		File imageFile = new File(path == null ? "" : path);
		if(!imageFile.exists()){
			Uri defaultImage = Uri.parse("file:///android_asset/default/"+info.getMainImage());
			imageFile = new File (defaultImage.getPath());
		}
		
		// resize followed by centerCrop fills the whole 80x60 dp box and trims whichever side
		// overflows instead of letterboxing.
		Picasso.with(context).load(imageFile).resize(width, height).centerCrop().into(imgView);
		promoValueTv.setText(info.getPromoValuePrice());
		
		
		// The badge is 50 px wide unless DisplayUtils reports a screen wider than 320, in which
		// case it is 90. Height is always 10 less, so the size is 50x40 or 90x80, with 5 px
		// margins.
		int saleWidth = 50;
		if(DisplayUtils.getScreenWidth(context)>320){
			saleWidth = 90;
		}
		LinearLayout.LayoutParams saleParam = new LinearLayout.LayoutParams(saleWidth, saleWidth-10);
		saleParam.setMargins(5, 5, 5, 5);
		sale.setLayoutParams(saleParam);
		
		Others pref = AppsCube.getInstance().getAppInfo().getOthers();
		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable. The split is why the NewApi lint check is suppressed on this
		// method.
		if(AppsCube.getInstance().getAppsCubeManager().getSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN){
			sale.setBackground(DrawableUtils.getCircleShape(pref.getDistinctionBackground(),pref.getDistinctionBackground(),10,pref.getDistinctionBackground()));
		}else{
			sale.setBackgroundDrawable(DrawableUtils.getCircleShape(pref.getDistinctionBackground(),pref.getDistinctionBackground(),10,pref.getDistinctionBackground()));
		}
		
		promoValueTv.setTextColor(DrawableUtils.getColor(pref.getDistinctionColor()));
		
		
		return view;
	}	
	
	/**
	 * Sends the clicked item's id and module id to onClickedItem, always with type PAGE_TYPE_ID,
	 * whatever the item's own type is.
	 */
	@Override
	public boolean processInfoItemClick(InformationForAll info) {
		/**
		 * you need to send message if you want it to process information
		 * in your way
		 */
		IdWithType message = new IdWithType(info.getId(),Constants.PAGE_TYPE_ID,info.getModuleId());
		// The message carries the module id as well, so a listener can tell which module the
		// clicked page came from.
		AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem.dispatch(message);
		// return false if you don't want to process it the predefined way
		// return true otherwise
		return true;
	}
}
