/*
 * Pairs a follow model with a callback typed to this wrapper, so a row can hand itself back.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.zcqapp.live.model.MyFansFollowRM;

/**
 * 我关注的主播ViewModel
 *
 */
public class LiveMyFollowVM {
    public MyFansFollowRM data;
    public CallBackListener<LiveMyFollowVM> listener;
}
