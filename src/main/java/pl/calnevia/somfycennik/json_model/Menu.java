package pl.calnevia.somfycennik.json_model;

/**
 * Menu styling. Colours are raw strings such as "#2E86C1". An empty background makes the menu
 * icons use the top/bottom gradient.
 */
public class Menu {

    private Font font;
    private String background;
    private String backgroundTop;
    private String backgroundBottom;

    public Font getFont() {
        return font;
    }

    public String getBackground() {
        return background;
    }

    public String getBackgroundTop() {
        return backgroundTop;
    }

    public String getBackgroundBottom() {
        return backgroundBottom;
    }

}
