/*
 * Fetches the "index_size" strategy through RetrofitManager and copies its name into the static
 * homeStrategyName, which keeps "index_size_1" until a response reaches onSafeNext.
 */
package com.torrerel.zcqapp.other;

import android.content.Context;

import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.other.model.StrategyRM;
import com.torrerel.zcqapp.utils.LogUtils2;

public class StrategyHelper {

    /**
     * 首页策略命名
     */
    public static String homeStrategyName = "index_size_1";

    /**
     * 载入首页策略
     */
    public static void loadHomeStrategy(Context context) {
        RetrofitManager.getInstance().getStrategy("index_size").subscribe(new CustomerObserver(context, false) {
            @Override
            protected void onSafeNext(Object o) {
                applyStrategy((StrategyRM) o);
            }

            protected void applyStrategy(StrategyRM data) {
                super.onSafeNext(data);
                LogUtils2.log("StrategyHelper", "getHomeStrategy=" + data.strategyName);
                // Static and shared across the app: readers before the response see the default,
                // and each later load overwrites it.
                homeStrategyName = data.strategyName;
            }
        });
    }

}
