/*
 * Declares two permission name strings as constants inside a nested permission class.
 */
package pl.calnevia.somfycennik;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="pl.calnevia.somfycennik.permission.C2D_MESSAGE";
    	public static final String MAPS_RECEIVE="pl.calnevia.permission.MAPS_RECEIVE";
    }
}
