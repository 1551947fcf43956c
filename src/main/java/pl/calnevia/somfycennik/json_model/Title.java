package pl.calnevia.somfycennik.json_model;

/**
 * A configured title: its text, colour as a raw string (for example "#FFFFFF"), text size in sp
 * and style flags.
 */
public class Title {

    private String name;
    private String color;
    private int size;
    private boolean bold;
    private boolean italic;

    public String getName() {
        return name;
    }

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
