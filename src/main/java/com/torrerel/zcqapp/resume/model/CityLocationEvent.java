package com.torrerel.zcqapp.resume.model;

/**
 * The located or picked city, on the EventBus: type 1 the location failed, 2 located (cityId -1
 * when no city of the list matches), 3 asks for a new location, 4 a city picked from the list.
 */
public class CityLocationEvent {
    public int type;
    public int cityId;
    public String cityName;

    public CityLocationEvent(int type) {
        this.type = type;
    }

    /**
     * A located city.
     */
    public CityLocationEvent(int cityId, String cityName) {
        this.type = 2;
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
