package pl.calnevia.somfycennik.json_model;

/**
 * One footer icon: the image name that PathUtils looks up under the assets' images folder.
 */
public class Icon {

    private String icon;

    public String getIcon() {
        return icon;
    }

}
