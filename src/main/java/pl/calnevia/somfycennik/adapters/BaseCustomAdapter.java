/*
 * Shared ListView adapter for a mixed list of submodule menu rows and information rows. getView
 * sends submodule items down a private view-holder path that shows an icon, a title and an unread
 * badge. Every other item goes to the subclass's populateLayout after the layout chosen by
 * getItemLayout is inflated. Items live in mItems, which setItems replaces whole. The click
 * listener routes submodules to the menu signal and information items to processInfoItemClick,
 * which dispatches an IdWithType to the information manager.
 */
package pl.calnevia.somfycennik.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.layouts.BadgeView;
import pl.calnevia.somfycennik.model.IdWithType;
import pl.calnevia.somfycennik.model.InformationForAll;
import pl.calnevia.somfycennik.utils.DrawableUtils;
import pl.calnevia.somfycennik.utils.PathUtils;
import pl.calnevia.somfycennik.utils.Util;

public abstract class BaseCustomAdapter extends BaseAdapter implements BaseCustomAdapterInterface {

    private static final int LAYOUT_ID = 123020320;


    /**
     * Must be an Activity, because both inflation paths cast it to get a LayoutInflater; any other
     * Context throws ClassCastException on the first row built.
     */
    private Context context;
    protected ArrayList<ScrollItem> mItems = new ArrayList<ScrollItem>();

    public BaseCustomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps layout types 1 and 2 to view types 0 and 1, the range getViewTypeCount allows. The
        // list then hands back only a recycled view of the same type, which lets populateSubmodule
        // trust the tag and populateLayout trust the views it finds. Layout types must stay 1 or 2
        // to keep the result in range.
        return mItems.get(position).getLayoutType() - 1;
    }
    @Override
    public int getItemLayout(int type) {
        // Type 1 gets submodule_item; 2 and any other value get assistance_item.
        switch (type) {
            case ScrollItem.TYPE_SUBMODULE:
                return R.layout.submodule_item;
            default:
                return R.layout.assistance_item;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScrollItem rawInformation = mItems.get(position);

        int type = rawInformation.getLayoutType();

        // Submodule rows do their own inflation. Other rows are inflated here only when no
        // recycled view is passed in, and are then filled by the subclass.
        if(type == ScrollItem.TYPE_SUBMODULE) {
            convertView = populateSubmodule(convertView, (Submodule) rawInformation, parent);
        } else {
            View view = convertView;

            if (view == null) {

                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(getItemLayout(rawInformation.getLayoutType()), parent, false);
            }
            convertView = populateLayout(view, rawInformation, type);
        }

        return convertView;
    }

    static class ViewHolderSubmodule {
        public RelativeLayout wrapper;
        public TextView titleTv;
        public ImageView mainIv;
        public BadgeView badge;
    }
    @SuppressLint("NewApi")
    private View populateSubmodule(View convertView, Submodule item, ViewGroup parent) {
        ViewHolderSubmodule viewHolder;

        // On first use, the row is inflated, its child views are looked up once, and they are
        // stored in the tag together with a configured badge. Later reuse reads the holder back
        // from the tag instead of calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(getItemLayout(item.getLayoutType()), parent, false);

            viewHolder = new ViewHolderSubmodule();

            viewHolder.wrapper = (RelativeLayout)convertView.findViewById(R.id.submoduleRl);
            viewHolder.mainIv = (ImageView)convertView.findViewById(R.id.submoduleIv);
            viewHolder.titleTv = (TextView)convertView.findViewById(R.id.submoduleTv);

            View view = convertView.findViewById(R.id.submoduleUnreadCount);

            viewHolder.badge = new BadgeView(context, view);
            viewHolder.badge.setBadgePosition(BadgeView.POSITION_CENTER);
            viewHolder.badge.setBadgeBackgroundColor(DrawableUtils.getColor("CBCAC9"));
            viewHolder.badge.setTextColor(DrawableUtils.getColor("FFFFFF"));
            viewHolder.badge.setBadgeMargin(0);
            // setBackground exists only from API 16. Below that, the older setBackgroundDrawable
            // sets the same white-to-EEEEEE gradient.
            if(AppsCube.getInstance().getAppsCubeManager().getSDKVersion() < Build.VERSION_CODES.JELLY_BEAN){
                viewHolder.wrapper.setBackgroundDrawable(DrawableUtils.getGradient("FFFFFF","EEEEEE"));
            }else{
                viewHolder.wrapper.setBackground(DrawableUtils.getGradient("FFFFFF","EEEEEE"));
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderSubmodule)convertView.getTag();
        }

        // Falls back to article_icon when no bitmap comes back for the submodule's bar icon.
        Bitmap bmp = PathUtils.getBitmapFromAsset(item.getBarIcons(), "", context);
        if(bmp != null) {
            viewHolder.mainIv.setImageBitmap(bmp);
        } else {
            viewHolder.mainIv.setImageResource(R.drawable.article_icon);
        }

        // The unread count is read from the database for this submodule on each bind and capped
        // for the badge: 150 shows as 99 and 7 as 7. A count of 0 still sets the text but hides
        // the badge.
        int count = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getNewInfoCount(item.getId());
        count = Math.min(count, 99);
        Util.log("Submodule " + item.getId() + " Count: " + count);
        viewHolder.badge.setText(""+count);
        if(count == 0) {
            viewHolder.badge.hide();
        } else {
            viewHolder.badge.show();
        }
        viewHolder.titleTv.setText(item.getName());
        viewHolder.titleTv.setTextColor(DrawableUtils.getTextColor());

        return convertView;
    }

    @Override
    public void setItems(ArrayList<ScrollItem> informations) {
        // Keeps the caller's list itself, not a copy, so later changes to that list need another
        // notifyDataSetChanged before they are drawn.
        this.mItems = informations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ScrollItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id refers to a different item after setItems.
        return position;
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the parent's adapter. Anything that is not a
                // submodule is cast to InformationForAll, so every other ScrollItem in the list
                // must be one.
                if(parent.getAdapter() != null) {
                    ScrollItem s = (ScrollItem) parent.getAdapter()
                            .getItem(position);
                    if (s.getLayoutType() == ScrollItem.TYPE_SUBMODULE) {
                        Submodule submodule = (Submodule)s;
                        AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(submodule);
                        return;
                    }
                    processInfoItemClick((InformationForAll) s);
                }
            }
        };
    }

    @Override
    public boolean processInfoItemClick(InformationForAll information) {
        Util.log("Info click:" + information.getType()+ " Name: " + information.getTitle());

        // Listeners on onClickedItem receive the id, type and module id of the clicked
        // information; the method always returns true.
        IdWithType message = new IdWithType(information.getId(), information.getType(), information.getModuleId());
        AppsCube.getInstance().getAppsCubeManager().getInformationManager().onClickedItem.dispatch(message);

        return true;
    }

    @Override
    public boolean processInfoItemLongClick(InformationForAll information) {
        // Long clicks do nothing here and return true; subclasses can override.
        return true;
    }

}
