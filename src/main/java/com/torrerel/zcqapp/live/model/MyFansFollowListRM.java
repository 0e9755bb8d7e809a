/*
 * Serializable wrapper around a list of fan or follow entries; the list is created empty.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyFansFollowListRM implements Serializable {

    public ArrayList<MyFansFollowRM> data = new ArrayList<>();
}
