/*
 * Pages the visible modules into fixed grids for a ViewPager. The constructor records the screen
 * size and computes the page count once. instantiateItem then builds each page row by row, mapping
 * each cell to a module index and filling it through populateIconView. Subclasses supply rows,
 * columns, icon layout and logo choice, and may override the sizing hooks and the pre- and
 * post-processing hooks.
 */
package pl.calnevia.somfycennik.view.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.layouts.BadgeView;
import pl.calnevia.somfycennik.model.DatabaseAdapter;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;
import pl.calnevia.somfycennik.utils.VersionUtils;

import pl.calnevia.somfycennik.utils.DisplayUtils;

public abstract class PageAdapter extends PagerAdapter{
    public static String TAG = "PageAdapter";
	private Context context;
	private int count = 0;
	/**
	 * Screen size in pixels, read in the constructor; subclasses derive margins, padding and icon
	 * sizes from it.
	 */
	public int width = 0;
	public int height = 0;
	public DatabaseAdapter db;
	
	public PageAdapter(Context ctx){
		this.setContext(ctx);
		
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		
		db = AppsCube.getInstance().getAppsCubeManager().getdDatabase();
		
		// Pages are ceil(modules / (rows × columns)); for example, 14 modules in a 2×3 grid give
		// ceil(14/6) = 3, and no modules give 0. getRows and getColumns run here, before subclass
		// fields are assigned, so overrides must not depend on them.
		double moduleCount = getModulesList().size();
		double perPage = getRows()*getColumns();
		
		count = (int) Math.ceil(moduleCount/perPage);
	}
	
	@Override
	public int getCount() {
		return count;
	}
	
	public abstract int getColumns();
	public abstract int getRows();
	public abstract View processIconView(View v);
	public abstract boolean getShowLogo();
	public abstract int getIconLayout();
	public boolean isFullScreenTemplate() {
		return false;
	}
	
	public List<Module> getModulesList(){
		return AppsCube.getInstance().getAppInfo().getVisibleModules();
	}
	
	public void setLogoWeight(View v){}
	
	/**
	 * Base cell margin of 3 pixels, applied on all four sides of every cell.
	 */
	public int getMargins(){
	    DisplayUtils.getScreenHeight(context);
        return 3;
	}
	
	/**
	 * Base icons are scaled to 100×100 pixels.
	 */
	public int getIconDimension() {
		return 100;
	}
	
	/**
	 * Below 320 pixels of height the label size is 10, otherwise 14; TextView.setTextSize reads it
	 * as scaled pixels.
	 */
	public int getFontSize() {
		int h = DisplayUtils.getScreenHeight(context);
		if(h < 320){
			return 10;
		} else {
			return 14;
		}
	}
	
	@SuppressLint("NewApi")
    @Override
	public Object instantiateItem(View container, int position) {
		
		Context context = container.getContext();
        
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        layout = preprocessLayout(layout);
        
        for(int i = 0; i < getRows(); i++){
	        LinearLayout child = new LinearLayout(context);
	        // Weight 1 on every row makes the rows share the page height equally.
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
			int margin = getMargins();
	        child.setLayoutParams(layoutParams);
	        
	        pl.calnevia.somfycennik.json_model.Menu menu = AppsCube.getInstance().getAppInfo().getContent().getMenu();
	        
	        for(int j = 0; j < getColumns(); j++){
		        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        View v;
		        
		        v = inflater.inflate(getIconLayout(), null);

		        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		        cellParams.gravity = Gravity.CENTER;
                cellParams.setMargins(margin, margin, margin, margin);
		        v.setLayoutParams(cellParams);
		        
		        // The gradient from the top and bottom colours is applied only when the menu
		        // background string is empty; setBackground needs API 16, so older devices use
		        // setBackgroundDrawable.
		        if(menu.getBackground().length() <= 0){
		        	if (VersionUtils.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
		        		v.setBackgroundDrawable(DrawableUtils.getGradient(menu.getBackgroundTop(), menu.getBackgroundBottom()));
		            } else {
		            	v.setBackground(DrawableUtils.getGradient(menu.getBackgroundTop(), menu.getBackgroundBottom()));
		            }
		        }
		        
		        // Page offset, plus row offset, plus column; in a 2×3 grid, page 1, row 1, column
		        // 2 gives 6 + 3 + 2 = 11.
		        int pos = position * getRows() * getColumns() + getColumns()*i + j;
		        
		        // Cells past the last module get an empty weighted layout, so the remaining cells
		        // keep equal widths. With 14 modules in a 2×3 grid, page 2 fills indices 12 and 13
		        // and leaves four cells empty.
		        if(pos > getModulesList().size()-1){
			        LinearLayout emptyV = new LinearLayout(context);
			        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			        emptyV.setLayoutParams(emptyParams);
			        child.addView(emptyV);
		        } else {
			        v = populateIconView(v, pos);
			        child.addView(v);
		        }
		        
	        }
	        layout.addView(child);
        }
        
        layout = postprocessLayout(layout);
        
        ((ViewPager) container).addView(layout, 0);
        
        return layout;
	}
	
	public LinearLayout preprocessLayout(LinearLayout linearLayout){
	    return linearLayout;
	}
	
    public LinearLayout postprocessLayout(LinearLayout linearLayout){
        return linearLayout;
    }
	
	/**
	 * Fills one cell for the module at position: unread badge, scaled icon, label text and style,
	 * and a click handler.
	 */
	public View populateIconView(View v, int position) {
        ImageView iconIv = (ImageView) v.findViewById(R.id.iconIv);
        TextView iconTv = (TextView) v.findViewById(R.id.iconTv);

        final Module module = getModulesList().get(position);
        
        // Capped at 99, so the badge shows at most two digits.
        int unread = Math.min(db.getNewInfoCount(module.getId()),99);

        View unreadTarget = v.findViewById(R.id.unreadTarget);
        
        int iconDimension = getIconDimension();
        getMargins();
        
        // A badge is created only if the icon layout contains an unreadTarget view; a count of
        // zero keeps it hidden.
        if(unreadTarget != null){
	        BadgeView badge = new BadgeView(context, unreadTarget);
	        badge.setText(""+unread);
	        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
	        badge.setBadgeMargin(0);
	        
	        if(unread == 0){
	        	badge.hide();
	        } else {
	        	badge.show();
	        }
        }
        
        int fontSize = getFontSize();

        Bitmap iconBitmap = PathUtils.getBitmapFromAsset(module.getImage(), "", getContext());

        // When no bitmap loads, the image view keeps what the layout inflated; otherwise the icon
        // is stretched to a square of iconDimension, ignoring its aspect ratio.
        if(iconBitmap != null){
	        Bitmap resizedbitmap=Bitmap.createScaledBitmap(iconBitmap,iconDimension,iconDimension,true);
	        iconIv.setImageBitmap(resizedbitmap);
        } 
        
        iconTv.setMinLines(getMinLines());
        iconTv.setText(module.getName());
        iconTv.setTextSize(fontSize);
        iconTv.setTextColor(DrawableUtils.getColor(AppsCube.getInstance().getAppInfo().getContent().getMenu().getFont().getColor()));
        
        // The icon and the whole cell both pass the module to the menu item listener, so a tap
        // anywhere in the cell opens it.
        android.view.View.OnClickListener clk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(module);
            }
		};
        iconIv.setOnClickListener(clk);
        v.setOnClickListener(clk);
		return v;
	}
	
	public int getMinLines() {
		return 2;
	}

	/**
	 * Removes the view that instantiateItem added for this page.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so the pager has nothing to restore for this adapter.
		return null;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
