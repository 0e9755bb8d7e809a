/*
 * Wrapper that carries one fans/follow model for the fans list.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.zcqapp.live.model.MyFansFollowRM;

public class LiveMyFansVM {
    public MyFansFollowRM data;
}
