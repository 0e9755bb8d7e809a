/*
 * Keeps one app-wide ad rotation state, parsed from a server ad task, and answers which ad to show
 * next for each ad position. setAdCache restores that state from a saved cache, resets its
 * counters on a new day and starts a periodic timer that calls getAdContent; getAdContent merges
 * newer server data only when the check value changes. getNextAd2 walks each position through
 * levels, ads and repeat circles, and changes counters held inside adTaskBean. saveAdManager
 * writes those counters back to private storage, and getAdManager reads them again on a later
 * start. The getAdFeedBean overloads wrap ad objects from several SDKs into one AdFeedBean shape.
 */
package com.cynezo.xiuxiu.newad.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talmetec.sdk.client.NativeAdData;
import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.entity.DefaultAd;
import com.cynezo.xiuxiu.newad.entity.NewAdCache;
import com.cynezo.xiuxiu.shelf.ShelfManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * A single-constant enum, so INSTANCE is the only holder of the shared fields below.
 */
public enum AdUtils {
    INSTANCE;

    /**
     * Set before the first subscription and never cleared in this class, so setRefresh starts its
     * timer at most once.
     */
    private boolean startAd = false;
    private Disposable mDisposable;
    /**
     * Live rotation state: the server ad list plus the level, ad, work and circle counters that
     * getNextAd2 advances in place.
     */
    private AdTaskBean adTaskBean;
    private NewAdCache mAdCache;
    /**
     * Check value of the task currently held; getAdContent compares each response against it to
     * decide whether to merge.
     */
    private String adSign;
    /**
     * Cached default ad built from position "12"; getDefaultAd returns it until getNextDefaultAd
     * replaces it.
     */
    private DefaultAd defaultAd;
    /**
     * Cached sdk key for position "11"; once it is set, later task updates do not change what
     * getVideoKey returns.
     */
    private String videoId;

    /**
     * The caller supplies the type code here, unlike the other overloads, which fix their own
     * code.
     */
    public  AdFeedBean getAdFeedBean(NativeUnifiedADData adData,String adType){
        AdFeedBean adFeedBean=new AdFeedBean();
        adFeedBean.setAdDesc(adData.getDesc());
        adFeedBean.setAdTitle(adData.getTitle());
        adFeedBean.setAdType(adType);
        adFeedBean.setGdtFeedAd(adData);
        adFeedBean.setAdImgUrl(adData.getImgUrl());
        return adFeedBean;
    }

    public  AdFeedBean getAdFeedBean(NativeResponse response){
        AdFeedBean adFeedBean=new AdFeedBean();
        // An empty description or title falls back to the fixed text literal, so the bean never
        // carries an empty string for these.
        if(TextUtils.isEmpty(response.getDesc())){
            adFeedBean.setAdDesc("广告");
        }else {
            adFeedBean.setAdDesc(response.getDesc());
        }
        if(TextUtils.isEmpty(response.getTitle())){
            adFeedBean.setAdTitle("广告");
        }else {
            adFeedBean.setAdTitle(response.getTitle());
        }
        adFeedBean.setAdType("3");
        adFeedBean.setBdFeedAd(response);
        String imageUrl = response.getImageUrl();
        String iconUrl = response.getIconUrl();
        String brandName = response.getBrandName();
        AdLog.log(imageUrl);
        AdLog.log(iconUrl);
        AdLog.log(brandName);
        adFeedBean.setAdImgUrl(response.getImageUrl());
        return adFeedBean;
    }
    /**
     * No SDK object is attached; the link and sdk key from the default ad are carried over
     * instead.
     */
    public AdFeedBean getAdFeedBean(DefaultAd defaultAd){
        AdFeedBean adFeedBean=new AdFeedBean();
        adFeedBean.setAdDesc(defaultAd.getAdDecs());
        adFeedBean.setAdTitle(defaultAd.getAdTitle());
        adFeedBean.setAdLink(defaultAd.getAdLink());
        adFeedBean.setSdkKey(defaultAd.getSdkKey());
        adFeedBean.setAdType("6");
        adFeedBean.setAdImgUrl(defaultAd.getAdImage());
        return adFeedBean;
    }

    public AdFeedBean getAdFeedBean(NativeAdData nativeAdData){
        AdFeedBean adFeedBean=new AdFeedBean();
        adFeedBean.setAdDesc(nativeAdData.getDesc());
        adFeedBean.setAdTitle(nativeAdData.getTitle());
        adFeedBean.setAdType("5");
        adFeedBean.setWyFeedAd(nativeAdData);
        adFeedBean.setAdImgUrl(nativeAdData.getImageUrl());
        return adFeedBean;
    }

    public AdFeedBean getAdFeedBean(TTFeedAd ttFeedAd){
        AdFeedBean adFeedBean=new AdFeedBean();
        adFeedBean.setAdDesc(ttFeedAd.getDescription());
        adFeedBean.setAdTitle(ttFeedAd.getTitle());
        adFeedBean.setLogoImg(ttFeedAd.getAdLogo());
        adFeedBean.setAdType("2");
        adFeedBean.setTtFeedAd(ttFeedAd);
        // Only the first image is used, so the ad must have at least one image or get(0) throws.
        adFeedBean.setAdImgUrl(ttFeedAd.getImageList().get(0).getImageUrl());
        return adFeedBean;
    }

    /**
     * Stamps the day-start time that setAdCache later compares with the current time to detect a
     * new day.
     */
    public void setFirstTime(){
        if(mAdCache==null){
            mAdCache=new NewAdCache();
        }
        mAdCache.setStartTimeTick(AppUtils2.getCurrentTime());
    }

    public void setAdCache(NewAdCache adCache){
        // Restores the rotation counters saved by saveAdManager, since the stored JSON is the
        // serialized adTaskBean.
        adTaskBean = new Gson().fromJson(adCache.getAdData(), AdTaskBean.class);
        mAdCache=adCache;
        adSign=adCache.getAdSign();
        // On a new day the counters are reset and the start tick moves to now; with no parsed task
        // the stale tick is kept.
        if(!AppUtils2.isSameDay(AppUtils2.getCurrentTime(),mAdCache.getStartTimeTick())){
            if(adTaskBean!=null){
                adTaskBean.reSettingAll();
                mAdCache.setStartTimeTick(AppUtils2.getCurrentTime());
            }
        }
        // Starting the timer here lets getAdContent re-check the server every request_interval
        // seconds.
        if(adTaskBean!=null){
            if(adTaskBean.getResultData().getRequest_interval()!=null)
                setRefresh(Integer.parseInt(adTaskBean.getResultData().getRequest_interval()));
        }
    }


    public void setRefresh(int time) {
        // Returns at once if a timer exists or was ever started, so repeated calls from
        // getAdContent do not stack timers.
        if (mDisposable != null || startAd) return;
        startAd = true;
        // interval waits the full period before its first tick; a period of 0 becomes
        // Integer.MAX_VALUE seconds, so the timer in effect never fires.
        Observable.interval( time == 0 ? Integer.MAX_VALUE : time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so stopRefresh can cancel the timer later.
                        mDisposable = d;

                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Ticks are delivered on the main thread because of observeOn, so
                        // getAdContent starts from there.
                        onTick(aLong);
                    }

                    //间隔多久获取数据
                    public void onTick(@NonNull Long aLong) {
                        getAdContent();
                    }


                    @Override
                    public void onError(@NonNull Throwable e) {


                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    /**
     * Requires a loaded task; clears the rotation counters so every position starts again from its
     * first level.
     */
    public void restore(){
        adTaskBean.reSettingAll();
    }

    // 停止刷新
    public void stopRefresh() {
        // Clearing the reference after dispose lets the null check in setRefresh pass again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }


    // 刷新广告位置
    public void getAdContent() {
        // Failures are ignored, leaving the current task and timer as they were.
        ApiClient.fetchAdTask(
                new JsonCallback() {
                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            String json = response.toString();
                            AdTaskBean adBean = new Gson().fromJson(json, AdTaskBean.class);
                            // Data is merged only when the check value differs from adSign, so an
                            // unchanged response leaves the counters untouched.
                            if (adBean!=null&&!TextUtils.equals(adSign,adBean.getResultData().getCheck())){
                                if (adTaskBean==null){
                                    adTaskBean = adBean;
                                    adSign=adBean.getResultData().getCheck();
                                }else {
                                    adSign=adBean.getResultData().getCheck();
                                    // An existing task is updated through reSetting instead of
                                    // being replaced, so the running counters stay on the same
                                    // object.
                                    adTaskBean.reSetting(adBean);
                                }
                            }
                            // Any exception from parsing or from missing fields in the response is
                            // caught and printed below.
                            setRefresh(Integer.parseInt(adTaskBean.getResultData().getRequest_interval()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取广告页屏蔽时间
    public int getShieldedTime() {
        // With no task loaded there is no shielded time, so 0 is returned.
        if(adTaskBean!=null){
            return adTaskBean.getResultData().getShielded_time();
        }else {
            return 0;
        }

    }

    /**
     * Returns null with no task; otherwise the cached default ad is reused, and only the first
     * call advances the rotation of position "12".
     */
    public DefaultAd getDefaultAd(){
        if(adTaskBean==null){
            return null;
        }else {
            if(defaultAd!=null){
                return defaultAd;
            }
        }
        // If the rotation has no ad left, defaultAd stays null and null is returned.
        AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean= getNextAd2("12");
        if(adBean!=null){
            defaultAd=new DefaultAd();
            defaultAd.setAdLink(adBean.getGameLink());
            defaultAd.setAdImage(adBean.getGame_img());
            defaultAd.setSdkKey(adBean.getSdk_key());
            defaultAd.setAdDecs(adBean.getGame_desc());
            defaultAd.setAdTitle(adBean.getGame_title());
        }
        return defaultAd;
    }

    /**
     * Always advances position "12"; when getNextAd2 returns null the previously cached default ad
     * is returned unchanged.
     */
    public DefaultAd getNextDefaultAd(){
        if(adTaskBean==null){
            return null;
        }
        AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean= getNextAd2("12");
        if(adBean!=null){
            defaultAd=new DefaultAd();
            defaultAd.setAdLink(adBean.getGameLink());
            defaultAd.setAdImage(adBean.getGame_img());
            defaultAd.setSdkKey(adBean.getSdk_key());
            defaultAd.setAdDecs(adBean.getGame_desc());
            defaultAd.setAdTitle(adBean.getGame_title());
        }
        return defaultAd;
    }

    /**
     * Unlike getNextAd2, this returns at the first matching position and reads only the first ad
     * of the first level, ignoring the rotation counters.
     */
    public int getOther(String pos_id){
        if(adTaskBean==null){
            return  0;
        }else {
            for (AdTaskBean.ResultDataBean.AdlistBean adb :adTaskBean.getResultData().getAdlist() ){
                if (TextUtils.equals(pos_id,adb.getPos_id())){
                    List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean> adLevel=adb.getData1();
                    if(adLevel.size()>0){
                        // A null first ad yields 0, as do a missing task, a missing position or an
                        // empty level list.
                        if(adLevel.get(0).getData2().get(0)==null){
                            return 0;
                        }
                        return adLevel.get(0).getData2().get(0).getOther();
                    }
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the sdk key of the first ad in the first level of position "11" and caches it in
     * videoId.
     */
    public String getVideoKey(){
        if(adTaskBean==null){
            return  "";
        }else {
            if (!TextUtils.isEmpty(videoId)){
                return videoId;
            }
            for (AdTaskBean.ResultDataBean.AdlistBean adb :adTaskBean.getResultData().getAdlist() ){
                if (TextUtils.equals("11",adb.getPos_id())){
                    List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean> adLevel=adb.getData1();
                    if(adLevel.size()>0){
                        videoId = adLevel.get(0).getData2().get(0).getSdk_key();
                        return videoId;
                    }else {
                        return  "";
                    }
                }
            }
        }
        return  "";
    }

    /**
     * Same lookup as getVideoKey for any position, without caching; returns an empty string when
     * nothing matches.
     */
    public String getSDKKey(String pos_id){
        if(adTaskBean==null){
            return  "";
        }else {
            for (AdTaskBean.ResultDataBean.AdlistBean adb :adTaskBean.getResultData().getAdlist() ){
                if (TextUtils.equals(pos_id,adb.getPos_id())){
                    List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean> adLevel=adb.getData1();
                    if(adLevel.size()>0){
                       return adLevel.get(0).getData2().get(0).getSdk_key();
                    }else {
                        return  "";
                    }
                }
            }
        }
        return  "";
    }

    /**
     * Read-only form of the availability test in getNextAd2: true while the position's level index
     * is still inside its level list.
     */
    public boolean hasAdForAdPos(String pos_id){
        if(adTaskBean!=null&&adTaskBean.getResultData()!=null){
            List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean> nowLevel=new ArrayList<>();
            AdTaskBean.ResultDataBean.AdlistBean bean=new AdTaskBean.ResultDataBean.AdlistBean();
            // The loop does not break, so if a position id appears twice the last entry wins.
            for (AdTaskBean.ResultDataBean.AdlistBean adb :adTaskBean.getResultData().getAdlist() ){
                if (TextUtils.equals(pos_id,adb.getPos_id())){
                    nowLevel= adb.getData1();
                    bean=adb;
                }
            }
            if(bean.getData1()!=null&&bean.getLevelIndex() + 1 <= nowLevel.size()){
                return  true;
            }
        }else {
            return false;
        }
        return false;
    }

    /**
     * Returns the ad to show now for a position and advances its counters; null once all levels
     * are used up.
     */
    public AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean getNextAd2(String pos_id){
        if(adTaskBean!=null&&adTaskBean.getResultData()!=null){
            List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean> nowLevel=new ArrayList<>();
            AdTaskBean.ResultDataBean.AdlistBean bean=new AdTaskBean.ResultDataBean.AdlistBean();
            for (AdTaskBean.ResultDataBean.AdlistBean adb :adTaskBean.getResultData().getAdlist() ){
                if (TextUtils.equals(pos_id,adb.getPos_id())){
                    nowLevel= adb.getData1();
                    bean=adb;
                }
            }
            // levelIndex + 1 <= size means levelIndex is still a valid level; after the last level
            // the position yields null until counters are reset.
            if(bean.getData1()!=null&&bean.getLevelIndex() + 1 <= nowLevel.size()){
                int nowCircleIndex=0;
                List<AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean> adLevel=nowLevel.get(bean.getLevelIndex()).getData2();
                // A circle_number of 0 means the level repeats without limit.
                if(nowLevel.get(bean.getLevelIndex()).getCircle_number()==0){
                    nowCircleIndex=Integer.MAX_VALUE;
                }else {
                    nowCircleIndex=nowLevel.get(bean.getLevelIndex()).getCircle_number();
                }
                AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean  adbd = adLevel.get(bean.getAdIndex());
                // A show_num of 0 is rewritten into the stored ad as Integer.MAX_VALUE, so that ad
                // is shown without limit.
                if(adbd.getShow_num()==0){
                    adbd.setShow_num(Integer.MAX_VALUE);
                }
                adbd.setWorkIndex(bean.getWorkIndex() + 1);
                // Example with ads of show_num 2 and 1 and circle_number 1: calls return ad0, ad0,
                // ad1; the third call wraps to adIndex 0, raises circleNum to 1 and so moves to
                // the next level.
                if (bean.getAdIndex() + 1 == adLevel.size() && bean.getWorkIndex() + 1 >= adbd.getShow_num()) {
                    bean.setAdIndex(0);
                    bean.setWorkIndex(0);
                    bean.setCircleNum(bean.getCircleNum() + 1);
                } else if (bean.getWorkIndex() + 1 >= adbd.getShow_num()) {
                    bean.setAdIndex(bean.getAdIndex() + 1);
                    bean.setWorkIndex(0);
                } else {
                    bean.setWorkIndex(bean.getWorkIndex() + 1);
                }
                // Reaching the circle limit moves on to the next level with the circle count
                // reset; adIndex is already 0 from the wrap above.
                if (bean.getCircleNum() >= nowCircleIndex) {
                    bean.setLevelIndex(bean.getLevelIndex() + 1);
                    bean.setCircleNum(0);
                }
                return  adbd;
            }else {
                return  null;
            }
        }else {
           // With no task loaded a fetch is started and null returned, so callers get an ad only
           // on a later call.
           getAdContent();
            return  null;
        }
    }
    /**
     * If the file is missing or unreadable, the cache is built from the empty content that
     * getAdData returns.
     */
    public NewAdCache getAdManager(){
        return  NewAdCache.createFromJson(getAdData());
    }

    public void saveAdManager(int mWallList){
        // Calls with a value below 20 save nothing.
        if(mWallList<20){
            return;
        }
        if(adTaskBean!=null){
            if(mAdCache==null){
                mAdCache=new NewAdCache();
            }
            // The whole task, counters included, is serialized, so the rotation resumes where it
            // stopped when setAdCache reloads it.
            mAdCache.setAdData(new Gson().toJson(adTaskBean));
            mAdCache.setAdSign(adSign);
            saveAdData(mAdCache.toJsonString());
            // The shelf is refreshed only after a successful save path, not when there is no task.
            ShelfManager.refreshShelf();
        }
    }


    /**
     * MODE_PRIVATE replaces the file on each save, so only the latest cache is kept.
     */
    private void saveAdData(String newAdCache) {
        BufferedWriter writer = null;
        try {
            FileOutputStream out = XXApplication.getApplication().openFileOutput("ad_data2", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(newAdCache);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Closing the writer flushes the buffered text and closes the file stream; if
                    // openFileOutput throws, writer is still null and nothing is closed.
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing file raises FileNotFoundException, which is caught, so an empty string is
     * returned.
     */
    private String getAdData() {
        FileInputStream in;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            in = XXApplication.getApplication().openFileInput("ad_data2");
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops line breaks, so multi-line content is joined into one string.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }
    /**
     * Only type "4" gets the second id; "1" and every other value, including unknown ones, fall to
     * the first.
     */
    public String getGDT_APP_ID(String adtype) {
        switch (adtype) {
            case "1":
                return "YOUR_GDT_APP_ID";
            case "4":
                return "YOUR_GDT_APP_ID_2";
            default:
                return "YOUR_GDT_APP_ID";
        }
    }

    //计算剩余line 个数
    public int calculateLine(int saveIndex,float textHeigh,float lineSpaceExtra,float viewHeight,float offsetY) {
        // Example: saveIndex 20, textHeigh 10, lineSpaceExtra 5, viewHeight 200, offsetY 15 gives
        // 200 - 25 - 15 = 160, then 160 / 10 = 16 lines that fit, and 20 - 16 = 4; the int cast
        // truncates toward zero.
        return (int) (saveIndex-(viewHeight-(2*textHeigh+lineSpaceExtra)-offsetY)/textHeigh);
    }


}
