/*
 * Holds six string settings and a map of extra properties, each setting with a getter, a setter
 * and a with* variant that returns this instance for chaining. Values are stored and returned
 * unchanged; no parsing or checking of their text takes place here.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Others {

    /**
     * All six start null and stay null until set.
     */
    private String background;
    private String titleColor;
    private String subtitleColor;
    private String textColor;
    private String distinctionColor;
    private String distinctionBackground;
    /**
     * Names without a dedicated field land here; a repeated name overwrites its earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap();


    public String getBackground() {
        return background;
    }


    public void setBackground(String background) {
        this.background = background;
    }

    public Others withBackground(String background) {
        this.background = background;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public Others withTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public Others withSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
        return this;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Others withTextColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getDistinctionColor() {
        return distinctionColor;
    }


    public void setDistinctionColor(String distinctionColor) {
        this.distinctionColor = distinctionColor;
    }

    public Others withDistinctionColor(String distinctionColor) {
        this.distinctionColor = distinctionColor;
        return this;
    }

    public String getDistinctionBackground() {
        return distinctionBackground;
    }

    public void setDistinctionBackground(String distinctionBackground) {
        this.distinctionBackground = distinctionBackground;
    }

    public Others withDistinctionBackground(String distinctionBackground) {
        this.distinctionBackground = distinctionBackground;
        return this;
    }

    @Override
    public String toString() {
        // Reflection prints every field, including nulls and the extra map.
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns the live map rather than a copy.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }


    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


    /**
     * Writes into the same map as setAdditionalProperty and returns this instance for chaining.
     */
    public Others withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
