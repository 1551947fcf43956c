package pl.calnevia.somfycennik.json_model;

/**
 * Header settings from the app configuration: the title shown on the top bar.
 */
public class Header {

    private Title title;

    public Title getTitle() {
        return title;
    }

}
