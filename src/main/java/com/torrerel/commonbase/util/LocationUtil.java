/*
 * Gets one location fix from the platform LocationManager, reverse-geocodes it, and reports it as
 * an AMapLocation. startLocation checks permission, then takes either the newest last-known fix
 * from the enabled providers or one fresh update from a non-passive provider, and passes the
 * Location to resolve. resolve runs the blocking Geocoder query on a new thread. deliver posts the
 * outcome to the main thread. The listener is read once when startLocation begins, so replacing it
 * later does not redirect a lookup already running.
 */
package com.torrerel.commonbase.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 单次定位：取系统最近的位置（没有时请求一次定位），再反查出省、市、区，
 * 以高德的 {@link AMapLocation} 交给监听器；code 为 0 表示成功，否则为 AMapLocation 的错误码。
 */
public class LocationUtil {

    public interface OnLocationListener {
        void onLocation(AMapLocation location, int code);
    }

    /**
     * Created lazily under the class lock; LocationHelper keeps its own separate instance.
     */
    private static LocationUtil instance;
    /**
     * Bound to the main looper, so the listener always runs on the UI thread, whichever thread
     * produced the result.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnLocationListener listener;

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void startLocation() {
        final OnLocationListener target = listener;
        final Context context = AppContextUtils.getContext();
        // Either fine or coarse permission is enough; only when both are missing does the call
        // fail at once with the permission error code.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(target, null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // true restricts the list to enabled providers.
        List<String> providers = manager.getProviders(true);
        Location last = null;
        String active = null;
        for (String provider : providers) {
            // The passive provider only relays fixes that other providers obtain, so it is never
            // chosen for a fresh request; the first other provider in the list is chosen instead.
            if (active == null && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                active = provider;
            }
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp; for example, a network fix from 10 s ago
            // beats a GPS fix from 5 min ago.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            resolve(context, target, last);
        } else if (active == null) {
            deliver(target, null, AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        } else {
            // The update arrives on the main looper, and resolve then moves the geocoding off it.
            manager.requestSingleUpdate(active, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    resolve(context, target, location);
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
            }, Looper.getMainLooper());
        }
    }

    /** 在后台线程反查地址；查不到城市时按定位失败处理 */
    @SuppressWarnings("deprecation")
    private void resolve(Context context, OnLocationListener target, Location location) {
        new Thread(() -> {
            AMapLocation result = new AMapLocation(location);
            // Starts as the parse error, so anything short of an address with a city reports
            // failure.
            int code = AMapLocation.ERROR_CODE_FAILURE_PARSER;
            try {
                // Locale.CHINA asks for place names in Chinese, and only the first match is
                // requested.
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // A result without a locality counts as a failure, even when its other fields are
                // filled.
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    Address address = addresses.get(0);
                    result.setProvince(address.getAdminArea());
                    result.setCity(address.getLocality());
                    result.setDistrict(address.getSubLocality());
                    result.setAddress(address.getAddressLine(0));
                    code = AMapLocation.LOCATION_SUCCESS;
                }
            } catch (IOException | IllegalArgumentException e) {
                // 无网络或坐标无效：按失败返回
            }
            result.setErrorCode(code);
            // On failure the listener gets a null location and only the error code.
            deliver(target, code == AMapLocation.LOCATION_SUCCESS ? result : null, code);
        }).start();
    }

    private void deliver(OnLocationListener target, AMapLocation location, int code) {
        // With no listener captured, the result is dropped.
        if (target != null) {
            main.post(() -> target.onLocation(location, code));
        }
    }
}
