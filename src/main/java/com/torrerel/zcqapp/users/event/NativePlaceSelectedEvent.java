package com.torrerel.zcqapp.users.event;

/**
 * The place picked on NativePlaceActivity (NATIVE_TYPE 2): the picker's type, the full name and
 * the district id.
 */
public class NativePlaceSelectedEvent {
    public int type;
    public String place;
    public String id;

    public NativePlaceSelectedEvent(int type, String place, String id) {
        this.type = type;
        this.place = place;
        this.id = id;
    }
}
