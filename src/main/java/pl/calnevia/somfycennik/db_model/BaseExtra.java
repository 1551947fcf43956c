/*
 * Turns JSON items into Extra entities and maps each type string onto an integer code, which in
 * turn picks the layout used to show that item. The constants are the shared codes: parseJson
 * produces them, getLayoutForType consumes them, and getEnabledTypes lists the six valid ones.
 */
package pl.calnevia.somfycennik.db_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.calnevia.somfycennik.R;

public abstract class BaseExtra {



    public static final Integer TYPE_NOT_DONE = -1;
    public static final Integer TYPE_TEXT = 0;
    public static final Integer TYPE_URL = 1;
    public static final Integer TYPE_REF = 2;
    public static final Integer TYPE_IMAGE = 3;
    public static final Integer TYPE_TAGS = 4;
    public static final Integer TYPE_GPS = 5;
    /**
     * Uses optString, so a missing key gives an empty string rather than an exception; a missing
     * "type" therefore becomes TYPE_NOT_DONE.
     */
    public static Extra parseJson(JSONObject item) throws JSONException {
        Extra e = new Extra();

        e.setType(getTypeFromString(item.optString("type")));
        e.setText(item.optString("text"));
        e.setValue(item.optString("value"));
        return e;
    }
    /**
     * Exact, case-sensitive match: "text" gives 0 and "gps" gives 5, while "Text", "" or any
     * unknown string gives TYPE_NOT_DONE (-1).
     */
    private static Integer getTypeFromString(String type) {
        return type.equals("text")?TYPE_TEXT:
                type.equals("url")? TYPE_URL:
                        type.equals("ref")? TYPE_REF:
                                type.equals("image")? TYPE_IMAGE:
                                        type.equals("tags")? TYPE_TAGS:
                                                type.equals("gps")? TYPE_GPS: TYPE_NOT_DONE;


    }

    /**
     * The Integer constants are unboxed for the == comparison against the int argument; any code
     * outside 0..5, including TYPE_NOT_DONE, yields 0 instead of a layout id.
     */
    public static Integer getLayoutForType(int itemViewType) {
        return      itemViewType == TYPE_TEXT? R.layout.page_extra_text:
                itemViewType == TYPE_URL? R.layout.page_extra_url:
                        itemViewType == TYPE_REF? R.layout.page_extra_ref:
                                itemViewType == TYPE_IMAGE? R.layout.page_extra_image:
                                        itemViewType == TYPE_TAGS? R.layout.page_extra_tags:
                                                itemViewType == TYPE_GPS? R.layout.page_extra_gps: 0 ;
    }

    /**
     * Builds a new list on each call, ordered 0 to 5; TYPE_NOT_DONE is left out.
     */
    public static List<Integer> getEnabledTypes(){
        List<Integer> ints = new ArrayList<>();
        ints.add(TYPE_TEXT);
        ints.add(TYPE_URL);
        ints.add(TYPE_REF);
        ints.add(TYPE_IMAGE);
        ints.add(TYPE_TAGS);
        ints.add(TYPE_GPS);
        return  ints;
    }
}
