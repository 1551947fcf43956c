/*
 * Holds the footer section's display settings as strings, an optional font, a list of icons and a
 * map of extra properties. Each field has a getter, a setter and a with* variant that changes this
 * instance and returns it, so calls can be chained. Values are stored exactly as given; nothing
 * here parses, checks or copies them.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Footer {

    /**
     * Stored as text, not as a boolean; no conversion happens in this class.
     */
    private String backgroundTransparent;
    private String linesTop;
    private String linesBottom;
    private String backgroundTop;
    private String backgroundBottom;
    private String backgroundStyle;
    /**
     * Null until set, so getFont returns null until then.
     */
    private Font font;
    /**
     * Starts empty, so getIcons does not return null on a fresh instance. setIcons and withIcons
     * swap in the given list by reference, null included.
     */
    private List<Icon> icons = new ArrayList();
    /**
     * Keeps names that have no dedicated field; a repeated name overwrites the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap();

    public String getBackgroundTransparent() {
        return backgroundTransparent;
    }

    public void setBackgroundTransparent(String backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public Footer withBackgroundTransparent(String backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
        return this;
    }

    public String getLinesTop() {
        return linesTop;
    }

    public void setLinesTop(String linesTop) {
        this.linesTop = linesTop;
    }

    public Footer withLinesTop(String linesTop) {
        this.linesTop = linesTop;
        return this;
    }

    public String getLinesBottom() {
        return linesBottom;
    }

    public void setLinesBottom(String linesBottom) {
        this.linesBottom = linesBottom;
    }

    public Footer withLinesBottom(String linesBottom) {
        this.linesBottom = linesBottom;
        return this;
    }

    public String getBackgroundTop() {
        return backgroundTop;
    }

    public void setBackgroundTop(String backgroundTop) {
        this.backgroundTop = backgroundTop;
    }

    public Footer withBackgroundTop(String backgroundTop) {
        this.backgroundTop = backgroundTop;
        return this;
    }

    public String getBackgroundBottom() {
        return backgroundBottom;
    }

    public void setBackgroundBottom(String backgroundBottom) {
        this.backgroundBottom = backgroundBottom;
    }

    public Footer withBackgroundBottom(String backgroundBottom) {
        this.backgroundBottom = backgroundBottom;
        return this;
    }

    public String getBackgroundStyle() {
        return backgroundStyle;
    }

    public void setBackgroundStyle(String backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
    }

    public Footer withBackgroundStyle(String backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Footer withFont(Font font) {
        this.font = font;
        return this;
    }

    public List<Icon> getIcons() {
        return icons;
    }

    public void setIcons(List<Icon> icons) {
        this.icons = icons;
    }

    public Footer withIcons(List<Icon> icons) {
        this.icons = icons;
        return this;
    }

    @Override
    public String toString() {
        // Prints all fields by reflection, including the icon list and the extra map.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns the live map, so changes made through it show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Footer withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
