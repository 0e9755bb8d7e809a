package com.torrerel.zcqapp.manage.holder;

/**
 * Posted by the country picker with the chosen country's name and id.
 */
public class CountryChooseEvent {
    public String countryName;
    public long countryId;

    public CountryChooseEvent(String countryName, long countryId) {
        this.countryName = countryName;
        this.countryId = countryId;
    }
}
