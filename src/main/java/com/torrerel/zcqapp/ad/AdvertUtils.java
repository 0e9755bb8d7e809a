/*
 * Loads adverts for fixed ad unit codes, places them in post lists and handles clicks on them.
 * Each load method hands a unit code to fetchAdverts; the search method also passes a keyword.
 * fetchAdverts subscribes to RetrofitManager's findAdvertInfo, stamps every returned advert with
 * that unit code and passes the list to the listener when the observer finishes. The stamped
 * unitCode is read back by getUnitName, both to label click navigation and in the tracking event
 * that onAdvertClick sends. insertAdverts puts adverts into an adapter's list at their 1-based
 * order.
 */
package com.torrerel.zcqapp.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.ad.callback.AdvertLoadListener;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.adapter.PostListAdapter;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertUtils {

    /**
     * Uses an empty keyword through loadAdverts.
     */
    public static void loadSplashAd(Context context, AdvertLoadListener listener) {
        loadAdverts(context, "ZCP-OPEN-SCREEN-CODE", listener);
    }

    /**
     * The string passed as unitName is sent to the server as the search keyword.
     */
    public static void loadSearchAd(Context context,String unitName, AdvertLoadListener listener) {
        fetchAdverts(context, "ZCP-SEASRCH-CODE",unitName, listener);
    }
    public static void loadVideoAd(Context context, AdvertLoadListener listener) {
        loadAdverts(context, "ZCP-VIDEO-CODE", listener);
    }

    public static void loadJobListAd(Context context, AdvertLoadListener listener) {
        loadAdverts(context, "ZCP-JOB-LIST-CODE", listener);
    }

    public static void loadDirectSearchAd(Context context, AdvertLoadListener listener) {
        loadAdverts(context, "ZCP-DIRECT-SEARCH-CODE", listener);
    }

    /**
     * Null context or info does nothing. Any exception from a missing nested DTO is printed, and
     * the tracking event is then skipped as well.
     */
    public static void onAdvertClick(Context context, AdvertInfo info) {
        if (context == null || info == null) return;
        try {
            // A view type outside the four cases navigates nowhere, but the click is still
            // reported.
            switch (info.bussinessInfoDTO.viewType) {
                case AdvertInfo.VIEW_TYPE_POST_DETAIL://跳转岗位详情页面
                    PostInfoActivity.startActivity(context, info.bussinessInfoDTO.bussinessId, getUnitName(info), false);
                    break;
                case AdvertInfo.VIEW_TYPE_URL://跳转[广告的url]
                    WebViewActivity.startActivity(context, info.displayInfoDTO.url);
                    break;
                case AdvertInfo.VIEW_TYPE_COMPANY_DETAIL://跳转[商家的主页]
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Fills the MYSHOP format with the owner's user id and the channel to build
                    // the shop page URL.
                    String url = String.format(OtherUrls.MYSHOP, info.ownerInfoDTO.userId, DensityUtils.getChannel());
                    // The shop URL goes to WebViewActivity under the extra key "h5_url".
                    intent.putExtra("h5_url", url);
                    context.startActivity(intent);
                    break;
                case AdvertInfo.VIEW_TYPE_VIDEO:
                    // Video adverts open CommentActivity with the business id and the unit name as
                    // the view channel.
                    Intent intent2 =new Intent(context, CommentActivity.class);
                    intent2.putExtra("id",info.bussinessInfoDTO.bussinessId);
                    intent2.putExtra("viewChannelId",AdvertUtils.getUnitName(info));
                    context.startActivity(intent2);
                    break;
            }

            //点击数据上报
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.clear();
            paramMap.put("viewchannelid", getUnitName(info));
            paramMap.put("name", info.displayInfoDTO.title);
            paramMap.put("index", info.order);
            paramMap.put("type", getViewTypeName(info.bussinessInfoDTO.viewType));
            paramMap.put("publisher", info.ownerInfoDTO.userId);
            paramMap.put("id", info.advertId);
            paramMap.put("tabdefaultindex", "");
            String mediaid="";
            // mediaid stays empty unless the advert carries a non-empty business id.
            if(info.bussinessInfoDTO!=null&&!StringUtils2.isEmpty(info.bussinessInfoDTO.bussinessId)) {
                mediaid=info.bussinessInfoDTO.bussinessId;
            }
            paramMap.put("mediaid",mediaid);
            // Reported under the event name "AdvertisementClick" with the map built above.
            EventTracker.track("AdvertisementClick", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将广告插入到帖子列表中
     * */
    public static void insertAdverts(List<AdvertInfo> advertInfoList, PostListAdapter postListAdapter) {
        try {
            //插入广告
            for (AdvertInfo a : advertInfoList) {
                // order is 1-based: an advert with order 3 goes to index 2.
                int index = a.order - 1;
                List<PostListModel> data = postListAdapter.getData();
                // With 5 posts and order 3, the item at index 2 is checked. When the list is
                // non-empty but shorter than order, the advert is skipped. Each insert shifts
                // later items, so a later advert's order counts adverts inserted before it.
                if (data.size() >= a.order) {
                    //当岗位列表大于广告的位置数
                    AdvertInfo advertInfo = data.get(index).advertInfo;
                    //若不相等,则插入
                    if (advertInfo == null || !TextUtils.equals(advertInfo.advertId, a.advertId)) {
                        //广告和岗位是两条数据,但是共用同一个item
                        PostListModel postListModel = new PostListModel();
                        postListModel.advertInfo = a;
                        data.add(index, postListModel);
                        // The adapter is refreshed after each single insert.
                        postListAdapter.notifyDataSetChanged();
                    }
                } else if (data.size() == 0) {
                    //当岗位列表无数据
                    PostListModel postListModel = new PostListModel();
                    // On an empty list only index 0 can be added. Any larger order throws
                    // IndexOutOfBoundsException, which the catch below handles, and the remaining
                    // adverts are not inserted.
                    postListModel.advertInfo = a;
                    data.add(index, postListModel);
                    postListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, leaving the adverts inserted so far in place.
            e.printStackTrace();
        }
    }

    /**
     * The listener is called from onFinish rather than onSafeNext, and it gets whatever list was
     * stored by then.
     */
    public static void fetchAdverts(Context context, String unitCode,String keyword, AdvertLoadListener listener) {
        RetrofitManager.getInstance().findAdvertInfo(unitCode,keyword)
                .subscribe(new CustomerObserver<List<AdvertInfo>>(context) {
                    // Starts empty, so if no list arrives before onFinish the listener gets an
                    // empty list, not null.
                    List<AdvertInfo> adverts = new ArrayList<>();

                    @Override
                    protected void onSafeNext(List<AdvertInfo> adverts) {
                        onAdvertsLoaded(adverts);
                    }

                    protected void onAdvertsLoaded(List<AdvertInfo> adverts) {
                        super.onSafeNext(adverts);
                        // The server list is kept and edited in place, not copied.
                        this.adverts = adverts;
                        for (int i = 0; i < this.adverts.size(); i++) {
                            // Each advert records the unit it was requested for, which getUnitName
                            // later needs for click labels and tracking.
                            this.adverts.get(i).unitCode = unitCode;
                        }
                    }

                    @Override
                    protected void onFinish(boolean isDataNotEmpty) {
                        super.onFinish(isDataNotEmpty);
                        // isDataNotEmpty is not passed on, and a null listener is allowed.
                        if (listener != null)
                            listener.onSuccess(adverts);
                    }
                });
    }


    /**
     * 根据广告单元code获取单元名称
     */
    private static String getUnitName(AdvertInfo info) {
        // A null advert, an empty unit code or any code outside the five below all give "".
        if (info == null || StringUtils2.isEmpty(info.unitCode))
            return "";
        String unitName = "";
        switch (info.unitCode) {
            case "ZCP-OPEN-SCREEN-CODE":
                unitName = "广告-开屏页";
                break;
            case "ZCP-SEASRCH-CODE":
                unitName = "广告-搜索结果页";
                break;
            case "ZCP-VIDEO-CODE":
                unitName = "广告-首页视频";
                break;
            case "ZCP-JOB-LIST-CODE":
                unitName = "广告-岗位列表推荐";
                break;
            case "ZCP-DIRECT-SEARCH-CODE":
                unitName = "广告-国家岗位列表推荐";
                break;
        }
        return unitName;
    }
    private static String getViewTypeName(int viewType){
        // View types not listed give "", which is then reported as the type.
        String viewTypeName = "";
        switch (viewType) {
            case AdvertInfo.VIEW_TYPE_POST_DETAIL:
                viewTypeName = "岗位";
               break;
            case AdvertInfo.VIEW_TYPE_URL:
                viewTypeName = "H5";
                break;
            case AdvertInfo.VIEW_TYPE_COMPANY_DETAIL:
                viewTypeName = "商家店铺";
                break;
            case AdvertInfo.VIEW_TYPE_VIDEO:
                viewTypeName = "视频";
                break;
        }
        return viewTypeName;
    }

    /**
     * Shared by the non-search units, which all send an empty keyword.
     */
    public static void loadAdverts(Context context, String unitCode, AdvertLoadListener listener) {
        fetchAdverts(context, unitCode,"", listener);
    }
}
