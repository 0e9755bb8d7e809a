/*
 * Receives the list of adverts once a fetch in AdvertUtils finishes.
 */
package com.torrerel.zcqapp.ad.callback;

import com.torrerel.zcqapp.ad.model.AdvertInfo;

import java.util.List;

public interface AdvertLoadListener {

    void onSuccess(List<AdvertInfo> adverts);
}
