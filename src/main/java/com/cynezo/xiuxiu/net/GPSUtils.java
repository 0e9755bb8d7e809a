/*
 * Checks location permissions and reports device locations through the OnLocationResultListener
 * interface. requestLocation stores the listener and fetches the LocationManager. If both fine and
 * coarse permissions are granted, it delivers the most accurate last-known fix from the enabled
 * providers once, through onLocationResult. The public locationListener passes any update it
 * receives to OnLocationChange, but this class never registers it with the LocationManager.
 * Because resultListener is only set in requestLocation, updates that arrive before that call are
 * dropped.
 */
package com.cynezo.xiuxiu.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;

public class GPSUtils {

    private Context context;
    private LocationManager locationManager;
    private OnLocationResultListener resultListener;

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // resultListener stays null until requestLocation has run, so updates that arrive
            // earlier are ignored.
            if (resultListener != null){
                resultListener.OnLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 检测地理位置的权限
     *
     * @return true -> 已被拒绝
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED;
    }

    public GPSUtils(Context context) {
        this.context = context;
    }

    /**
     * 检测地理位置权限
     *
     * @return true -> 缺少任一地理位置权限
     */
    public boolean lacksLocationPermission() {
        String[] LOCATION_PERMS = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // Returns on the first denied permission, so missing either fine or coarse access counts
        // as lacking.
        for (String perms : LOCATION_PERMS) {
            if (isPermissionDenied(context, perms)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得权限之后，通过LocationManager 获取精度最高的最近已知位置
     */
    private Location findBestLastKnownLocation(LocationManager locationManager) {
        Location bestLocation = null;
        // With true, only providers that are currently enabled are returned, so a disabled
        // provider's stale fix is never considered.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Accuracy is a radius in meters, so lower is better: a 20 m fix replaces a 50 m one.
            // If every provider returns null, the method returns null.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }

        return bestLocation;
    }

    /**
     * 开启请求经纬度功能，结果通过回调返回
     *
     * @return 始终返回 null
     */
    public String requestLocation(OnLocationResultListener onLocationResultListener) {
        resultListener = onLocationResultListener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without permission, no callback fires at all and the caller gets no signal besides the
        // null return.
        if (!lacksLocationPermission()) { // 有地址权限
            Location location = findBestLastKnownLocation(locationManager);
            if (location != null && resultListener != null) {
                resultListener.onLocationResult(location);
            }
        }
        // Always null; the location only ever reaches the caller through the listener.
        return null;
    }

    public interface OnLocationResultListener {
        /**
         * 获取到地理信息，由于需要实时更新，回调接口会回调多次
         */
        void OnLocationChange(Location location);

        /**
         * 获取到地理信息,不需要实时更新，不会多次回调。
         */
        void onLocationResult(Location location);
    }


}
