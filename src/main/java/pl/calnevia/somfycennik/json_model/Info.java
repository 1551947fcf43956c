/*
 * Holds six text entries and a map of extra properties, each entry with a getter, a setter and a
 * chainable with* variant. Values are stored and returned as given, with no parsing or validation.
 */
package pl.calnevia.somfycennik.json_model;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Info {

    /**
     * All six entries are plain Strings that start null, and each getter returns null until a
     * value is set.
     */
    private String regulamin;
    private String zasady;
    private String oAplikacji;
    private String inne;
    private String dodatkoweInformacje;
    private String baner;
    /**
     * Unknown names go here. Putting an existing name replaces its value, and
     * getAdditionalProperties returns this same map.
     */
    private Map<String, Object> additionalProperties = new HashMap();

    public String getRegulamin() {
        return regulamin;
    }

    public void setRegulamin(String regulamin) {
        this.regulamin = regulamin;
    }

    public Info withRegulamin(String regulamin) {
        this.regulamin = regulamin;
        return this;
    }

    public String getZasady() {
        return zasady;
    }

    public void setZasady(String zasady) {
        this.zasady = zasady;
    }

    public Info withZasady(String zasady) {
        this.zasady = zasady;
        return this;
    }

    /**
     * The getter and setter use a capital O after get and set, while the field itself starts with
     * a lowercase o.
     */
    public String getOAplikacji() {
        return oAplikacji;
    }

    public void setOAplikacji(String oAplikacji) {
        this.oAplikacji = oAplikacji;
    }

    public Info withOAplikacji(String oAplikacji) {
        this.oAplikacji = oAplikacji;
        return this;
    }

    public String getInne() {
        return inne;
    }

    public void setInne(String inne) {
        this.inne = inne;
    }

    public Info withInne(String inne) {
        this.inne = inne;
        return this;
    }

    public String getDodatkoweInformacje() {
        return dodatkoweInformacje;
    }

    public void setDodatkoweInformacje(String dodatkoweInformacje) {
        this.dodatkoweInformacje = dodatkoweInformacje;
    }

    public Info withDodatkoweInformacje(String dodatkoweInformacje) {
        this.dodatkoweInformacje = dodatkoweInformacje;
        return this;
    }

    public String getBaner() {
        return baner;
    }

    public void setBaner(String baner) {
        this.baner = baner;
    }

    public Info withBaner(String baner) {
        this.baner = baner;
        return this;
    }

    @Override
    public String toString() {
        // The reflection-based output lists every field, nulls included.
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Info withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
