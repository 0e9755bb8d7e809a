/*
 * Wrapper that carries one own-video model to the manage center view.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.zcqapp.live.model.VideoOwnRM;

public class LiveManageCenterVM {
    public VideoOwnRM data;
}
