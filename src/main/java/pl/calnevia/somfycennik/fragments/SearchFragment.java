/*
 * Builds and runs a search form: a phrase field, a module spinner headed by a synthetic
 * "everywhere" entry with id 0, a search-type spinner and a sort-type radio group, all colored
 * from the app's Others palette. onCreateView wires the static parts. onResume rebuilds the
 * spinners each time, hides sorting when no GPS extras are stored and, if
 * SearchTabhostFragment.searchId names a saved search, loads that SearchHistory row and refills
 * the form from it. The search button, the icon and the keyboard's search action all call
 * performSearch, which checks the phrase, reuses or inserts a SearchHistory row and dispatches a
 * results submodule carrying that row's id.
 */
package pl.calnevia.somfycennik.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.calnevia.somfycennik.R;
import pl.calnevia.somfycennik.adapters.ModulesAdapter;
import pl.calnevia.somfycennik.adapters.SearchTypesAdapter;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.application.Constants;
import pl.calnevia.somfycennik.db_model.DaoSession;
import pl.calnevia.somfycennik.db_model.Extra;
import pl.calnevia.somfycennik.db_model.ExtraDao;
import pl.calnevia.somfycennik.db_model.SearchHistory;
import pl.calnevia.somfycennik.json_model.Module;
import pl.calnevia.somfycennik.json_model.Others;
import pl.calnevia.somfycennik.json_model.Submodule;
import pl.calnevia.somfycennik.utils.PathUtils;
import pl.calnevia.somfycennik.utils.Util;

public class SearchFragment extends Fragment {
    public static final String HISTORY_ID = "historyId";

    /**
     * Search type ids equal their positions in getSearchTypes, so onResume can pass a stored
     * search type straight to typesSpinner.setSelection as a position; adding or reordering types
     * must keep the two in step.
     */
    public static final int SEARCH_TYPE_ALL          = 0; // wszedzie
    public static final int SEARCH_TYPE_TITLES_DESC  = 1; // tytuly i opisy
    public static final int SEARCH_TYPE_TAGS         = 2; // tylko tagi
    public static final int SEARCH_TYPE_TITLES       = 3; // tylko tytuly

    /**
     * onCreateView adds the radio buttons in getSortTypes order and onResume looks a stored sort
     * type up with sortTypeGrp.getChildAt, so each sort type id must match its button's index.
     */
    public static final int SORT_TYPE_RELEVANCE      = 0; // Trafnosc
    public static final int SORT_TYPE_LOCATION       = 1; // wg naszej lokalizacji

    /**
     * Modules and submodules from the app info, with a synthetic module of id 0 inserted at index
     * 0; rebuilt on every onResume and used both as spinner data and to find a restored module's
     * position.
     */
    private ArrayList<Module> modulesList;

    private Spinner modulesSpinner;
	private Spinner typesSpinner;
	private EditText searchText;
    private RadioGroup sortTypeGrp;
    private Button searchBtn;

    /**
     * Saved search the form was refilled from. It is reset to null at the start of each onResume
     * and is non-null only when a searchId handoff was consumed there, which lets performSearch
     * tell an untouched restored form from a new query.
     */
    private SearchHistory searchHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each color string from this palette goes through Color.parseColor, which throws
        // IllegalArgumentException on a malformed value.
        Others other = AppsCube.getInstance().getAppInfo().getOthers();

		View v = inflater.inflate(R.layout.search_form, container, false);

        ImageView iconIv = (ImageView)v.findViewById(R.id.searchIcon);
        // The bitmap may be null; that case is only logged, and setImageBitmap then receives null
        // and shows no image.
        Bitmap bmp = PathUtils.getBitmapFromAsset(null, "button_search.png", getActivity());
        if( bmp == null ) Util.log("Bmp is null");
        else Util.log("Bmp is not null");

        iconIv.setImageBitmap(bmp);


        // Koloruje napisy
        ((TextView)v.findViewById(R.id.searchOptionsTv)).setTextColor(Color.parseColor(other.getTitleColor()));
        ((TextView)v.findViewById(R.id.searchSortOptionsTv)).setTextColor(Color.parseColor(other.getTitleColor()));
        ((TextView)v.findViewById(R.id.searchCategoriesOptionsTv)).setTextColor(Color.parseColor(other.getSubtitleColor()));
        ((TextView)v.findViewById(R.id.searchRangeOptionsTv)).setTextColor(Color.parseColor(other.getSubtitleColor()));

        searchText = (EditText) v.findViewById(R.id.searchEt);
        searchText.setHintTextColor(Color.parseColor(other.getTitleColor()));
        searchText.setTextColor(Color.parseColor(other.getTitleColor()));
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed: the soft keyboard is hidden
                // before searching, and any other action returns false so the EditText keeps its
                // default handling.
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    performSearch();
                    handled = true;
                }
                return handled;
            }

        });

        sortTypeGrp = (RadioGroup)v.findViewById(R.id.sortType);


        // Generuje sort typy
        v.findViewById(R.id.searchCategoriesOptionsLayout).setBackgroundColor(Color.parseColor(other.getBackground()));
        v.findViewById(R.id.searchRangeOptionsLayout).setBackgroundColor(Color.parseColor(other.getBackground()));

        // One radio button per sort type, tagged with its id as an Integer; performSearch reads
        // the id back from the checked button's tag, so the tag is the only link between a button
        // and its sort type.
        for( SortType st : getSortTypes() ) {
            RadioButton rb = new RadioButton(getActivity());
            rb.setText(st.getName());
            rb.setTextColor(Color.parseColor(other.getSubtitleColor()));
            rb.setTag(st.getId());
            rb.setBackgroundColor(Color.parseColor(other.getBackground()));
            rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sortTypeGrp.addView(rb);
        }
        // Checks the first child so a sort type is selected from the start, which with the buttons
        // in getSortTypes order is relevance; performSearch uses the checked button without a null
        // check.
        int id = sortTypeGrp.getChildAt(0).getId();
        sortTypeGrp.check(id);


        searchBtn = (Button) v.findViewById(R.id.searchBtn);
        searchBtn.setBackgroundColor(Color.parseColor(other.getDistinctionBackground()));
        searchBtn.setTextColor(Color.parseColor(other.getDistinctionColor()));
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });


        // The search icon acts as a second search button.
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        return v;
	}

	@Override
	public void onResume() {
		super.onResume();

	    Others other = AppsCube.getInstance().getAppInfo().getOthers();
        // Clearing first means a saved search from an earlier resume is forgotten unless a new
        // searchId handoff arrives below.
        searchHistory = null;

		View v = getView();

        // Sprawdza czy wyłapano jakiś odpowiednich lokalizacja i wlacza sort by location ewentualnie
        ExtraDao extraDao = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getExtraDao();
        // Counts stored Extra rows of GPS type; with none, the sort label and radio group are
        // hidden, but the group keeps its checked button, so performSearch still reads whichever
        // sort type is checked.
        long gpsCount = extraDao.queryBuilder().where(ExtraDao.Properties.Type.eq(Extra.TYPE_GPS)).count();

        sortTypeGrp = (RadioGroup)v.findViewById(R.id.sortType);

        if( gpsCount == 0 ) {
            v.findViewById(R.id.searchSortOptionsTv).setVisibility(View.GONE);
            sortTypeGrp.setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.searchSortOptionsTv).setVisibility(View.VISIBLE);
            sortTypeGrp.setVisibility(View.VISIBLE);
        }
		
		modulesSpinner = (Spinner)v.findViewById(R.id.modulesSelect);
		typesSpinner = (Spinner)v.findViewById(R.id.typesSelect);


        // SearchTabhostFragment.searchId is a one-shot handoff: a value above 0 loads that
        // SearchHistory row and is reset to 0 right away, so a later resume shows a fresh form; if
        // the row no longer exists, load returns null and the form stays empty.
        if( SearchTabhostFragment.searchId > 0 ) {
            searchHistory = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession().getSearchHistoryDao().load((long) SearchTabhostFragment.searchId);
            SearchTabhostFragment.searchId = 0;
        }
		
		// A copy of the module list, so prepending the "everywhere" entry does not change the list
		// held by the app info; its id 0 is what a search over all modules stores as moduleId.
		modulesList = new ArrayList<Module>(AppsCube.getInstance().getAppInfo().getModulesAndSubmodules());
		Module mod = new Module();
		mod.setId(0);

        mod.setName("Wszędzie");

		modulesList.add(0, mod);

		// Both adapters are rebuilt on every resume, and the spinners start from their first
		// entries before any restore below.
		ModulesAdapter dataAdapter = new ModulesAdapter(getActivity(), android.R.layout.simple_spinner_item, modulesList);
		modulesSpinner.setAdapter(dataAdapter);

        SearchTypesAdapter typesAdapter = new SearchTypesAdapter(getActivity(), android.R.layout.simple_spinner_item, getSearchTypes());
        typesSpinner.setAdapter(typesAdapter);


        modulesSpinner.setBackgroundColor(Color.parseColor(other.getDistinctionBackground()));
        typesSpinner.setBackgroundColor(Color.parseColor(other.getDistinctionBackground()));

        // Both listeners recolor child 0 of the spinner, the view that shows the current
        // selection, with the distinction color whenever a selection is made or cleared.
        modulesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if( parentView.getChildAt(0) != null ) ((TextView)parentView.getChildAt(0)).setTextColor(Color.parseColor(other.getDistinctionColor()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                if( parentView != null && parentView.getChildAt(0) != null ) ((TextView)parentView.getChildAt(0)).setTextColor(Color.parseColor(other.getDistinctionColor()));
            }
        });

        typesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if( parentView.getChildAt(0) != null ) ((TextView)parentView.getChildAt(0)).setTextColor(Color.parseColor(other.getDistinctionColor()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                if( parentView != null && parentView.getChildAt(0) != null ) ((TextView)parentView.getChildAt(0)).setTextColor(Color.parseColor(other.getDistinctionColor()));
            }
        });

        modulesSpinner.setSelection(Integer.MIN_VALUE,false);
        typesSpinner.setSelection(Integer.MIN_VALUE,false);


        // Restores the form from a saved search
        if( searchHistory != null  ) {
            searchText.setText(searchHistory.getText());

            if ( modulesList != null ) {
                // Linear scan for the saved module id; position counts the entries passed, and if
                // nothing matches it falls back to 0, the "everywhere" entry. Example: ids [0, 5,
                // 9] with saved id 9 give position 2, while saved id 7 gives 0.
                Integer position = 0;
                boolean found = false;
                for( Module module : modulesList ) {
                    if( module.getId() == searchHistory.getModuleId() ) {
                        found = true;
                        break;
                    }
                    position++;
                }
                if( !found )
                    position = 0;

                final Integer pos = position;
                // The selections are posted to the spinner's message queue, so they run after
                // onResume returns rather than inside it.
                modulesSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        modulesSpinner.setSelection(pos,false);
                    }
                });

            }
            typesSpinner.post(new Runnable() {
                @Override
                public void run() {
                    // The stored search type is used directly as a spinner position, which holds
                    // only because search type ids match their order in getSearchTypes.
                    typesSpinner.setSelection(searchHistory.getSearchType(),false);
                }
            });
            // Same index-equals-id rule for sort types; a stored sort type with no matching child
            // makes getChildAt return null and the getId call throw.
            int id = sortTypeGrp.getChildAt(searchHistory.getSortType()).getId();
            sortTypeGrp.check(id);

        }

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	// saves the search to history and opens its results
	public void performSearch() {
		// Reads the form as it stands: the checked radio button's tag gives the sort type, and the
		// spinners' selected items give the module and the search type.
		String search = searchText.getText().toString();
        searchText.setError(null);
        int selectedId = sortTypeGrp.getCheckedRadioButtonId();
        View radioButton = sortTypeGrp.findViewById(selectedId);
        int sortType = (int)radioButton.getTag();

		// Phrases under 3 characters are rejected with a field error unless sorting by location.
		// Example: "ab" with relevance shows the error, while an empty phrase with location sort
		// goes on.
		if( sortType != SORT_TYPE_LOCATION && search.length() < 3 )
            searchText.setError("Szukana fraza musi mieć minimum 3 znaki");
        else {
            Module selectedModule = (Module)modulesSpinner.getSelectedItem();
            SearchType searchType = (SearchType)typesSpinner.getSelectedItem();

            // Location sort also needs an enabled location provider; when isGpsEnabled returns
            // false it has already shown its dialog, and nothing is saved or dispatched.
            if( sortType != SORT_TYPE_LOCATION || isGpsEnabled() ) {
                DaoSession daoSession = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getSession();
                long searchId = 0;

                // A new history row is inserted for a fresh form and for a restored one whose
                // criteria were changed. A form restored from history and left as it was reopens
                // that same row by id.
                if( searchHistory == null || !search.equals(searchHistory.getText())
                        || selectedModule.getId() != searchHistory.getModuleId()
                        || searchType.getId() != searchHistory.getSearchType()
                        || sortType != searchHistory.getSortType() ) {
                    SearchHistory history = new SearchHistory();
                    history.setText(search);
                    history.setModuleId(selectedModule.getId());
                    history.setSearchType(searchType.getId());
                    history.setSortType((int) radioButton.getTag());

                    // The insert returns the new row id, which becomes the results submodule's id.
                    searchId = daoSession.insert(history);
                } else {
                    searchId =  searchHistory.getId();
                }

                // The results screen is described by a Submodule whose id is the search history
                // row id narrowed to int and whose type is the search results constant;
                // forceDepth(1) is set before it is handed to the custom view manager's menu-item
                // listener.
                Submodule sub = new Submodule();
                sub.setId((int) searchId);
                sub.setType(Constants.SEARCH_RESULTS_TYPE_ID);
                sub.forceDepth(1);

                AppsCube.getInstance().getAppsCubeManager().getCustomViewManager().onMenuItemListener.dispatch(sub);
            }
        }

	}

    /**
     * Returns true when either the GPS or the network provider is enabled, and an exception from
     * either check leaves that flag false. When both are off it shows a dialog whose positive
     * button opens the system location settings with NO_HISTORY, then returns false at once
     * because the dialog does not block, so the user must start the search again after enabling
     * location.
     */
    private boolean isGpsEnabled() {
        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        try{
            gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}
        try{
            network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        if(!gps_enabled && !network_enabled){
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage("Aby wyszukać po lokalizacji, włącz usługi lokalizacyjne.");
            dialog.setPositiveButton("Pokaż ustawienia lokalizacji", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(myIntent, 11);
                }
            });
            dialog.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Returns a new list on each call, in id order 0 to 3; that order is what makes each type's id
     * equal its spinner position.
     */
    public static List<SearchType> getSearchTypes() {
        ArrayList<SearchType> list = new ArrayList<SearchType>();

        list.add(new SearchType(SEARCH_TYPE_ALL, "Wszędzie"));
        list.add(new SearchType(SEARCH_TYPE_TITLES_DESC, "Tytuły i opisy"));
        list.add(new SearchType(SEARCH_TYPE_TAGS, "Tylko tagi"));
        list.add(new SearchType(SEARCH_TYPE_TITLES, "Tylko tytuły"));

        return list;
    }

    /**
     * Returns a new list on each call, with relevance first and location second; onCreateView
     * turns it into radio buttons in this order.
     */
    public static List<SortType> getSortTypes() {
        ArrayList<SortType> list = new ArrayList<SortType>();

        list.add(new SortType(SORT_TYPE_RELEVANCE, "Trafność"));
        list.add(new SortType(SORT_TYPE_LOCATION, "Wg. mojej lokalizacji"));

        return list;
    }

    /**
     * Linear lookup by id. The Integer argument is unboxed for the comparison, so null throws
     * NullPointerException, and an id with no type, such as 7, returns null.
     */
    public static SearchType getSearchTypeById(Integer searchType) {
        for( SearchType type : getSearchTypes() ) {
            if( type.getId() == searchType )
                return type;
        }

        return null;
    }

    /**
     * Same lookup for sort types; any id other than 0 or 1 returns null.
     */
    public static SortType getSortTypeById(Integer sortType) {
        for( SortType type : getSortTypes() ) {
            if( type.getId() == sortType )
                return type;
        }

        return null;
    }

    /**
     * Id and label pair; the label becomes a radio button's text and the id its tag.
     */
    public static class SortType {
        private int id;
        private String name;

        public SortType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Id and label pair offered by the type spinner; performSearch stores the selected pair's id
     * in SearchHistory.
     */
    public static class SearchType {
        private int id;
        private String name;

        public SearchType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
