package com.norlavan.denglin.event;

/**
 * A picked province, city and district; city and area stay null when not chosen.
 */
public class CitySelectionEvent {
    public String province;
    public String city;
    public String area;
}
