package pl.calnevia.somfycennik.json_model;

/**
 * Content styling. style, appBackground and background are image names that PathUtils looks up
 * under the assets' images folder; menu styles the menu icons.
 */
public class Content {

    private String style;
    private String appBackground;
    private String background;
    private Menu menu;

    public String getStyle() {
        return style;
    }

    public String getAppBackground() {
        return appBackground;
    }

    public String getBackground() {
        return background;
    }

    public Menu getMenu() {
        return menu;
    }

}
