/*
 * Holds the splash settings of the app model: a visibility flag, two gradient colour strings, a
 * style, top and bottom image strings and a Title. Each property has a getter, a setter and a
 * with-method that assigns the value and returns this, so calls chain as new
 * Splash().withVisible(true).withStyle(s). Name/value pairs with no field of their own go into a
 * map, and toString prints every field by reflection.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Splash{

	private boolean visible;
	private String gradientColorTop;
	private String gradientColorBottom;
	private String style;
	private String topImage;
	private String bottomImage;
	private Title title;
	/**
	 * Created empty along with the object, so put never meets a null map; getAdditionalProperties
	 * hands out this same map, so a caller's changes to it show up here.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Splash withVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public String getGradientColorTop() {
		return gradientColorTop;
	}

	public void setGradientColorTop(String gradientColorTop) {
		this.gradientColorTop = gradientColorTop;
	}

	public Splash withGradientColorTop(String gradientColorTop) {
		this.gradientColorTop = gradientColorTop;
		return this;
	}

	public String getGradientColorBottom() {
		return gradientColorBottom;
	}

	public void setGradientColorBottom(String gradientColorBottom) {
		this.gradientColorBottom = gradientColorBottom;
	}

	public Splash withGradientColorBottom(String gradientColorBottom) {
		this.gradientColorBottom = gradientColorBottom;
		return this;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public Splash withStyle(String style) {
		this.style = style;
		return this;
	}

	public String getTopImage() {
		return topImage;
	}

	public void setTopImage(String topImage) {
		this.topImage = topImage;
	}

	public Splash withTopImage(String topImage) {
		this.topImage = topImage;
		return this;
	}

	public String getBottomImage() {
		return bottomImage;
	}

	public void setBottomImage(String bottomImage) {
		this.bottomImage = bottomImage;
	}

	public Splash withBottomImage(String bottomImage) {
		this.bottomImage = bottomImage;
		return this;
	}

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public Splash withTitle(Title title) {
		this.title = title;
		return this;
	}

	@Override
	public String toString() {
		// Reflection reads every field of this object, including the additional-properties map and
		// the Title, and prints each through its own toString.
		return ToStringBuilder.reflectionToString(this);
	}

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public Splash withAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
		return this;
	}

}
