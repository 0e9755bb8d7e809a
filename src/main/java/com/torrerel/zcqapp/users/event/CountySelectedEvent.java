package com.torrerel.zcqapp.users.event;

/**
 * A place picked on the native-place screens: its full name, the county id (0 when no county was
 * picked) and the id of the region or area.
 */
public class CountySelectedEvent {
    public String name;
    public long countyId;
    public long id;

    public CountySelectedEvent(String name, long countyId, long id) {
        this.name = name;
        this.countyId = countyId;
        this.id = id;
    }
}
