/*
 * Contract the list adapters fulfil: pick a layout per row type, fill a row view for one item,
 * take a new item list, supply the click listener, and handle information clicks and long clicks,
 * each returning a boolean.
 */
package pl.calnevia.somfycennik.adapters;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.model.InformationForAll;

public interface BaseCustomAdapterInterface {

    public abstract int getItemLayout(int type);
    public abstract View populateLayout(View convertView,
                                        ScrollItem information, int type);

    public abstract void setItems(ArrayList<ScrollItem> informations);
    public abstract AdapterView.OnItemClickListener getOnItemClickListener();
    public abstract boolean  processInfoItemClick(InformationForAll information);
    public abstract boolean processInfoItemLongClick(InformationForAll information);

}
