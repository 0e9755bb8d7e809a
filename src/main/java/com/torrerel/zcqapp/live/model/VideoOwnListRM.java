/*
 * Serializable wrapper around a list of own-video entries; the list is created empty.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoOwnListRM implements Serializable {
    public ArrayList<VideoOwnRM> data = new ArrayList<>();


}
