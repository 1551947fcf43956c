/*
 * Renders information items as promotion rows. The base adapter picks promotion_item for
 * information items and then calls populateLayout to fill it. Each row gets a bold title and a
 * description in the configured text colour, and a red marker when unread or blue when read. It
 * also gets an 80x60 dp Picasso thumbnail from the stored image path, and a badge showing the
 * promo value with shape and colours taken from the app's Others settings. The end date and app
 * name are filled in but kept hidden.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DateConverter;
import pl.calnevia.somfycennik.utils.DisplayUtils;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class PromotionAdapter extends BaseCustomAdapter{

	private Context context;
	public PromotionAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Return various layouts for various types of information (news, promotions, etc)
	 */
	@Override
	public int getItemLayout(int type) {
		// Only information items use the promotion layout; other types fall back to the base
		// adapter's choice.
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
	public View populateLayout(View view, ScrollItem item,int type ) {
		// The cast throws ClassCastException if anything other than an InformationForAll arrives
		// here.
		InformationForAll info = (InformationForAll)item;
		
		//promo layout
		LinearLayout redRectangle = (LinearLayout) view.findViewById(R.id.promotionRedLl);
		LinearLayout sale = (LinearLayout) view.findViewById(R.id.promotionDistinctionLl);
		ImageView imgView = (ImageView) view.findViewById(R.id.promoIv);
		TextView titleTv = (TextView) view.findViewById(R.id.promoTitleTv);
		TextView descTv = (TextView) view.findViewById(R.id.promoDescTv);
		TextView promoValueTv = (TextView) view.findViewById(R.id.promoSaleTv);
		
		TextView date = (TextView) view.findViewById(R.id.promoDateTv);
		TextView app = (TextView) view.findViewById(R.id.appNameTv);
		
		
		Others pref = AppsCube.getInstance().getAppInfo().getOthers();
		
		int color = DrawableUtils.getTextColor();
		titleTv.setTextColor(color);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		
		date.setTextColor(color);
		date.setText("Do: "+DateConverter.convertDate(info.getDateend()));
		
		app.setTextColor(color);
		String name = AppsCube.getInstance().getAppsCubeManager().getVisitingCardManager().getVisitingCard().name;
		app.setText(name);
		
		// The date and app name were set above, but only this visibility decides that they never
		// appear.
		date.setVisibility(View.GONE);
		app.setVisibility(View.GONE);
		
		titleTv.setText(info.getTitle());
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		
		descTv.setTextColor(color);
		descTv.setText(info.getDescription());
		
		final int width = (int) DrawableUtils.convertDpToPixel(80,context);
		final int height = (int) DrawableUtils.convertDpToPixel(60,context);
		// Zero means unread and gives red; any other was_read value gives blue.
		if(info.getWas_read()==0){
			
			redRectangle.setBackgroundColor(DrawableUtils.RED_COLOR);
		}else{
			redRectangle.setBackgroundColor(DrawableUtils.BLUE_COLOR);
		}
		
		String path= AppsCube.getInstance().getAppsCubeManager().getFileManager().getImagePathForInformation(context, info);
		// A null path becomes a null File for Picasso instead of new File(null), which would
		// throw. No bundled fallback image is used.
		Picasso.with(context).load(path == null ? null : new File(path)).resize(width, height).centerCrop().into(imgView);
		promoValueTv.setText(info.getPromoValuePrice());
		
		
		// The badge is 50x40 px, or 90x80 px once DisplayUtils reports a screen width above 320,
		// with 5 px margins on every side.
		int saleWidth = 50;
		if(DisplayUtils.getScreenWidth(context)>320){
			saleWidth = 90;
		}
		LinearLayout.LayoutParams saleParam = new LinearLayout.LayoutParams(saleWidth, saleWidth-10);
		saleParam.setMargins(5, 5, 5, 5);
		sale.setLayoutParams(saleParam);
	
		// setBackground needs API 16 (Jelly Bean), so older versions use setBackgroundDrawable,
		// and this is why NewApi is suppressed.
		if(AppsCube.getInstance().getAppsCubeManager().getSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN){
			sale.setBackground(DrawableUtils.getCircleShape(pref.getDistinctionBackground(),pref.getDistinctionBackground(),10,pref.getDistinctionBackground()));
		}else{
			sale.setBackgroundDrawable(DrawableUtils.getCircleShape(pref.getDistinctionBackground(),pref.getDistinctionBackground(),10,pref.getDistinctionBackground()));
		}
		
		promoValueTv.setTextColor(DrawableUtils.getColor(pref.getDistinctionColor()));
		
		
		return view;
	}

	
	
}
