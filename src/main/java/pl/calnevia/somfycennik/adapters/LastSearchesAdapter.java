/*
 * Lists saved searches. Each row shows the query text, the search type, the sort order and the
 * module that was searched, or a search-everywhere label when the module id matches no module.
 * Type and sort ids are turned into display names through SearchFragment lookups. Rows use the
 * view-holder pattern, so the four TextViews are looked up once per inflated row and reused when
 * the list recycles it.
 */
package pl.calnevia.somfycennik.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.fragments.SearchFragment;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.utils.DrawableUtils;

public class LastSearchesAdapter extends ArrayAdapter<SearchHistory> {

    /**
     * Caches the four row views on the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView searchTextTv;
        TextView searchTypeTv;
        TextView searchSortTv;
        TextView searchModuleTv;
    }

    /**
     * The layout id passed to super is not used for binding; getView inflates the row itself.
     */
    public LastSearchesAdapter(Context context, List<SearchHistory> objects) {
        super(context, R.layout.last_searches_item, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row, since the ListView adds it.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.last_searches_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.searchTextTv = (TextView) convertView.findViewById(R.id.searchTextTv);
            viewHolder.searchTypeTv = (TextView) convertView.findViewById(R.id.searchTypeTv);
            viewHolder.searchSortTv = (TextView) convertView.findViewById(R.id.searchSortTv);
            viewHolder.searchModuleTv = (TextView) convertView.findViewById(R.id.searchModuleTv);
            // The tag is read back in the else branch whenever the list passes in a recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchHistory history = getItem(position);

        // Looks the module up anywhere in the module tree. getModuleId is unboxed with intValue,
        // so a null id throws NullPointerException.
        Module m = AppsCube.getInstance().getAppInfo()
                .getModuleByIdRecursive(history.getModuleId().intValue());

        viewHolder.searchTextTv.setText(history.getText());
        // Both results are dereferenced without a null check, so every stored type id must map to
        // a SortType and a SearchType.
        SearchFragment.SortType sortType = SearchFragment.getSortTypeById(history.getSortType());
        SearchFragment.SearchType searchType = SearchFragment.getSearchTypeById(history.getSearchType());
        viewHolder.searchTypeTv.setText("Szukaj: " + searchType.getName());
        viewHolder.searchSortTv.setText("Sortuj po: "+sortType.getName());

        // An id that matches no module, such as a module that has since been removed, gives the
        // search-everywhere label.
        if(m != null) {
            viewHolder.searchModuleTv.setText("Szukaj w: "+m.getName());
        } else {
            viewHolder.searchModuleTv.setText("Szukaj wszędzie");
        }

        // Colour and bold face are reapplied on every bind, so a recycled row always matches the
        // current text colour.
        final int textColor = DrawableUtils.getTextColor();
        viewHolder.searchTextTv.setTextColor(textColor);
        viewHolder.searchTextTv.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.searchTypeTv.setTextColor(textColor);
        viewHolder.searchSortTv.setTextColor(textColor);
        viewHolder.searchModuleTv.setTextColor(textColor);

        return convertView;
    }
}
