package pl.calnevia.somfycennik.json_model;

/**
 * Font settings: colour as a raw string, size in sp and style flags.
 */
public class Font {

    private String color;
    private int size;
    private boolean bold;
    private boolean italic;

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean getBold() {
        return bold;
    }

    public boolean getItalic() {
        return italic;
    }

}
