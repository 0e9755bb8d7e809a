package com.torrerel.zcqapp.ranking.event;

/**
 * The place picked on NativePlaceActivity (NATIVE_TYPE 1): its full name and the district id.
 */
public class CountyNativeEvent {
    public String address;
    public String id;

    public CountyNativeEvent(String address, String id) {
        this.address = address;
        this.id = id;
    }
}
